/*
 * Tests the prayer home MainActivity against the Backend rule's server. Before each test it logs
 * in as the account that owns the server's lamps and clears the static period table. Helpers reach
 * the two fragments by id, switch to the plaza tab and pick filter popup rows by position. List
 * checks poll with Backend.until because loads finish in the background and post back to the main
 * looper. The tests cover my lamps and their cache file, plaza filters, sorting, actions and
 * paging, search validation, and the period table's fallback from the backend to a kept file and
 * then to the shipped asset.
 */
package com.galnovel.qifu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

/** The prayer home: its two tabs, my lamps with their cache, the plaza, search and the period table. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		QiFuUtils.sItemQiXians = null;
		Accounts.login("星星", "abc123");
	}

	private MainActivity open() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static View fragment(MainActivity main, int id) {
		return main.getSupportFragmentManager().findFragmentById(id).getView();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static List<Integer> ids(List<QiFuItem> items) {
		return items.stream().map(item -> item.id).collect(Collectors.toList());
	}

	/**
	 * Switches to the plaza tab before returning its list, so later filter clicks find the tab's
	 * views.
	 */
	private static GCListView plaza(MainActivity main) {
		main.findViewById(R.id.qf_gc01).performClick();
		return (GCListView) fragment(main, R.id.fragment_gc).findViewById(R.id.qifulistview);
	}

	/**
	 * Opens the popup for a filter tab and clicks the row at position, passing the position as the
	 * row id as well.
	 */
	private static void choose(MainActivity main, int tab, int position) {
		fragment(main, R.id.fragment_gc).findViewById(tab).performClick();
		PopupWindow menu = shadowOf(main.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) menu.getContentView().findViewById(R.id.listview);
		list.performItemClick(null, position, position);
	}

	@Test
	public void myLampsShowBrightnessTimeLeftCountsAndExpiredLamps() {
		MainActivity main = open();
		assertEquals(View.VISIBLE, main.findViewById(R.id.qifu_my_layout).getVisibility());
		View my = fragment(main, R.id.fragment_my);
		MyQiFuView view = (MyQiFuView) my.findViewById(R.id.myqifuview);
		// Four rows: three lamps and then the add cell, whose id is 0.
		Backend.until(() -> view.listItemBeans.size() == 4);
		// Newest first, then the add cell. Brightness: 36 of 48 hours left, 20 of 120, none.
		assertEquals(List.of(1, 2, 3, 0), ids(view.listItemBeans));
		// Only the first three rows are lamps, so the add cell is left out.
		assertEquals(List.of(4, 1, 0), view.listItemBeans.subList(0, 3).stream().map(item -> item.liangDu).collect(Collectors.toList()));
		View first = ((android.view.ViewGroup) view.findViewById(R.id.myqifu)).getChildAt(0);
		// Time left counts from the current clock, so one hour of drift is allowed: 36 hours reads
		// 1 day 12 hours, or 11 once time has passed.
		assertTrue(text(first, R.id.timetip).matches("剩余1天1[12]小时"));
		assertEquals("2人加持，1人祈福", text(first, R.id.jiachi_zhifu_tip));
		assertEquals("祈愿：愿家人身体健康", text(first, R.id.qiyuan));
		View second = ((android.view.ViewGroup) view.findViewById(R.id.myqifu)).getChildAt(1);
		// 20 hours left reads 19 once any time has passed.
		assertTrue(text(second, R.id.timetip).matches("剩余(19|20)小时"));
		assertEquals("已熄灭", text(((android.view.ViewGroup) view.findViewById(R.id.myqifu)).getChildAt(2), R.id.timetip));
		assertEquals("你有1盏灯已熄灭，可以续灯", text(my, R.id.yiguoqi_tip));

		// The reply is kept, and the next load shows it first, before the backend answers.
		File cache = new File(PublicUtils.getFilePath(main, "databasesm"), main.getPackageName() + "-qifu_21_1_-1_-1_0.xml");
		assertTrue(PublicUtils.readFile(cache.getPath()).contains("<content>平安度过本命年</content>"));
		List<QiFuList> replies = new ArrayList<>();
		// With this true flag the handler receives two messages: the kept list first, then the
		// backend's reply.
		QiFuUtils.loadQiFu(21, UserInfoUtils.sUserInfo.getAuthCode(), main, 1, 0, 1, true,
				new Handler(Looper.getMainLooper(), msg -> replies.add((QiFuList) msg.obj)), 0);
		Backend.until(() -> replies.size() == 2);
		// isBenDi marks the list read from the local file.
		assertTrue(replies.get(0).isBenDi);
		assertEquals(List.of(1, 2, 3), ids(replies.get(0).itemBeans));
		assertEquals("3", replies.get(1).getStatus());
	}

	@Test
	public void plazaFiltersSortsActsAndPages() {
		// The kept actions are 500 already: the oldest makes room.
		HashSet<String> kept = new HashSet<>();
		// 500 entries, "100--2" to "599--2", fill the kept actions to the size the list holds.
		for (int i = 100; i < 600; i++) {
			kept.add(i + "--2");
		}
		// The key ends in 21, the same user id passed to loadQiFu in the previous test.
		PublicUtils.setPreStringSet(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()),
				"qifu_doaction_key21", kept);
		MainActivity main = open();
		GCListView list = plaza(main);
		assertEquals(View.VISIBLE, main.findViewById(R.id.qifu_gc_layout).getVisibility());
		// The week's brightest public lamps: for ever, 36 of 48 hours, 20 of 120; not the older one nor the private one.
		Backend.until(() -> List.of(4, 1, 2).equals(ids(list.listItemBeans)));
		assertEquals("周最亮", text(fragment(main, R.id.fragment_gc), R.id.deng_order_text));

		// Type row 3 is the health lamp, and only lamp 1 among the public lamps has that type.
		choose(main, R.id.deng_type, 3);
		assertEquals("健康灯", text(fragment(main, R.id.fragment_gc), R.id.deng_type_text));
		Backend.until(() -> List.of(1).equals(ids(list.listItemBeans)));
		// Each choice sends its own request: wait for its list before the next choice.
		choose(main, R.id.deng_type, 0);
		// Row 0 brings back every type and the default list.
		Backend.until(() -> List.of(4, 1, 2).equals(ids(list.listItemBeans)));
		// Order row 3 widens the list to include lamp 3.
		choose(main, R.id.deng_order, 3);
		Backend.until(() -> List.of(4, 1, 2, 3).equals(ids(list.listItemBeans)));

		// Support another's lamp once; one's own lamp is refused without asking the backend.
		ListView rows = (ListView) list.findViewById(R.id.detail_listview);
		// Builds a fresh row for position 0, which holds lamp 4, and clicks its support button.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.jiachi).performClick();
		Backend.until(() -> "加持成功".equals(ShadowToast.getTextOfLatestToast()));
		// The count is updated on the bean, and a row built afterwards shows it.
		assertEquals(1, list.listItemBeans.get(0).jiaChiNum);
		assertEquals("1加持,0祝福", text(rows.getAdapter().getView(0, null, rows), R.id.jiachi_zhifu_tip));
		Backend.until(() -> list.recordedActions.contains("4--1"));
		// The key is the lamp id, two dashes and the action number, with 1 for support; after
		// "4--1" is added the set is still 500, so one old entry was dropped.
		assertEquals(500, list.recordedActions.size());
		// By id: a late reply may have reordered the rows meanwhile.
		rows.getAdapter().getView(ids(list.listItemBeans).indexOf(4), null, rows).findViewById(R.id.jiachi).performClick();
		// Only the looper is idled here: both refusals are expected without waiting on the
		// backend.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("你已经加持过了", ShadowToast.getTextOfLatestToast());
		rows.getAdapter().getView(ids(list.listItemBeans).indexOf(1), null, rows).findViewById(R.id.qifu).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("不能为自己的灯祈福", ShadowToast.getTextOfLatestToast());

		// Sorted by the week's supports, the supported lamp alone; the next page has no more.
		choose(main, R.id.deng_order, 5);
		Backend.until(() -> List.of(4).equals(ids(list.listItemBeans)));
		// Asks for the next page directly; with nothing more, the list keeps its single lamp.
		list.onFooterRefresh(null);
		Backend.until(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, list.listItemBeans.size());
	}

	@Test
	public void searchChecksTheKeywordAndListsPublicLamps() {
		MainActivity main = open();
		plaza(main);
		fragment(main, R.id.fragment_gc).findViewById(R.id.deng_search).performClick();
		View search = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
		EditText keyword = (EditText) search.findViewById(R.id.edittext);
		// A lone space counts as empty, so the keyword is trimmed before the check.
		keyword.setText(" ");
		search.findViewById(R.id.search).performClick();
		assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
		// Six characters, one over the five-character limit.
		keyword.setText("愿家人身体健");
		search.findViewById(R.id.search).performClick();
		assertEquals("搜索内容不能超过5个字", ShadowToast.getTextOfLatestToast());
		keyword.setText("健康");
		search.findViewById(R.id.search).performClick();
		// A valid keyword starts SearchActivity with the keyword as the search extra.
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals("健康", started.getStringExtra("search"));

		SearchActivity result = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
		GCListView found = (GCListView) result.findViewById(R.id.qifulistview);
		// Only lamp 1, which is public, matches the keyword.
		Backend.until(() -> found.listItemBeans.size() == 1);
		assertEquals(1, found.listItemBeans.get(0).id);
		// A private lamp is not found.
		Intent hidden = new Intent(main, SearchActivity.class).putExtra("search", "考试");
		View none = Robolectric.buildActivity(SearchActivity.class, hidden).setup().get().findViewById(R.id.qifulistview);
		// The keyword of the private lamp finds nothing, so the empty-state tip is shown.
		Backend.until(() -> "还没有祈福灯".equals(text(none, R.id.info_tip)));
	}

	@Test
	public void lampTypeExtraOpensTheChooserAndPeriodsFallBackToTheAsset() throws Exception {
		Intent intent = new Intent().putExtra("deng_type", "3");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		// A deng_type extra makes the home start the chooser for a result at once, passing the
		// type through unchanged.
		ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(ChooseActivity.class.getName(), chooser.intent.getComponent().getClassName());
		assertEquals("3", chooser.intent.getStringExtra("deng_type"));
		File cache = new File(PublicUtils.getFilePath(main, "databasesm"), main.getPackageName() + "-qixianinfos_0.xml");
		// The file appears once the backend's table has been kept, and by then the static table
		// holds the backend's names.
		Backend.until(cache::exists);
		assertEquals("年灯", QiFuUtils.sItemQiXians.get(2).name);

		// With no backend and no kept table, the shipped one.
		cache.delete();
		// With the file gone, the static table cleared and the port closed, only the shipped asset
		// remains; the asserts right after show that this load fills the table with no wait.
		QiFuUtils.sItemQiXians = null;
		HttpUtils.sDomainName = "127.0.0.1:1";
		QiFuUtils.getQiXianInfos(main);
		assertEquals(4, QiFuUtils.sItemQiXians.size());
		assertEquals("长明灯", QiFuUtils.sItemQiXians.get(3).name);
		// The permanent period has day -1 in place of a count of days.
		assertEquals(-1, QiFuUtils.sItemQiXians.get(3).day);
	}
}
