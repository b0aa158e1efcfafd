/*
 * Exercises the full-screen viewer inside a test activity, with pictures served by the Backend
 * rule's server. Helpers build picture URLs, find a pager page by its URL tag, and send synthetic
 * touch events whose timestamps advance on one shared clock. settle drains the main looper and
 * then finishes the pager's scroll. The main test swipes to the second picture, pinches it to four
 * times its fitted scale, pans it, saves it and taps to close the viewer. The other tests cover a
 * picture that fails to arrive and an empty viewer.
 */
package com.galnovel.picviewer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.galnovel.host.Backend;
import com.galnovel.picviewer.view.PicViewerView;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

/** The full-screen viewer of the detail screens, in its test screen: pictures of the server, swipe, pinch, save. */
@RunWith(RobolectricTestRunner.class)
public class PicViewerViewTest {
	@Rule
	public final Backend backend = new Backend();
	private PicViewerView viewer;
	private GalleryViewPager pager;
	/**
	 * Event time of the last synthetic touch, in milliseconds. Each touch adds 20, so events stay
	 * ordered after the down time of 1000 that every event carries.
	 */
	private long time = 1000;

	@Before
	public void setUp() {
		viewer = (PicViewerView) Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.picviewerview);
		pager = (GalleryViewPager) viewer.findViewById(R.id.pager);
	}

	private String url(String name) {
		return "http://" + backend.server.host() + "/pic/" + name;
	}

	private TouchImageView page(String url) {
		// Pages are tagged with their URL, so this returns null until the pager has created the
		// page for that URL.
		return (TouchImageView) pager.findViewWithTag(url);
	}

	private int shownWidth(String url) {
		return ((BitmapDrawable) page(url).getDrawable()).getBitmap().getWidth();
	}

	/** One touch event on the pager; x holds one coordinate per finger. */
	private void touch(int action, float... x) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[x.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[x.length];
		for (int i = 0; i < x.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x[i];
			// Every finger sits at y 200, so all gestures here are purely horizontal.
			coords[i].y = 200;
		}
		time += 20;
		// Pointer ids are the array indexes, so finger 0 keeps id 0 across its down, moves and up,
		// and finger 1 keeps id 1.
		pager.dispatchTouchEvent(MotionEvent.obtain(1000, time, action, x.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Lets the pager's scroll run to its end, as frames drawn on a device do. */
	private void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// computeScroll is what advances the pager's scroll on each drawn frame. Calling it after
		// a second of idling lets the scroll reach its final position.
		pager.computeScroll();
		pager.computeScroll();
	}

	@Test
	public void showsThePicturesOfTheServerSwipesZoomsAndSavesOne() throws Exception {
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(url("slide1.png"), url("star.png"), url("slide2.png")));
		viewer.loadContent(urls, 0);
		// Waits until the second page exists and the first two pictures have decoded at widths of
		// 320 and 64 pixels.
		Backend.until(() -> page(urls.get(1)) != null && shownWidth(urls.get(0)) == 320 && shownWidth(urls.get(1)) == 64);

		// One finger goes down at x 280 and moves to x 40 in steps of 40, a leftward swipe of 240
		// pixels that must turn the pager to item 1.
		touch(MotionEvent.ACTION_DOWN, 280);
		for (int x = 240; x >= 40; x -= 40) {
			touch(MotionEvent.ACTION_MOVE, x);
		}
		touch(MotionEvent.ACTION_UP, 40);
		settle();
		assertEquals(1, pager.getCurrentItem());

		// mapRadius of a unit radius returns the matrix's scale factor, here the scale of the
		// fitted picture.
		float fitted = page(urls.get(1)).getImageMatrix().mapRadius(1);
		touch(MotionEvent.ACTION_DOWN, 140);
		// The second finger goes down with its pointer index 1 packed into the action's high bits.
		// The two fingers start 40 pixels apart, at 140 and 180.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 140, 180);
		for (int d = 100; d <= 500; d += 100) {
			// Each step spreads the fingers to 160 - d and 160 + d, so at d 500 they are 1000
			// pixels apart against 40 at the start. The assertion below still expects exactly four
			// times the fitted scale.
			touch(MotionEvent.ACTION_MOVE, 160 - d, 160 + d);
		}
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 300);
		touch(MotionEvent.ACTION_UP, 20);
		TouchImageView star = page(urls.get(1));
		assertEquals(4 * fitted, star.getImageMatrix().mapRadius(1), 0.01);
		float[] before = new float[9];
		star.getImageMatrix().getValues(before);
		// A one-finger drag of 100 pixels to the left on the zoomed picture must pan it, moving
		// the translation by -100. The page must not turn, so the current item stays 1.
		touch(MotionEvent.ACTION_DOWN, 200);
		touch(MotionEvent.ACTION_MOVE, 150);
		touch(MotionEvent.ACTION_MOVE, 100);
		touch(MotionEvent.ACTION_UP, 100);
		float[] after = new float[9];
		star.getImageMatrix().getValues(after);
		assertEquals(before[Matrix.MTRANS_X] - 100, after[Matrix.MTRANS_X], 0.01);
		assertEquals(1, pager.getCurrentItem());

		// Saving writes the shown picture into the 星座 folder under the public Pictures directory.
		// It must hold exactly one file whose bytes equal the server's star.png.
		viewer.findViewById(R.id.picviewer_savebutton).performClick();
		Backend.until(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(viewer.getContext().getString(R.string.picviewer_save_succ), ShadowToast.getTextOfLatestToast());
		// The latest dialog must already be closed once the toast appears.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "星座").listFiles();
		assertEquals(1, saved.length);
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/pic/star.png")), Files.readAllBytes(saved[0].toPath()));

		// A tap with no movement hides the viewer.
		touch(MotionEvent.ACTION_DOWN, 100);
		touch(MotionEvent.ACTION_UP, 100);
		assertEquals(View.GONE, viewer.getVisibility());
	}

	@Test
	public void aPictureThatDidNotComeFailsToSave() {
		// A URL with no picture behind it: the save shows the failure text and the dialog is still
		// closed.
		viewer.loadContent(new ArrayList<String>(Arrays.asList(url("none.png"))), 0);
		viewer.findViewById(R.id.picviewer_savebutton).performClick();
		Backend.until(() -> ShadowToast.shownToastCount() > 0);
		assertEquals(viewer.getContext().getString(R.string.picviewer_save_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void testScreenOpensAnEmptyViewer() {
		assertEquals(View.VISIBLE, viewer.getVisibility());
		// The test screen opens the viewer with no content, so the adapter holds 0 pages, yet the
		// viewer and its save button are already shown.
		assertEquals(0, pager.getAdapter().getCount());
		assertTrue(viewer.findViewById(R.id.picviewer_savebutton).isShown());
	}
}
