/*
 * Drives the crop screen end to end under Robolectric. The screen starts the picture finder for a
 * result as soon as it opens, and the test replays that finder by clicking a folder and then a
 * picture. It hands the finder's result back to the crop screen, drags on the crop view, and
 * presses the action button. The saved crop's file path comes back in the result and is decoded to
 * check its size. A second test returns the "noimage" marker and expects the screen to close
 * cancelled.
 */
package com.galnovel.piccutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.edmodo.cropper.CropImageView;
import com.galnovel.host.Backend;
import com.galnovel.imagefinder.FinderActivity;
import com.galnovel.imagefinder.FinderActivityTest;
import com.galnovel.publicutils.PublicUtils;

/** Cropping a picture of the device, as the avatar change does. */
@RunWith(RobolectricTestRunner.class)
public class CutActivityTest {

	@Before
	public void setUp() {
		// The user id is a static field shared by every test in the process, so it is reset before
		// each one.
		PublicUtils.sUserId = 0;
	}

	@Test
	public void picksOnePictureAndReturnsTheSavedCrop() throws Exception {
		ArrayList<String> pictures = FinderActivityTest.putPictures("DCIM/Camera", 1, 200, 100);
		CutActivity cut = Robolectric.buildActivity(CutActivity.class).setup().get();
		Intent pick = shadowOf(cut).getNextStartedActivityForResult().intent;
		// getIntExtra defaults to 0 here, so a missing finder_type extra fails this check just as
		// a wrong mode would.
		assertEquals(1, pick.getIntExtra("finder_type", 0));
		FinderActivity finder = FinderActivityTest.open(pick);
		FinderActivityTest.click(finder, com.galnovel.imagefinder.R.id.image_folderlist, 0);
		FinderActivityTest.click(finder, com.galnovel.imagefinder.R.id.images_grid, 0);
		assertTrue(finder.isFinishing());
		assertEquals(pictures.get(0), shadowOf(finder).getResultIntent().getStringExtra("data"));

		shadowOf(cut).receiveResult(pick, Activity.RESULT_OK, shadowOf(finder).getResultIntent());
		CropImageView crop = (CropImageView) cut.findViewById(R.id.crop_imageView);
		// Waits until the 200 by 100 picture has loaded and gives a crop 80 pixels high, so the
		// touches below act on a laid-out picture.
		Backend.until(() -> crop.getCroppedImage().getHeight() == 80);
		long now = SystemClock.uptimeMillis();
		// A horizontal drag from x 100 to x 900 at y 100; the saved crop is still expected to be
		// 80 by 80 afterwards.
		crop.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		crop.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 900, 100, 0));
		crop.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, 900, 100, 0));

		cut.findViewById(R.id.action_button).performClick();
		assertTrue(cut.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cut).getResultCode());
		Bitmap saved = BitmapFactory.decodeFile(shadowOf(cut).getResultIntent().getStringExtra("data"));
		assertEquals(80, saved.getWidth());
		assertEquals(80, saved.getHeight());
	}

	@Test
	public void nothingPickedClosesTheCropScreenWithoutAResult() {
		CutActivity cut = Robolectric.buildActivity(CutActivity.class).setup().get();
		Intent pick = shadowOf(cut).getNextStartedActivityForResult().intent;
		// The "noimage" value comes with RESULT_OK, yet the screen must finish with
		// RESULT_CANCELED.
		shadowOf(cut).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", "noimage"));
		assertTrue(cut.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cut).getResultCode());
	}
}
