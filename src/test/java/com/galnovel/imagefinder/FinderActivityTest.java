/*
 * Tests the picture finder against pictures written into Robolectric's shared storage. putPictures
 * writes the files, open starts the finder and waits for its folder scan, and click taps rows
 * through the adapter, then drains the looper. The tests cover grouping by folder, ordered
 * multi-pick results, the nine-picture limit and single-pick on an empty device.
 */
package com.galnovel.imagefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.AdapterView;

import com.galnovel.host.Backend;
import com.galnovel.imagefinder.bean.FolderBean;
import com.galnovel.imagefinder.bean.ImageItemBean;
import com.galnovel.imagefinder.views.ImagePickerView;
import com.galnovel.publicutils.PublicUtils;

/** Picking pictures of the device: folders, then ticks in a folder's grid. */
@RunWith(RobolectricTestRunner.class)
public class FinderActivityTest {

	@Before
	public void setUp() {
		// Reset before each test so no user id carries over from an earlier one.
		PublicUtils.sUserId = 0;
	}

	/** Puts n pictures of w x h in a folder of the device's shared storage (where DCIM is); returns their paths. */
	public static ArrayList<String> putPictures(String dir, int n, int w, int h) throws Exception {
		// Paths are relative to the parent of DCIM, so "DCIM/Camera" lands in DCIM itself; files
		// are named p0.png, p1.png and so on.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile(), dir);
		folder.mkdirs();
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			File file = new File(folder, "p" + i + ".png");
			ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
			paths.add(file.getAbsolutePath());
		}
		return paths;
	}

	/** Opens the finder and waits for its scan. */
	public static FinderActivity open(Intent intent) {
		FinderActivity activity = Robolectric.buildActivity(FinderActivity.class, intent).setup().get();
		// Waits until folders appear or the no-pictures toast shows, so an empty device does not
		// wait the full 30 seconds.
		Backend.until(() -> !activity.mItemBeans.isEmpty()
				|| activity.getString(R.string.finder_noimages_tip).equals(ShadowToast.getTextOfLatestToast()));
		return activity;
	}

	private static Intent finder(int type) {
		return new Intent(RuntimeEnvironment.getApplication(), FinderActivity.class).putExtra("finder_type", type);
	}

	/** Clicks a row of a list or grid as the user would. */
	public static void click(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		// A fresh row view from the adapter is clicked, not the one on screen, so only its own
		// listener runs; the wait then drains the looper once.
		list.getAdapter().getView(position, null, list).performClick();
		Backend.until(() -> true);
	}

	private static ImagePickerView picker(Activity activity) {
		return (ImagePickerView) activity.findViewById(R.id.images_picker_layout);
	}

	@Test
	public void multiPickReturnsTheChosenPaths() throws Exception {
		ArrayList<String> camera = putPictures("DCIM/Camera", 3, 40, 30);
		FinderActivity activity = open(finder(0));
		assertEquals("Camera", activity.mItemBeans.get(0).getName());
		click(activity, R.id.image_folderlist, 0);
		assertTrue(activity.findViewById(R.id.imageslist_layout).isShown());
		// Grid position 2 is ticked before position 0, and the result keeps that tick order.
		String first = activity.mItemBeans.get(0).getImageItemBeans().get(2).getImagePath();
		String second = activity.mItemBeans.get(0).getImageItemBeans().get(0).getImagePath();
		click(activity, R.id.images_grid, 2);
		click(activity, R.id.images_grid, 0);
		assertTrue(activity.mItemBeans.get(0).getImageItemBeans().get(2).isSelected());

		activity.findViewById(R.id.finder_picker_done).performClick();
		Backend.until(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(Arrays.asList(first, second), shadowOf(activity).getResultIntent().getSerializableExtra("data"));
		assertTrue(camera.containsAll(Arrays.asList(first, second)));
	}

	@Test
	public void atMostNinePicturesAndAPickedOneIsUnpickedByATapInTheGridOrTheStrip() throws Exception {
		ArrayList<String> before = putPictures("DCIM/Camera", 1, 20, 20);
		putPictures("Pictures/Star", 10, 20, 20);
		// Pictures passed in the data extra start out picked.
		FinderActivity activity = open(finder(0).putExtra("data", before));
		assertEquals(before, picker(activity).getItems());
		click(activity, R.id.image_folderlist, 1);
		// Ten taps, but the picture passed in counts too: Star positions 0 to 7 make nine, so 8
		// and 9 are refused.
		for (int i = 0; i < 10; i++) {
			click(activity, R.id.images_grid, i);
		}
		ArrayList<ImageItemBean> star = activity.mItemBeans.get(1).getImageItemBeans();
		assertEquals(9, picker(activity).getItems().size());
		assertTrue(star.get(7).isSelected());
		assertFalse(star.get(8).isSelected());

		// Tapping a picked picture unpicks it: 9 becomes 8.
		click(activity, R.id.images_grid, 0);
		assertEquals(8, picker(activity).getItems().size());
		assertFalse(star.get(0).isSelected());

		AdapterView<?> strip = (AdapterView<?>) activity.findViewById(R.id.finder_picker_grid);
		// The strip's position 0 is the Camera picture, so position 1 is Star picture 0... wait,
		// that one is unpicked; position 1 is Star picture 1, and removing it leaves 7 while Star
		// picture 2 stays picked.
		strip.performItemClick(null, 1, 1);
		Backend.until(() -> true);
		assertEquals(7, picker(activity).getItems().size());
		assertFalse(star.get(1).isSelected());
		assertTrue(star.get(2).isSelected());
	}

	@Test
	public void picturesAreGroupedByFolderLeavingHiddenFoldersOut() throws Exception {
		ArrayList<String> camera = putPictures("DCIM/Camera", 2, 10, 10);
		putPictures("Pictures/Star", 1, 10, 10);
		putPictures("Pictures/.hidden", 1, 10, 10);
		FinderActivity activity = open(finder(0));
		ArrayList<String> folders = new ArrayList<String>();
		for (FolderBean folder : activity.mItemBeans) {
			folders.add(folder.getName() + folder.getImageItemBeans().size());
		}
		// Each entry is folder name plus picture count; the hidden folder is absent.
		assertEquals(Arrays.asList("Camera2", "Star1"), folders);
		assertTrue(camera.contains(activity.mItemBeans.get(0).getImageItemBeans().get(1).getImagePath()));
	}

	@Test
	public void singlePickReturnsNoimageWhenLeftWithoutAPickAndAnEmptyDeviceSaysSo() throws Exception {
		// Finder type 1 on a device with no pictures.
		FinderActivity activity = open(finder(1));
		assertEquals(0, activity.mItemBeans.size());
		assertEquals(activity.getString(R.string.finder_noimages_tip), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getDialogById(1));
		assertFalse(picker(activity).isShown());

		// Leaving without a pick still finishes with RESULT_OK and the string "noimage".
		activity.findViewById(R.id.back_imagebutton).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("noimage", shadowOf(activity).getResultIntent().getStringExtra("data"));
	}
}
