/*
 * Checks WishListActivity's view modes against the fixture. Mode 1 filters all wishes by level,
 * full blessings and fulfilled; mode 2 ranks by day, week and month; mode 3 shows the logged-in
 * user's own, expired and favourite wishes. A list opened from a profile shows one user's wishes.
 * Each test opens a mode through the viewmode extra, reads the title, switches filters through the
 * title's pop-up menu and compares the ids shown, in order.
 */
package com.galnovel.wish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;

/** The wish lists (wish_list, wish_mylist): the filters of the four view modes and one user's wishes. */
@RunWith(RobolectricTestRunner.class)
public class WishListActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		// Tests start logged out, and the own-wishes test logs in itself.
		Accounts.loggedOut();
	}

	private static WishListActivity open(int viewMode) {
		// The mode goes in as the viewmode extra, the same extra the wall's buttons set.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WishListActivity.class).putExtra("viewmode", viewMode);
		return Robolectric.buildActivity(WishListActivity.class, intent).setup().get();
	}

	private static String title(WishListActivity list) {
		return ((TextView) list.findViewById(R.id.top_title)).getText().toString();
	}

	/** The wishes shown once the reply is in (or the tip shown when there are none). */
	private static List<Integer> shown(WishListActivity list) {
		// The wait ends on a non-empty list or on the visible info tip, so an empty result comes
		// back as an empty list.
		Backend.until(() -> !list.wishListView.listItemBeans.isEmpty()
				|| list.wishListView.findViewById(R.id.info_tip_layout).isShown());
		return Wishes.ids(list.wishListView.listItemBeans);
	}

	private static String tip(WishListActivity list) {
		return ((TextView) list.wishListView.findViewById(R.id.info_tip)).getText().toString();
	}

	/** Opens the title's filter menu and picks the item with this text. */
	private static void filter(WishListActivity list, String text) {
		// The filter menu opens from the topmenu title. Items are matched on their toString, as in
		// the detail tests' pick.
		list.findViewById(R.id.topmenu).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView().findViewById(R.id.menu_listview);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (text.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no filter " + text);
	}

	@Test
	public void allWishesFilterByLevelBlessingsAndFulfilled() {
		WishListActivity list = open(1);
		assertEquals("高级心愿", title(list));
		// Mode 1 opens on the senior level, where only wish 2 is. All wishes come back as 4, 1, 6,
		// 2, 3, 5.
		assertEquals(Arrays.asList(2), shown(list));
		filter(list, "全部心愿");
		assertEquals("全部心愿", title(list));
		assertEquals(Arrays.asList(4, 1, 6, 2, 3, 5), shown(list));
		filter(list, "小小心愿");
		assertEquals(Arrays.asList(1, 5), shown(list));
		filter(list, "初级心愿");
		assertEquals(Arrays.asList(6, 3), shown(list));
		filter(list, "祝福集满");
		assertEquals(Arrays.asList(2), shown(list));
		filter(list, "已实现");
		assertEquals(Arrays.asList(3), shown(list));
	}

	@Test
	public void rankingsOrderTheDaysWeeksAndMonthsWishesByBlessings() {
		WishListActivity list = open(2);
		assertEquals("一天排行", title(list));
		// The day ranking holds three wishes. The week and month rankings widen it, with wish 2
		// first in both.
		assertEquals(Arrays.asList(1, 4, 6), shown(list));
		filter(list, "一周排行");
		assertEquals(Arrays.asList(2, 1, 3, 4, 6), shown(list));
		filter(list, "一月排行");
		assertEquals(Arrays.asList(2, 1, 3, 4, 6, 5), shown(list));
	}

	@Test
	public void myWishesFavouritesAndExpired() throws Exception {
		Accounts.login("小红", "abc123");
		WishListActivity list = open(3);
		assertEquals("我的心愿", title(list));
		assertEquals(Arrays.asList(1, 3), shown(list));
		filter(list, "已过期的心愿");
		assertEquals(Arrays.asList(3), shown(list));
		filter(list, "我的收藏");
		assertEquals(Arrays.asList(), shown(list));
		// With no favourites the list is empty and the info tip carries the no-favourites message.
		assertEquals("你还没有收藏心愿", tip(list));
		// The favourite is made on the backend for this account, and loadAction reloads the list
		// without reopening it.
		Wishes.page("wish_fav&wish_id=2");
		list.wishListView.loadAction();
		assertEquals(Arrays.asList(2), shown(list));
	}

	@Test
	public void oneUsersWishesOpenFromTheirProfile() {
		// User 21 owns wishes 6, 2 and 5. WishWallTest's wish 7, made by that same owner, is kept
		// with user_id 21.
		WishUtils.openUserWishs(RuntimeEnvironment.getApplication(), 21, true);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WishListActivity list = Robolectric.buildActivity(WishListActivity.class, started).setup().get();
		assertEquals("TA的心愿", title(list));
		assertEquals(Arrays.asList(6, 2, 5), shown(list));
		list.findViewById(R.id.topmenu).performClick();
		// Clicking the title shows no pop-up, because this list has no filter menu.
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
