/*
 * Shows each kind of menu from this package over a bare activity and checks what its listener
 * receives, collecting the arguments in one list. The bottom and choose menus are dialogs: they
 * pass the position along with the item's code or label, then close. The popup window passes its
 * own id and the clicked view's tag. The list popup passes the row's tag and closes.
 */
package com.galnovel.publicutils.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.R;

/** The bottom, choose and pop-up menus report what was chosen. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh activity and an
	 * empty chosen list.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final ArrayList<Object> chosen = new ArrayList<>();

	@Test
	public void bottomMenuReportsTheItemAndItsLabel() {
		// The code msg-7 comes back untouched, together with the index of the pressed item: the
		// third button shows 删除 and reports position 2.
		BottomMenu.show(activity, (position, code) -> chosen.addAll(Arrays.asList(position, code)),
				new String[] { "回复", "查看", "删除" }, "msg-7", 3);
		Dialog dialog = ShadowDialog.getLatestDialog();
		Button third = (Button) dialog.findViewById(R.id.bottom_menuitem03).findViewById(R.id.item_button);
		assertEquals("删除", third.getText().toString());
		third.performClick();
		assertEquals(Arrays.asList(2, "msg-7"), chosen);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void chooseMenuReportsTheChosenRow() {
		ChooseMenu.show(activity, (position, code) -> chosen.addAll(Arrays.asList(position, code)), new ArrayList<>(Arrays.asList("A型", "B型", "O型")), 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.menu_listview);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("B型", ((TextView) row.findViewById(R.id.tip_text)).getText().toString());
		row.performClick();
		assertEquals(Arrays.asList(1, "B型"), chosen);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void popupWindowItemsReportTheWindowKindAndTheItem() {
		PublicPopupWindow window = new PublicPopupWindow(activity, (windowId, type) -> chosen.addAll(Arrays.asList(windowId, type)), 5);
		TextView copy = new TextView(activity);
		// The tag is the value reported as the item type, and window id 5 comes from the
		// constructor.
		copy.setTag(2);
		window.setMenuItems(new TextView(activity), copy);
		copy.performClick();
		assertEquals(Arrays.asList(5, 2), chosen);
	}

	@Test
	public void popListWindowShowsUnderItsAnchorAndPassesTheRow() {
		View anchor = new View(activity);
		activity.setContentView(anchor);
		PublicPopListWindow window = new PublicPopListWindow(activity, anchor,
				new ArrayList<>(Arrays.asList("全部", "热门")), v -> chosen.add(v.getTag(R.id.tag_one)));
		window.show(1);
		// Runs the main-thread work that is pending after show, before the list is read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) window.getContentView().findViewById(R.id.popmenu_listview);
		list.getAdapter().getView(1, null, list).performClick();
		assertEquals(Arrays.asList(1), chosen);
		assertFalse(window.isShowing());
		// The app's shadow must record this window as the latest popup shown.
		assertEquals(window, shadowOf(activity.getApplication()).getLatestPopupWindow());
	}
}
