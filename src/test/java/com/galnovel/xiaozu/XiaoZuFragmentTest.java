/*
 * Robolectric tests for the topics tab and a group's topic list, backed by the rule's test backend
 * and starting logged out. Static helpers, also used by the other topic tests, collect a pager's
 * child pages of one type, read a list page's topic ids, build a row from a list's adapter, and
 * wait until a page holds a given count. The tests page and refresh the latest and hottest lists
 * and open topics and groups from rows. They also load the logged-in user's started, favourited
 * and participated topics, and check the empty and refused-sign-in states.
 */
package com.galnovel.xiaozu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.xiaozu.adapter.HuaTiListAdapter;
import com.galnovel.xiaozu.beans.FenZuItemBean;
import com.galnovel.xiaozu.beans.HuaTiItemBean;
import com.galnovel.xiaozu.beans.ShouCangBean;
import com.galnovel.xiaozu.utils.XiaoZuUtils;
import com.galnovel.xiaozu.views.HuaTiFenZuView;
import com.galnovel.xiaozu.views.HuaTiListView;

/** The topics tab (hosted by xiaozu's TestActivity): all topics, the groups, my topics; a group's topics. */
@RunWith(RobolectricTestRunner.class)
public class XiaoZuFragmentTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	/** The pages of a pager of the tab, in page order. */
	static <T extends View> List<T> pages(View root, int pagerId, Class<T> type) {
		ViewGroup pager = (ViewGroup) root.findViewById(pagerId);
		List<T> pages = new ArrayList<T>();
		// Only children of the given type are kept, in child order. Pages the pager has not
		// created yet are absent, so callers look the pages up again after switching.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (type.isInstance(pager.getChildAt(i))) {
				pages.add(type.cast(pager.getChildAt(i)));
			}
		}
		return pages;
	}

	static List<Integer> ids(HuaTiListView page) {
		List<Integer> ids = new ArrayList<Integer>();
		// Reads listItemBeans directly, so callers first wait for the expected size with until.
		for (HuaTiItemBean item : page.listItemBeans) {
			ids.add(item.getId());
		}
		return ids;
	}

	/** A row of a list as its adapter makes it. */
	static View row(View page, int listId, int position) {
		ListView list = (ListView) page.findViewById(listId);
		// A null convertView makes the adapter build a fresh row, independent of what the ListView
		// has laid out.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static void until(HuaTiListView page, int size) {
		// Polls until the page holds exactly size items, so a page that overshoots never matches.
		Backend.until(() -> page.listItemBeans.size() == size);
	}

	@Test
	public void allTopicsLatestAndHottestArePagedAndRefreshedAndTheGroupsOpenTheirTopics() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		HuaTiListView latest = pages(activity.getWindow().getDecorView(), R.id.quanbu_viewpager, HuaTiListView.class).get(0);
		until(latest, 10);
		// The backend holds twelve topics. The latest list shows the ten newest first, a footer
		// refresh adds 2 and 1, the next refresh only toasts, and a head refresh brings the list
		// back to ten.
		assertEquals("[12, 11, 10, 9, 8, 7, 6, 5, 4, 3]", ids(latest).toString());
		View first = row(latest, R.id.detail_listview, 0);
		assertEquals("周末去看流星雨 有人一起吗", text(first, R.id.huati_content));
		assertEquals("小红", text(first, R.id.huati_author));
		latest.onFooterRefresh(null);
		until(latest, 12);
		assertEquals("[2, 1]", ids(latest).subList(10, 12).toString());
		latest.onFooterRefresh(null);
		Backend.until(() -> "没有更多话题了".equals(ShadowToast.getTextOfLatestToast()));
		latest.autoHeadRefresh();
		until(latest, 10);

		activity.findViewById(R.id.zuire_layout).performClick();
		HuaTiListView hottest = pages(activity.getWindow().getDecorView(), R.id.quanbu_viewpager, HuaTiListView.class).get(1);
		until(hottest, 10);
		// The hottest order starts with topic 1, then 2, then 12. Row 0 shows topic 1's reply
		// count, reward, level and a picture marker.
		assertEquals("[1, 2, 12]", ids(hottest).subList(0, 3).toString());
		View top = row(hottest, R.id.detail_listview, 0);
		assertEquals("11回复", text(top, R.id.huati_hot));
		assertEquals("悬赏10星币", text(top, R.id.reward_textview));
		assertEquals("3级", text(top, R.id.level_tip));
		assertEquals(View.VISIBLE, top.findViewById(R.id.huati_tupian).getVisibility());
		top.performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(HuaTiDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, ((HuaTiItemBean) detail.getSerializableExtra("item")).getId());
		// Opening a row passes the bean in the intent and also keeps that same object in the
		// adapter's static currentItem.
		assertSame(hottest.listItemBeans.get(0), HuaTiListAdapter.currentItem);
		HuaTiDetailActivity topic = Robolectric.buildActivity(HuaTiDetailActivity.class, detail).setup().get();
		Backend.until(() -> topic.listItemBeans.size() == 10);
		assertEquals("今天的星空好美", ((TextView) topic.findViewById(R.id.huati_title)).getText().toString());

		activity.findViewById(R.id.fenzu_layout).performClick();
		HuaTiFenZuView groups = pages(activity.getWindow().getDecorView(), R.id.quanbu_viewpager, HuaTiFenZuView.class).get(0);
		// The groups page fills the static group list. Row 1 is the second group, and clicking it
		// opens that group's topic list with id 11.
		Backend.until(() -> XiaoZuUtils.sFenZuItems.size() == 3);
		View group = row(groups, R.id.fenzu_listview, 1);
		assertEquals("塔罗牌", text(group, R.id.fenzu_title));
		assertEquals("第一次抽塔罗牌", text(group, R.id.fenzu_hottip));
		assertEquals("2个话题", text(group, R.id.fenzu_huaticount));
		group.performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(HuaTiListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(11, ((FenZuItemBean) list.getSerializableExtra("item")).getId());
	}

	@Test
	public void aGroupsTopicsLatestAndHottest() {
		FenZuItemBean group = new FenZuItemBean();
		group.setId(11);
		group.setTitle("塔罗牌");
		HuaTiListActivity activity = Robolectric.buildActivity(HuaTiListActivity.class,
				new Intent().putExtra("item", group)).setup().get();
		assertEquals("塔罗牌", ((TextView) activity.findViewById(R.id.top_title)).getText().toString());
		List<HuaTiListView> pages = pages(activity.getWindow().getDecorView(), R.id.detail_viewpager, HuaTiListView.class);
		until(pages.get(0), 2);
		until(pages.get(1), 2);
		// Group 11's latest page lists 8 before 2, and its hottest page lists 2 before 8.
		assertEquals("[8, 2]", ids(pages.get(0)).toString());
		assertEquals("[2, 8]", ids(pages.get(1)).toString());
		activity.findViewById(R.id.action_button).performClick();
		// Logged out, the post button starts login instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void myTopicsStartedFavouritedAndParticipatedAfterLogin() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		activity.findViewById(R.id.wode_textview).performClick();
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		// Logged out, the my-topics tab asks for login and stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.xiaozu_wode).getVisibility());

		Accounts.login("小明", "abc123");
		ShouCangBean[] favourite = new ShouCangBean[1];
		// Favourites topic 5 through the API directly, so the favourites page holds one item and
		// the saved set xiaozu_shoucang_key1 records it.
		XiaoZuUtils.shouCang(1, UserInfoUtils.sUserInfo.getAuthCode(), 5, true,
				new android.os.Handler(msg -> (favourite[0] = (ShouCangBean) msg.obj) != null));
		Backend.until(() -> favourite[0] != null);
		activity.findViewById(R.id.wode_textview).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.xiaozu_wode).getVisibility());
		List<HuaTiListView> mine = pages(activity.getWindow().getDecorView(), R.id.wode_viewpager, HuaTiListView.class);
		until(mine.get(0), 3);
		assertEquals("[11, 7, 3]", ids(mine.get(0)).toString());
		activity.findViewById(R.id.shoucang_layout).performClick();
		until(mine.get(1), 1);
		assertEquals("[5]", ids(mine.get(1)).toString());
		assertTrue(PublicUtils.getPreStringSet(PreferenceManager.getDefaultSharedPreferences(activity), "xiaozu_shoucang_key1").contains("5"));
		activity.findViewById(R.id.canyu_layout).performClick();
		// The participated page is created by this switch, so the pages are fetched again and the
		// last one is taken.
		mine = pages(activity.getWindow().getDecorView(), R.id.wode_viewpager, HuaTiListView.class);
		HuaTiListView participated = mine.get(mine.size() - 1);
		until(participated, 2);
		assertEquals("[2, 1]", ids(participated).toString());
	}

	@Test
	public void anEmptyListSaysSoAndARefusedSignInAsksForLogin() {
		// This account has no favourites, so the page shows the empty tip and its pull list is not
		// shown.
		Accounts.login("星星", "abc123");
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		activity.findViewById(R.id.wode_textview).performClick();
		activity.findViewById(R.id.shoucang_layout).performClick();
		View favourites = pages(activity.getWindow().getDecorView(), R.id.wode_viewpager, HuaTiListView.class).get(1);
		TextView tip = (TextView) favourites.findViewById(com.galnovel.publicutils.R.id.info_tip);
		Backend.until(() -> "你还没有收藏话题".equals(tip.getText().toString()));
		assertFalse(favourites.findViewById(R.id.detail_pullview).isShown());

		// A stale auth code makes the participated request fail sign-in. The page then offers to
		// reload, and the activity starts login.
		UserInfoUtils.sUserInfo.setAuthCode("stale");
		activity.findViewById(R.id.canyu_layout).performClick();
		List<HuaTiListView> mine = pages(activity.getWindow().getDecorView(), R.id.wode_viewpager, HuaTiListView.class);
		View participated = mine.get(mine.size() - 1);
		TextView retry = (TextView) participated.findViewById(com.galnovel.publicutils.R.id.info_tip);
		Backend.until(() -> "点击重新加载".equals(retry.getText().toString()));
		Intent login = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}
}
