/*
 * Robolectric tests for the jokes tab hosted in TestActivity, and for favourites carried over from
 * an older file. page() finds each pager page by excluding the ones already seen. Lists are read
 * through listItemBeans and refreshed through the PullToRefreshView header and footer. The
 * backend's joke store is edited between requests to produce empty and refused cases.
 * signInElsewhere is shared with JoyDetailActivityTest to make the app's sign-in stale.
 */
package com.galnovel.joy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galnovel.fortune.FortuneMainActivity;
import com.galnovel.fortune.Start;
import com.galnovel.host.Backend;
import com.galnovel.joy.beans.JoyItemBean;
import com.galnovel.joy.views.JoyListView;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PullToRefreshView;

/** The jokes tab (JoyFragment in joy.TestActivity): Newest, Hottest and Random, paged; my favourites and commented jokes. */
@RunWith(RobolectricTestRunner.class)
public class JoyFragmentTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	/** The pager's first page that is none of the pages already known (the pager holds the shown page and its neighbours). */
	private static JoyListView page(TestActivity test, int pager, View... known) {
		ViewPager viewPager = (ViewPager) test.findViewById(pager);
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			if (!java.util.Arrays.asList(known).contains(viewPager.getChildAt(i))) {
				return (JoyListView) viewPager.getChildAt(i);
			}
		}
		// Null when every child is already known.
		return null;
	}

	private static String ids(JoyListView list) {
		StringBuilder ids = new StringBuilder();
		for (JoyItemBean item : list.listItemBeans) {
			ids.append(item.getId()).append(',');
		}
		return ids.toString();
	}

	private static PullToRefreshView pull(JoyListView list) {
		return (PullToRefreshView) list.findViewById(R.id.detail_pullview);
	}

	/** Logs the user in again outside the app, so the app's sign-in no longer holds. */
	static void signInElsewhere(Backend backend, String name) throws Exception {
		// A fresh login request for the same user, with the password the tests log in with;
		// opening and closing the stream sends it.
		new URL("http://" + backend.server.host() + "/?main_page=login&u_type=0&u_pwd=abc123&u_name="
				+ URLEncoder.encode(name, "UTF-8")).openStream().close();
	}

	@Test
	public void newestHottestRandomArePagedAndATapOpensTheJoke() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// With no known pages, the first pager child found is Newest.
		JoyListView newest = page(test, R.id.yule_viewpager);
		// Eight per page, newest first: ids 10 down to 3.
		Backend.until(() -> newest.listItemBeans.size() == 8);
		assertEquals("10,9,8,7,6,5,4,3,", ids(newest));
		assertEquals(View.VISIBLE, pull(newest).getVisibility());
		newest.onFooterRefresh(pull(newest));
		// The footer refresh adds the last two jokes; the next one finds none and toasts.
		Backend.until(() -> newest.listItemBeans.size() == 10);
		newest.onFooterRefresh(pull(newest));
		Backend.until(() -> "没有更多笑话了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		// After joke 10 is removed, a header refresh reloads the first page starting from 9.
		backend.server.store.joy.jokes.remove(10);
		newest.onHeaderRefresh(pull(newest));
		Backend.until(() -> newest.listItemBeans.size() == 8 && newest.listItemBeans.get(0).getId() == 9);

		test.findViewById(R.id.zuire_layout).performClick();
		// Hottest is the child that is not Newest; its first two are jokes 1 and 3.
		JoyListView hottest = page(test, R.id.yule_viewpager, newest);
		Backend.until(() -> hottest.listItemBeans.size() == 8);
		assertEquals(1, hottest.listItemBeans.get(0).getId());
		assertEquals(3, hottest.listItemBeans.get(1).getId());
		assertEquals(View.VISIBLE, test.findViewById(R.id.zuire_tip).getVisibility());

		test.findViewById(R.id.suiji_layout).performClick();
		JoyListView random = page(test, R.id.yule_viewpager, newest, hottest);
		Backend.until(() -> random.listItemBeans.size() == 8);

		// Row 0 after the header refresh is joke 9, with heat 0.
		View row = newest.findViewById(R.id.detail_listview);
		android.widget.ListView listView = (android.widget.ListView) row;
		View first = listView.getAdapter().getView(0, null, listView);
		assertEquals("热度 0", ((TextView) first.findViewById(R.id.joy_item_hot)).getText().toString());
		first.findViewById(R.id.joy_listitem).performClick();
		Intent started = shadowOf(test).getNextStartedActivity();
		assertEquals(JoyDetailActivity.class.getName(), started.getComponent().getClassName());
		JoyItemBean item = (JoyItemBean) started.getSerializableExtra("item");
		assertEquals(9, item.getId());
		// The picture path comes back absolute, against the backend's host.
		assertEquals("http://" + backend.server.host() + "/joy/sun.png", item.getDatu());
		JoyDetailActivity detail = Robolectric.buildActivity(JoyDetailActivity.class, started).setup().get();
		assertEquals(item.getContent(), ((TextView) detail.findViewById(R.id.joy_detail_content)).getText().toString());
		Backend.until(() -> "还没有评论，快来抢沙发".equals(((TextView) detail.findViewById(R.id.joy_detail_pinglunload_tip)).getText().toString()));
	}

	@Test
	public void aSponsoredJokeFromTheListOpensItsShop() {
		Accounts.login("小明", "abc123");
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		JoyListView newest = page(test, R.id.yule_viewpager);
		Backend.until(() -> newest.listItemBeans.size() == 8);
		android.widget.ListView listView = (android.widget.ListView) newest.findViewById(R.id.detail_listview);
		// Row 7 is the sponsored joke; with a login its detail shows the like area, and the tip
		// opens the shop with uid 1 and 100 credits in the url.
		listView.getAdapter().getView(7, null, listView).findViewById(R.id.joy_listitem).performClick();
		Intent started = shadowOf(test).getNextStartedActivity();
		JoyDetailActivity detail = Robolectric.buildActivity(JoyDetailActivity.class, started).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.like_layout).getVisibility());
		detail.findViewById(R.id.like_tip).performClick();
		Intent shop = shadowOf(detail).getNextStartedActivity();
		assertEquals(com.galnovel.shop.CreditActivity.class.getName(), shop.getComponent().getClassName());
		assertTrue(shop.getStringExtra("url").endsWith("/?main_page=shop_jumper&uid=1&credits=100&shophelp_id=1"));
	}

	@Test
	public void myJokesNeedALoginThenListFavouritesAndCommented() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		test.findViewById(R.id.wode_textview).performClick();
		// Logged out, the My tab opens login and its panel stays hidden.
		assertEquals(LoginActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, test.findViewById(R.id.joy_wode).getVisibility());

		// User 2 has favourited joke 3, and the favourites page stores that id under
		// joy_shoucang_key2.
		Accounts.login("小红", "abc123");
		test.findViewById(R.id.wode_textview).performClick();
		assertEquals(View.VISIBLE, test.findViewById(R.id.joy_wode).getVisibility());
		JoyListView favourites = page(test, R.id.wode_viewpager);
		Backend.until(() -> favourites.listItemBeans.size() == 1);
		assertEquals(3, favourites.listItemBeans.get(0).getId());
		assertTrue(PublicUtils.getPreStringSet(PreferenceManager.getDefaultSharedPreferences(test), "joy_shoucang_key2")
				.equals(new HashSet<>(java.util.Arrays.asList("3"))));

		test.findViewById(R.id.canyu_layout).performClick();
		JoyListView commented = page(test, R.id.wode_viewpager, favourites);
		// Commented jokes come back as 3 then 1.
		Backend.until(() -> commented.listItemBeans.size() == 2);
		assertEquals("3,1,", ids(commented));
	}

	@Test
	public void theOldVersionsFavouritesMoveUpOnceWhenTheTabShows() throws Exception {
		Accounts.login("小明", "abc123");
		File old = new File(PublicUtils.getFilePath(RuntimeEnvironment.getApplication(), "databasesm"), "fortunejoysc.txt");
		// The old favourites file holds #-separated joke ids in the databasesm folder.
		Files.write(old.toPath(), "5#7#99".getBytes(StandardCharsets.UTF_8));
		// Showing tab 2 of the fortune main screen moves the favourites, deletes the file and sets
		// oldosshoucang.
		FortuneMainActivity main = Start.main(null).get();
		Start.show(main, 2);
		Backend.until(() -> !old.exists());
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("oldosshoucang", false));
		// Joke 99 is none of the backend's.
		List<String> mine = backend.server.store.joy.favourites.stream().filter(f -> f.startsWith("1/")).collect(Collectors.toList());
		// Only user 1's entries are kept, in file order.
		assertEquals(List.of("1/5", "1/7"), mine);
	}

	@Test
	public void emptyListsAndASignInThatNoLongerHoldsAreTold() throws Exception {
		// With no jokes, the Newest page shows the empty tip from the shared publicutils layout.
		backend.server.store.joy.jokes.clear();
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		Backend.until(() -> "还没有笑话".equals(((TextView) page(test, R.id.yule_viewpager).findViewById(
				com.galnovel.publicutils.R.id.info_tip)).getText().toString()));

		Accounts.login("小明", "abc123");
		test.findViewById(R.id.wode_textview).performClick();
		JoyListView favourites = page(test, R.id.wode_viewpager);
		Backend.until(() -> "还没有收藏笑话".equals(((TextView) favourites.findViewById(
				com.galnovel.publicutils.R.id.info_tip)).getText().toString()));
		// Once the user signs in elsewhere, a header refresh of favourites shows the expired-login
		// tip instead of the list.
		signInElsewhere(backend, "小明");
		favourites.onHeaderRefresh(pull(favourites));
		Backend.until(() -> "登录已失效，请重新登录".equals(((TextView) favourites.findViewById(
				com.galnovel.publicutils.R.id.info_tip)).getText().toString()));
	}
}
