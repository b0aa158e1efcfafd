/*
 * Loads a picture from the server through the shared image loader and checks both the callback and
 * the disk copy. The callback must get back the position and URL it was asked for. The decoded
 * picture must be 64 pixels wide. The file at PublicUtils.getPath(url) must hold the same bytes as
 * the served file.
 */
package com.galnovel.publicutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.galnovel.host.Backend;
import com.galnovel.server.FortuneServer;

@RunWith(RobolectricTestRunner.class)
public class PublicImageLoaderTest {
	@Rule
	public final Backend backend = new Backend();


	@Test
	public void fetchesAPictureFromTheServerAndKeepsItOnDisk() throws Exception {
		FortuneServer server = backend.server;
		String url = "http://" + server.host() + "/pic/star.png";
		AtomicReference<Drawable> loaded = new AtomicReference<>();
		PublicImageLoader loader = PublicUtils.getImageLoader(RuntimeEnvironment.getApplication());

		// A null return means no picture is ready yet. The drawable arrives later through
		// imageLoaded, and the test polls for it through the AtomicReference.
		assertNull(loader.loadDrawable(3, url, new PublicImageLoader.ImageCallback() {
			@Override
			public void imageLoaded(int position, Drawable imageDrawable, String imageUrl) {
				assertEquals(3, position);
				assertEquals(url, imageUrl);
				loaded.set(imageDrawable);
			}

			@Override
			public void loadProgress(int position, String url, String progress) {
			}
		}, false, url, true));
		Backend.until(() -> loaded.get() != null);

		assertEquals(64, ((BitmapDrawable) loaded.get()).getBitmap().getWidth());
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/pic/star.png")),
				Files.readAllBytes(Paths.get(PublicUtils.getPath(url))));
	}
}
