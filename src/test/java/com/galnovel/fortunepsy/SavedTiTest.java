/*
 * Robolectric tests of saved results: TiListActivity with style 2 lists records from DataHelper's
 * SQLite store, TiActivity shows a saved result's text file and edits it, and the list's menu
 * deletes one record or all of them together with their files. setUp deletes every saved record.
 * saved() writes a record and its file directly, so tests can fix the save times and with them the
 * order of the list. Rows are read as "index.[category]title info", ending in " x" while the
 * delete icon shows.
 */
package com.galnovel.fortunepsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.views.TiListView;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.publicutils.PublicUtils;

/** Saved results: the list from SQLite, reading, editing and deleting the saved text files. */
@RunWith(RobolectricTestRunner.class)
public class SavedTiTest {
	@Rule
	public final Backend backend = new Backend();

	/**
	 * Application context used for DataHelper and for the databasesm path.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.loggedOut();
		PsyUtils.readHelpInfos(context);
		DataHelper.delAllTiItem(context);
	}

	/** A result saved earlier, at that time, with its file. */
	private TiBean saved(int tiId, String title, int type, String time) {
		TiBean bean = new TiBean();
		bean.tiId = tiId;
		bean.biaoti = title;
		bean.type = type;
		bean.shijian = time;
		// The file name comes from the time with spaces and colons turned into dashes: "2020-01-01
		// 08:00:00" gives "psysave_2020-01-01-08-00-00.psy".
		bean.saveName = "psysave_" + time.replace(' ', '-').replace(':', '-') + ".psy";
		DataHelper.saveTi(context, bean);
		// The file holds the title with a fixed suffix; readCeShi later returns it with a trailing
		// newline, as the edit test shows.
		PublicUtils.writeFile(PublicUtils.getFilePath(context, "databasesm") + "/" + bean.saveName, title + "的结果", false);
		return bean;
	}

