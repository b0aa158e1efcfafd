/*
 * Covers WishDetailActivity against the Backend rule: loading a wish with its blessings, blessing
 * it, favourite and report from the menu, the owner's fulfilled and delete actions, and paying
 * coins to hang it longer. setUp logs out and clears the default preferences, so read records and
 * other locally kept sets from earlier tests don't carry over. open() starts the screen through
 * WishUtils.openWish and waits for the blessings to load. Within the list, the header (the wish)
 * is adapter position 0 and the footer tip is the last position. Wishes.page returns backend
 * replies as text, so tests can assert on stored XML fields.
 */
package com.galnovel.wish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.wealth.PurchaseActivity;

/**
 * One wish with its blessings (wish_list load 12, wish_zhufulist, wish_readadd), blessing it (wish_zhufu), report and
 * favourite (wish_report, wish_fav), the owner's fulfilled and delete (wish_operate) and hanging it (wish_hang).
 */
@RunWith(RobolectricTestRunner.class)
public class WishDetailActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
		// Wiping the default preferences empties per-user sets such as the read wishes before each
		// test.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
	}

	/** Opens a wish by its id, as WishUtils.openWish does from a screen, once its blessings are in. */
	private static ActivityController<WishDetailActivity> open(int wishId) {
		// TestActivity only serves as the starting screen; the intent WishUtils.openWish starts is
		// taken from its shadow and used to build the detail screen.
		Activity from = Robolectric.buildActivity(TestActivity.class).setup().get();
		WishUtils.openWish(from, wishId);
		Intent started = shadowOf(from).getNextStartedActivity();
		ActivityController<WishDetailActivity> controller = Robolectric.buildActivity(WishDetailActivity.class, started).setup();
		WishDetailActivity detail = controller.get();
		// listItemBeans stays null until the first load; the wait ends on either some blessings or
		// a footer starting "还没有", so wishes without blessings return too.
		Backend.until(() -> detail.listItemBeans != null && (!detail.listItemBeans.isEmpty() || footer(detail).startsWith("还没有")));
		return controller;
	}

	/** The list's header: the wish itself. */
	private static View header(WishDetailActivity detail) {
		ListView list = (ListView) detail.findViewById(R.id.detail_listview);
		return list.getAdapter().getView(0, null, list);
	}

	/** The tip at the end of the blessings, "" once they are in. */
	private static String footer(WishDetailActivity detail) {
		ListView list = (ListView) detail.findViewById(R.id.detail_listview);
		TextView tip = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.joy_detail_pinglunload_tip);
		// When the last adapter view has no load tip it is a blessing row, so "" is returned.
		return tip == null ? "" : tip.getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View planet(WishDetailActivity detail, int id) {
		// The planet buttons, item01_01 and so on, sit inside the header view, so they are found
		// there rather than in the activity.
		return header(detail).findViewById(id);
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Picks the item with this text in the latest pop-up menu. */
	private static void pick(String text) {
		// Matches items by text, so menu order does not matter; a missing item fails the test with
		// its text.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView().findViewById(R.id.menu_listview);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (text.equals(items.getAdapter().getItem(i).toString())) {
				items.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no item " + text);
	}

	@Test
	public void aWishOpensByIdWithItsBlessingsAndCountsOneReadPerUser() throws Exception {
		ActivityController<WishDetailActivity> controller = open(2);
		WishDetailActivity detail = controller.get();
		assertEquals("高级心愿", text(detail, R.id.top_title));
		assertEquals("愿家人平安健康", text(header(detail), R.id.detail_content));
		assertEquals("星星", text(header(detail), R.id.detail_username));
		assertEquals("浏览89", text(header(detail), R.id.liulan_tip));
		assertEquals("祝福15", text(header(detail), R.id.zhufu_tip));
		assertEquals("火星4", ((TextView) planet(detail, R.id.item01_04).findViewById(R.id.textview)).getText().toString());
		assertEquals(View.VISIBLE, header(detail).findViewById(R.id.jiman_icon).getVisibility());
		assertEquals(View.INVISIBLE, header(detail).findViewById(R.id.detail_button).getVisibility());
		assertEquals(2, detail.listItemBeans.size());
		assertEquals("收到来自小明的水星祝福", detail.listItemBeans.get(0).content);
		assertEquals("收到来自小红的火星祝福", detail.listItemBeans.get(1).content);
		// The visit's read is stored on the backend, where look_num becomes 89.
		Backend.until(() -> Wishes.page("wish_list&load_type=12&wish_id=2").contains("<look_num>89</look_num>"));

		detail.findViewById(R.id.back_imagebutton).performClick();
		assertTrue(detail.isFinishing());
		controller.pause().stop().destroy();
		// Reopening by the same user shows and stores 89 again: a second visit by one user adds no
		// read.
		WishDetailActivity again = open(2).get();
		assertEquals("浏览89", text(header(again), R.id.liulan_tip));
		assertTrue(Wishes.page("wish_list&load_type=12&wish_id=2").contains("<look_num>89</look_num>"));

		// Wish 99 does not exist: the screen only toasts, and the menu tap afterwards must not
		// throw with no wish loaded.
		Activity from = Robolectric.buildActivity(TestActivity.class).setup().get();
		WishUtils.openWish(from, 99);
		WishDetailActivity gone = Robolectric.buildActivity(WishDetailActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
		Backend.until(() -> "心愿不存在了".equals(ShadowToast.getTextOfLatestToast()));
		gone.findViewById(R.id.public_menu_view).performClick();
	}

	@Test
	public void aBlessingCountsOnTheBackendAndShowsPlusOne() throws Exception {
		Accounts.login("小明", "abc123");
		WishDetailActivity detail = open(1).get();
		View mars = planet(detail, R.id.item01_04);
		mars.findViewById(R.id.imagebutton).performClick();
		Backend.until(() -> detail.listItemBeans.size() == 2);
		assertEquals("收到来自小明的火星祝福", detail.listItemBeans.get(0).content);
		// The "+1" ends by drawing the planets again from the raised counts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, mars.findViewById(R.id.zhufusucc_tip).getVisibility());
		assertEquals("火星1", ((TextView) mars.findViewById(R.id.textview)).getText().toString());
		// Wish 1 starts with three blessings, so this one makes wish_num 4 and its first Mars
		// count huoxing 1.
		assertTrue(Wishes.page("wish_list&load_type=12&wish_id=1").contains("<wish_num>4</wish_num>"));
		assertTrue(Wishes.page("wish_list&load_type=12&wish_id=1").contains("<huoxing>1</huoxing>"));
	}

	@Test
	public void aWishIsBlessedOncePerUserAndNotByItsOwner() throws Exception {
		WishDetailActivity loggedOut = open(1).get();
		// Logged out, a blessing tap only starts LoginActivity.
		planet(loggedOut, R.id.item01_01).findViewById(R.id.imagebutton).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

		Accounts.login("星星", "abc123");
		// 星星 blessed wish 1 before: this device remembers it once it has blessed it here ...
		WishDetailActivity detail = open(1).get();
		planet(detail, R.id.item02_01).findViewById(R.id.imagebutton).performClick();
		// This refusal comes from the backend, so the toast needs a wait and wish_num stays 3.
		Backend.until(() -> "每个心愿只能祝福一次".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Wishes.page("wish_list&load_type=12&wish_id=1").contains("<wish_num>3</wish_num>"));
		// Wish 2 belongs to 星星, so the own-wish refusal is shown at once, without a request.
		WishDetailActivity own = open(2).get();
		planet(own, R.id.item01_01).findViewById(R.id.imagebutton).performClick();
		assertEquals("不能给自己的心愿送祝福", ShadowToast.getTextOfLatestToast());

		// ... and after a blessing the device itself says no, without asking.
		Accounts.login("小明", "abc123");
		// The first blessing on wish 6 succeeds and adds one row; the backend would refuse a
		// second with its own message.
		WishDetailActivity blessing = open(6).get();
		planet(blessing, R.id.item02_01).findViewById(R.id.imagebutton).performClick();
		Backend.until(() -> blessing.listItemBeans.size() == 1);
		assertTrue(Wishes.page("wish_zhufu&wish_id=6&zhufu_type=1").contains("<statusTxt>每个心愿只能祝福一次</statusTxt>"));
		// The device now refuses first, with a different toast and no wait.
		planet(blessing, R.id.item02_02).findViewById(R.id.imagebutton).performClick();
		assertEquals("你已经祝福过这个心愿了", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void reportAndFavouriteAreKeptOnTheBackend() throws Exception {
		Accounts.login("小明", "abc123");
		WishDetailActivity detail = open(2).get();
		detail.findViewById(R.id.public_menu_view).performClick();
		pick("收藏");
		// shouCanging is true while the request is in flight; both waits end on it.
		Backend.until(() -> !detail.wishItem.shouCanging);
		assertTrue(Wishes.page("wish_mylist&load_type=11&page=1&size=0").contains("<id>2</id>"));
		detail.findViewById(R.id.public_menu_view).performClick();
		pick("取消收藏");
		Backend.until(() -> !detail.wishItem.shouCanging);
		assertTrue(Wishes.page("wish_mylist&load_type=11&page=1&size=0").contains("<status>2</status>"));

		detail.findViewById(R.id.public_menu_view).performClick();
		pick("举报");
		// The toast is read without waiting; the sleep gives the report request time to reach the
		// backend before its reply is read.
		assertEquals("举报成功，谢谢", ShadowToast.getTextOfLatestToast());
		Thread.sleep(500);
		assertTrue(Wishes.page("wish_report&wish_id=2").contains("<status>4</status>"));
	}

	@Test
	public void theOwnerMarksFulfilledAndDeletes() throws Exception {
		Accounts.login("小红", "abc123");
		WishDetailActivity detail = open(1).get();
		// 小红 owns wish 1; the fulfilled icon stays invisible until it is marked.
		assertEquals(View.INVISIBLE, header(detail).findViewById(R.id.shixian_icon).getVisibility());
		detail.findViewById(R.id.topmenu).performClick();
		pick("愿望实现了");
		confirm();
		Backend.until(() -> "恭喜，愿望实现了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, header(detail).findViewById(R.id.shixian_icon).getVisibility());
		assertTrue(Wishes.page("wish_list&load_type=12&wish_id=1").contains("<wishstatus>2</wishstatus>"));

		detail.findViewById(R.id.topmenu).performClick();
		pick("删除");
		confirm();
		Backend.until(detail::isFinishing);
		// After a confirmed delete the screen finishes with result type 3 for its caller.
		assertEquals(3, shadowOf(detail).getResultIntent().getIntExtra("type", 0));
		assertTrue(Wishes.page("wish_list&load_type=12&wish_id=1").contains("<status>4</status>"));

		WishDetailActivity others = open(2).get();
		// On 星星's wish the owner menu icon is hidden, and the backend answers this user's delete
		// of wish 2 with status 4.
		assertEquals(View.GONE, others.findViewById(R.id.topmenu_icon).getVisibility());
		assertTrue(Wishes.page("wish_operate&wish_id=2&op_type=3").contains("<status>4</status>"));
	}

	@Test
	public void hangingAWishCostsItsLevelsCoins() throws Exception {
		Accounts.login("星星", "abc123");
		WishDetailActivity detail = open(6).get();
		long expiry = detail.wishItem.expireTime;
		assertEquals(View.VISIBLE, header(detail).findViewById(R.id.detail_expiretimetip).getVisibility());
		// Wish 6 is 初级, so three more days cost 300 coins, confirmed through the dialog.
		header(detail).findViewById(R.id.detail_button).performClick();
		assertEquals("初级心愿续挂3天需要300星币，确定吗？",
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
		confirm();
		Backend.until(() -> detail.wishItem.expireTime != expiry);
		// expireTime counts seconds: three days add 3 × 86400 = 259200. The balance drops to 0, so
		// 星星 held exactly 300.
		assertEquals(expiry + 3 * 86400, detail.wishItem.expireTime);
		assertEquals(0, UserInfoUtils.sUserInfo.getUserMoney());
		assertTrue(Wishes.page("wish_list&load_type=12&wish_id=6").contains("<expire_time>" + (expiry + 3 * 86400) + "</expire_time>"));

		// With 0 coins the screen refuses at once and opens PurchaseActivity, without a request.
		header(detail).findViewById(R.id.detail_button).performClick();
		confirm();
		assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals(PurchaseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// Only the local balance is raised; the backend still refuses, which also leads to
		// PurchaseActivity after its reply and leaves expireTime unchanged.
		UserInfoUtils.sUserInfo.setUserMoney(5000);
		header(detail).findViewById(R.id.detail_button).performClick();
		confirm();
		Backend.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		assertEquals(PurchaseActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		assertEquals(expiry + 3 * 86400, detail.wishItem.expireTime);
	}

	@Test
	public void theReadWishesKeptStayAt500() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		String key = "wish_read_key" + UserInfoUtils.sUserInfo.getUserId();
		HashSet<String> read = new HashSet<>();
		// Seeds ids "1000" to "1499", exactly 500, under the key for the logged-out user.
		for (int id = 1000; read.size() < 500; id++) {
			read.add(String.valueOf(id));
		}
		PublicUtils.setPreStringSet(preferences, key, read);
		WishDetailActivity detail = open(2).get();
		detail.findViewById(R.id.back_imagebutton).performClick();
		HashSet<String> kept = PublicUtils.getPreStringSet(preferences, key);
		// Reading wish 2 adds "2" while the set stays at 500, so one older id is dropped to make
		// room.
		assertEquals(500, kept.size());
		assertTrue(kept.contains("2"));
	}
}
