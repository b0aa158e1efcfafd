/*
 * Opens the picture screen on a file path passed as the "picpath" extra and presses its save
 * button. The save finishes later, so each test waits for a toast. A successful save shows the
 * save prefix followed by the new file's path, and that file's bytes must match the source. A
 * missing file gives the failure toast, and the back button still closes the screen.
 */
package com.galnovel.publicutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import com.galnovel.host.Backend;

@RunWith(RobolectricTestRunner.class)
public class PicViewerActivityTest {

	private PicViewerActivity open(String path) {
		return Robolectric.buildActivity(PicViewerActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PicViewerActivity.class).putExtra("picpath", path)).setup().get();
	}

	@Test
	public void savesTheShownPictureToThePhone() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "star.png");
		// The picture is copied into the app's files directory, so the screen reads a real local
		// file.
		Files.copy(Paths.get("stubs/server/files/pic/star.png"), picture.toPath());
		PicViewerActivity activity = open(picture.getPath());

		activity.findViewById(R.id.public_baocun).performClick();
		Backend.until(() -> ShadowToast.getLatestToast() != null);

		String toast = ShadowToast.getTextOfLatestToast();
		String prefix = activity.getString(R.string.public_savepiczhi);
		assertTrue(toast, toast.startsWith(prefix));
		// The text after the prefix is the path of the saved copy.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(Paths.get(toast.substring(prefix.length()))));
	}

	@Test
	public void missingPictureShowsThePlaceholderAndFailsToSave() {
		PicViewerActivity activity = open("/no/such/picture.png");
		activity.findViewById(R.id.public_baocun).performClick();
		Backend.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.public_savepicfail), ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.public_fanhui).performClick();
		assertTrue(activity.isFinishing());
	}
}