	private static TiListView savedList() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiListActivity.class).putExtra("style", 2);
		TiListActivity activity = Robolectric.buildActivity(TiListActivity.class, intent).setup().get();
		// Idles so the list's load from the database has finished before the view is read.
		ShadowLooper.idleMainLooper();
		return (TiListView) activity.findViewById(R.id.psy_ceshi);
	}

	private static List<String> rows(TiListView list) {
		ListView listView = (ListView) list.findViewById(R.id.detail_listview);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			// Rows are built from the adapter, so every row is read, even one that is off screen.
			View row = listView.getAdapter().getView(i, null, listView);
			rows.add(((TextView) row.findViewById(R.id.item_textview)).getText() + " " + ((TextView) row.findViewById(R.id.iteminfo_textview)).getText()
					+ (row.findViewById(R.id.del_imageview).getVisibility() == View.VISIBLE ? " x" : ""));
		}
		return rows;
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String shown(TiActivity activity) {
		// A saved or edited text is shown as the first child of content_layout.
		return ((TextView) ((LinearLayout) activity.findViewById(R.id.content_layout)).getChildAt(0)).getText().toString();
	}

	@Test
	public void aSavedResultIsListedReadEditedAndDeleted() {
		Intent intent = new Intent(context, TiActivity.class).putExtra("item", Psy.test(2)).putExtra("style", 0);
		TiActivity test = Robolectric.buildActivity(TiActivity.class, intent).setup().get();
		((RadioGroup) ((LinearLayout) test.findViewById(R.id.content_layout)).getChildAt(1)).getChildAt(1).performClick();
		test.findViewById(R.id.save).performClick();
		// The older record is dated 2020, so the result saved just now lists first.
		TiBean older = saved(7, "你是哪种小动物", 2, "2020-01-01 08:00:00");

		TiListView list = savedList();
		List<String> rows = rows(list);
		assertEquals(2, rows.size());
		assertTrue(rows.get(0), rows.get(0).startsWith("1.[爱情]依恋类型测试 保存时间：20"));
		assertEquals("2.[趣味]你是哪种小动物 保存时间：2020-01-01 08:00:00", rows.get(1));

		// Row 0 opens that result in TiActivity; the list's context is the TiListActivity that
		// started it.
		Psy.tap(list, 0);
		TiActivity read = Psy.next((TiListActivity) list.getContext(), TiActivity.class).get();
		assertEquals("依恋类型测试", ((TextView) read.findViewById(R.id.public_top_title)).getText().toString());
		String text = shown(read);
		assertTrue(text, text.contains("测试编号：2") && text.contains("依恋类型测试") && text.contains("  1. 很想念对方\n√2. 各忙各的")
				&& text.contains("你是独立型依恋，感情里也有自己的天地。"));

		// Edit, then "save the edit": asked first, then written back to the file and shown.
		Psy.menu(read, 1);
		// Menu row 1 swaps the text for an edit field that holds the same text.
		EditText edit = (EditText) read.findViewById(R.id.timuedit);
		assertEquals(text, edit.getText().toString());
		edit.setText("我的心得：独立也很好。");
		// Menu row 0 saves the edit, but only after the confirmation.
		Psy.menu(read, 0);
		confirm();
		assertEquals("我的心得：独立也很好。\n", shown(read));
		// The first returned record is the newest one, the result saved in this test.
		TiBean mine = DataHelper.getSavedTis(context, 0, 20, 1).get(0);
		assertEquals("我的心得：独立也很好。\n", PsyUtils.readCeShi(context, mine));

		// Delete mode: a tap asks, then the row, its record and its file go.
		Psy.menu((TiListActivity) list.getContext(), 0);
		// Delete mode adds the delete icon, read as " x", to each row.
		assertEquals("2.[趣味]你是哪种小动物 保存时间：2020-01-01 08:00:00 x", rows(list).get(1));
		Psy.tap(list, 1);
		confirm();
		assertEquals(1, rows(list).size());
		// After a delete the list leaves delete mode, so no row shows the icon.
		assertFalse(rows(list).get(0).endsWith(" x"));
		assertEquals(1, DataHelper.getSavedTis(context, 0, 20, 1).size());
		assertFalse(new File(PublicUtils.getFilePath(context, "databasesm"), older.saveName).exists());

		// Delete all.
		Psy.menu((TiListActivity) list.getContext(), 1);
		confirm();
		assertEquals(0, rows(list).size());
		assertEquals(0, DataHelper.getSavedTis(context, 0, 20, 1).size());
		assertFalse(new File(PublicUtils.getFilePath(context, "databasesm"), mine.saveName).exists());
	}

	@Test
	public void leavingAnEditWithoutSavingKeepsTheFile() {
		// A single saved record opens through row 0.
		TiBean bean = saved(5, "你的做事风格", 1, "2021-05-01 10:00:00");
		TiListView list = savedList();
		Psy.tap(list, 0);
		TiActivity read = Psy.next((TiListActivity) list.getContext(), TiActivity.class).get();
		Psy.menu(read, 1);
		((EditText) read.findViewById(R.id.timuedit)).setText("改过了");
		// Pressing menu row 1 again while editing asks to save; the negative answer drops the
		// edit, so both the screen and the file keep the old text.
		Psy.menu(read, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("你的做事风格的结果\n", shown(read));
		assertEquals("你的做事风格的结果\n", PsyUtils.readCeShi(context, bean));
	}

	@Test
	public void savedResultsComeTwentyAPageNewestFirst() {
		// With an empty database the list is empty and a toast says so.
		assertEquals(0, rows(savedList()).size());
		assertEquals("还没有保存的测试", ShadowToast.getTextOfLatestToast());

		for (int i = 10; i <= 30; i++) {
			// Twenty-one records, seconds 10 to 30; i % 8 sets the category, for example 30 % 8 =
			// 6 and 10 % 8 = 2.
			saved(i, "测试" + i, i % 8, "2022-01-01 00:00:" + i);
		}
		TiListView list = savedList();
		List<String> rows = rows(list);
		// The first load holds twenty rows, newest first, from 30 down to 11; a footer refresh
		// appends record 10 as row 21, and a further one finds nothing, shows a toast and changes
		// nothing.
		assertEquals(20, rows.size());
		assertEquals("1.[社交]测试30 保存时间：2022-01-01 00:00:30", rows.get(0));
		assertEquals("20.[财富]测试11 保存时间：2022-01-01 00:00:11", rows.get(19));
		list.onFooterRefresh(null);
		ShadowLooper.idleMainLooper();
		assertEquals(21, rows(list).size());
		assertEquals("21.[趣味]测试10 保存时间：2022-01-01 00:00:10", rows(list).get(20));
		list.onFooterRefresh(null);
		ShadowLooper.idleMainLooper();
		assertEquals("没有更多保存的测试了", ShadowToast.getTextOfLatestToast());
		assertEquals(21, rows(list).size());
	}
}
