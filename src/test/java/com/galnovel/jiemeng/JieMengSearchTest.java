/*
 * Robolectric tests for the dream home screen and for searching. setUp copies the database fresh.
 * The tests then drive MainActivity's category tree and search dialog, SearchActivity and the
 * static Utils.searchAction, and build the ZiLeiItemsActivity that a search starts. The helpers at
 * the bottom are shared with JieMengDetailTest: started waits for a launched intent, titles reads
 * every row, and text reads a TextView.
 */
package com.galnovel.jiemeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.jiemeng.beans.MengBean;
import com.galnovel.jiemeng.utils.Utils;
import com.galnovel.publicutils.PublicUtils;

/** The dream home (category tree, search dialog), the search results and the separate search screen. */
@RunWith(RobolectricTestRunner.class)
public class JieMengSearchTest {
	@Before
	public void setUp() throws Exception {
		PublicUtils.YUYAN = 1;
		// Copied every test because one search case deletes the file.
		JieMengDb.put(RuntimeEnvironment.getApplication());
	}

	@Test
	public void homeShowsTheTreeAndACategoryItsDreams() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView tree = (ExpandableListView) home.findViewById(R.id.jiemeng_listview);
		ExpandableListAdapter adapter = tree.getExpandableListAdapter();
		// Four groups; group 3 is the one whose first child is my collection.
		assertEquals(4, adapter.getGroupCount());
		View group = adapter.getGroupView(0, false, null, tree);
		assertEquals("人物", text(group, R.id.info_title));
		assertEquals("亲人/朋友", text(group, R.id.info_tip));
		assertEquals("我的收藏", text(adapter.getChildView(3, 0, true, null, tree), R.id.child_info));

		// Child 1 of group 0 is the friends category; the list it opens uses type 1 and that
		// child's name as its title.
		adapter.getChildView(0, 1, true, null, tree).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(1, intent.getIntExtra("type", 0));
		ZiLeiItemsActivity list = Robolectric.buildActivity(ZiLeiItemsActivity.class, intent).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.mall_listview);
		Backend.until(() -> rows.getVisibility() == View.VISIBLE);
		assertEquals("朋友", text(list, R.id.top_title));
		assertEquals(Arrays.asList("梦见老朋友", "梦见同学"), titles(rows));
	}

	@Test
	public void theSearchDialogOpensTheResultsAndAResultItsInterpretation() {
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		home.findViewById(R.id.action_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.jiemeng_keyword)).setText("龙");
		dialog.findViewById(R.id.search_begin).performClick();
		// A non-empty keyword closes the dialog before the results screen is started.
		assertTrue(!dialog.isShowing());

		// started() waits for the launch instead of reading the shadow at once.
		ZiLeiItemsActivity results = Robolectric.buildActivity(ZiLeiItemsActivity.class, started(home)).setup().get();
		ListView rows = (ListView) results.findViewById(R.id.mall_listview);
		assertEquals("搜索结果", text(results, R.id.top_title));
		assertEquals(Arrays.asList("梦见龙"), titles(rows));
		rows.getAdapter().getView(0, null, rows).performClick();
		Intent detail = shadowOf(results).getNextStartedActivityForResult().intent;
		// The row passes the whole MengBean; id 9 is the same dream that the detail test collects.
		assertEquals(9, ((MengBean) detail.getSerializableExtra("mengbean")).getId());
	}

	@Test
	public void searchFindsSimplifiedAndTraditionalTextAndToastsWhatItCannot() throws Exception {
		Activity context = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The simplified and the traditional form of the character both return ids 6 then 14, so
		// the search matches either script.
		for (String keyword : new String[] { "飞", "飛" }) {
			ArrayList<MengBean> found = new ArrayList<MengBean>();
			assertEquals(Utils.SEARCH_SUCESS, Utils.searchAction(found, context, keyword));
			assertEquals(Arrays.asList(6, 14), Arrays.asList(found.get(0).getId(), found.get(1).getId()));
		}
		MainActivity home = (MainActivity) context;
		home.findViewById(R.id.action_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty keyword is refused with a toast, and the dialog stays open.
		dialog.findViewById(R.id.search_begin).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		// Each case pairs a keyword with its expected toast, first no match and then a read
		// failure; neither case starts a screen.
		String[][] cases = { { "猫", "没有找到相关的解梦" }, { "龙", "读取本地数据失败" } };
		for (String[] c : cases) {
			// Only the read-failure case deletes the file, and it comes last so the first case
			// still has the database.
			if (c[1].startsWith("读取")) {
				assertTrue(JieMengDb.file(home).delete());
			}
			home.search(c[0]);
			Backend.until(() -> c[1].equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(null, shadowOf(home).getNextStartedActivity());
		}
	}

	@Test
	public void theSearchScreenClearsChecksAndSearches() {
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The clear button empties keywordInput, and confirm on an empty field is refused.
		search.keywordInput.setText("老虎");
		search.findViewById(R.id.clear).performClick();
		assertEquals("", search.keywordInput.getText().toString());
		search.findViewById(R.id.confirm).performClick();
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		search.keywordInput.setText("老虎");
		search.findViewById(R.id.confirm).performClick();
		Intent intent = started(search);
		// The search screen asks for the result list as type 3.
		assertEquals(3, intent.getIntExtra("type", 0));
		ZiLeiItemsActivity results = Robolectric.buildActivity(ZiLeiItemsActivity.class, intent).setup().get();
		assertEquals(Arrays.asList("梦见老虎"), titles((ListView) results.findViewById(R.id.mall_listview)));
	}

	/**
	 * Polls until the activity has started something and returns that intent; the one-element
	 * array lets the lambda store it.
	 */
	private static Intent started(Activity activity) {
		Intent[] started = new Intent[1];
		Backend.until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	/**
	 * Each row is created from the adapter instead of read from laid-out children, so rows off
	 * screen are counted too.
	 */
	static List<String> titles(ListView rows) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			titles.add(text(rows.getAdapter().getView(i, null, rows), R.id.textview));
		}
		return titles;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * An Activity overload is needed because an Activity is not a View.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
