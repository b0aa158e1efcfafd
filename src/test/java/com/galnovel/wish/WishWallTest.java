/*
 * Exercises the wall in MainActivity and the wish-making screen WishAddActivity against the
 * Backend rule's server. The wall test follows the first load, the change button's progress
 * dialog, the buttons that start the list, login and add screens, and a restart with the server
 * stopped. Other tests empty the wall, make wishes at different levels and check coin charges and
 * the 500-character limit. items reads the GridView adapter directly, so assertions see the
 * WishItem objects, invisible filler places included.
 */
package com.galnovel.wish;

import static com.galnovel.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.wealth.PurchaseActivity;

/** The wish wall (wish_list load 0, its cache and buttons), making a wish (wish_add) and the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class WishWallTest {
	/**
	 * A new server for each test. The wall test also stops it through the server field.
	 */
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	/**
	 * Reads every adapter item, filler places included, so the size is the number of places, not
	 * the number of wishes.
	 */
	private static List<WishItem> items(MainActivity wall) {
		GridView grid = (GridView) wall.findViewById(R.id.wish_grid);
		List<WishItem> items = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			items.add((WishItem) grid.getAdapter().getItem(i));
		}
		return items;
	}

	/**
	 * The wall's order is not asserted, so ids are compared sorted. The copy leaves the caller's
	 * list as it was.
	 */
	private static List<Integer> sorted(List<Integer> ids) {
		List<Integer> copy = new ArrayList<>(ids);
		copy.sort(null);
		return copy;
	}

	@Test
	public void wallShowsTheWishesOnTheWallCacheFirstAndItsButtonsOpenTheLists() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity wall = controller.get();
		Backend.until(() -> !items(wall).isEmpty());
		// Wish 3 has expired, so it is off the wall; the rest of the page is invisible places.
		assertEquals(Arrays.asList(1, 2, 4, 5, 6), sorted(Wishes.ids(items(wall))));
		// Places are padded to a multiple of 4, so five wishes fill eight places.
		assertEquals(0, items(wall).size() % 4);
		// Dialog id 1 is the change button's progress dialog, and none exists after the first
		// load.
		assertEquals(null, shadowOf(wall).getDialogById(1));

		wall.findViewById(R.id.wish_change).performClick();
		// Change shows the dialog at once, and it is gone when the reload ends. The same five
		// wishes come back.
		assertTrue(shadowOf(wall).getDialogById(1).isShowing());
		Backend.until(() -> shadowOf(wall).getDialogById(1) == null);
		assertEquals(Arrays.asList(1, 2, 4, 5, 6), sorted(Wishes.ids(items(wall))));

		wall.findViewById(R.id.wish_all).performClick();
		// All starts the list for result in mode 1 with request code 3; Rank uses mode 2.
		ShadowActivity.IntentForResult list = shadowOf(wall).getNextStartedActivityForResult();
		assertEquals(WishListActivity.class.getName(), list.intent.getComponent().getClassName());
		assertEquals(1, list.intent.getIntExtra("viewmode", 0));
		assertEquals(3, list.requestCode);
		wall.findViewById(R.id.wish_rank).performClick();
		assertEquals(2, shadowOf(wall).getNextStartedActivityForResult().intent.getIntExtra("viewmode", 0));
		wall.findViewById(R.id.wish_my).performClick();
		// Logged out, My and Add open the login screen instead.
		assertEquals(LoginActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());
		wall.findViewById(R.id.wish_add).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(wall).getNextStartedActivity().getComponent().getClassName());

		// The last reply was kept: without the backend the wall still comes up, and the failure is told.
		controller.pause().stop().destroy();
		backend.server.stop();
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(Arrays.asList(1, 2, 4, 5, 6), sorted(Wishes.ids(items(again))));
		Backend.until(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aWallWithoutWishesSaysSo() {
		// Each row is an account name followed by the ids of the wishes it owns. Each owner
		// deletes its wishes with op_type 3, which the backend answers with status 3.
		String[][] owners = { { "小红", "1", "3" }, { "星星", "2", "5", "6" }, { "小明", "4" } };
		for (String[] owner : owners) {
			Accounts.login(owner[0], "abc123");
			for (int i = 1; i < owner.length; i++) {
				assertTrue(Wishes.page("wish_operate&op_type=3&wish_id=" + owner[i]).contains("<status>3</status>"));
			}
		}
		MainActivity wall = Robolectric.buildActivity(MainActivity.class).setup().get();
		Backend.until(() -> "没有心愿了".equals(ShadowToast.getTextOfLatestToast()));
		// The empty wall has no filler places either.
		assertEquals(0, items(wall).size());
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void aWishMadeOnTheAddScreenAppearsOnTheWall() throws Exception {
		Accounts.login("星星", "abc123");
		ActivityController<MainActivity> wall = Robolectric.buildActivity(MainActivity.class).setup();
		Backend.until(() -> !items(wall.get()).isEmpty());
		// The number of places before the new wish. Afterwards the wall holds exactly one more.
		int places = items(wall.get()).size();
		wall.get().findViewById(R.id.wish_add).performClick();
		ShadowActivity.IntentForResult request = shadowOf(wall.get()).getNextStartedActivityForResult();
		assertEquals(WishAddActivity.class.getName(), request.intent.getComponent().getClassName());
		// The add screen is started for result with request code 1.
		assertEquals(1, request.requestCode);
		// The wall is paused as it would be behind the add screen, before Accounts.back hands the
		// result to it.
		wall.pause();
		ActivityController<WishAddActivity> add = Robolectric.buildActivity(WishAddActivity.class, request.intent).setup();

		add.get().findViewById(R.id.wish_junior_button).performClick();
		// Picking the junior level shows its price and term: 300 coins, 3 days.
		assertEquals("初级心愿：300星币，挂在心愿墙上3天", ((TextView) add.get().findViewById(R.id.level_shuoming)).getText().toString());
		type(add.get(), R.id.wish_content, "考上理想的大学");
		add.get().findViewById(R.id.action_button).performClick();
		assertEquals("许下初级心愿需要300星币，确定吗？", dialogText());
		confirm();
		Backend.until(add.get()::isFinishing);
		assertEquals("许愿成功", ShadowToast.getTextOfLatestToast());
		// 300 coins was this account's whole balance.
		assertEquals(0, UserInfoUtils.sUserInfo.getUserMoney());
		Accounts.back(add, wall, request);

		List<WishItem> shown = items(wall.get());
		assertEquals(places + 1, shown.size());
		// The new wish goes into the middle place: with 8 places, index 4.
		WishItem made = shown.get(places / 2);
		assertEquals(7, made.id);
		assertEquals("考上理想的大学", made.content);
		// wishType 2 is the junior level that was picked.
		assertEquals(2, made.wishType);
		// The term in seconds: 3 * 86400 = 259200.
		assertEquals(3 * 86400, made.expireTime - made.addTime);
		String kept = Wishes.page("wish_list&load_type=12&wish_id=7");
		// The reply is passed as the message, so a failed check prints it.
		assertTrue(kept, kept.contains("<content>考上理想的大学</content><user_id>21</user_id>"));
		// A fresh login reads the balance from the backend, which also holds 0.
		Accounts.login("星星", "abc123");
		assertEquals(0, UserInfoUtils.sUserInfo.getUserMoney());
	}

	private WishAddActivity addScreen() {
		// Built without an Intent, since making a wish needs no extras.
		return Robolectric.buildActivity(WishAddActivity.class).setup().get();
	}

	@Test
	public void levelsCostTheirCoinsOnTheBackendAndTooFewLeadToThePurchaseScreen() throws Exception {
		Accounts.login("小明", "abc123");
		// 100 coins: a small wish is free and asks nothing.
		WishAddActivity first = addScreen();
		type(first, R.id.wish_content, "天天开心");
		first.findViewById(R.id.action_button).performClick();
		// A small wish skips the confirmation and goes straight to the progress dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		Backend.until(first::isFinishing);
		// The balance is unchanged at 100.
		assertEquals(100, UserInfoUtils.sUserInfo.getUserMoney());
		// The made wish returns to the caller as a Serializable extra named wish.
		assertEquals("天天开心", ((WishItem) shadowOf(first).getResultIntent().getSerializableExtra("wish")).content);

		// A junior wish (300) is more than the balance: the purchase screen, and nothing sent.
		WishAddActivity add = addScreen();
		add.findViewById(R.id.wish_junior_button).performClick();
		type(add, R.id.wish_content, "去旅行");
		add.findViewById(R.id.action_button).performClick();
		confirm();
		// 300 is more than 100, so the device refuses before any request is sent, and the screen
		// stays open.
		assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());
		Intent purchase = shadowOf(add).getNextStartedActivity();
		assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
		assertTrue(!add.isFinishing());

		// The balance the app holds is not taken on trust: the backend refuses and keeps the coins.
		UserInfoUtils.sUserInfo.setUserMoney(5000);
		add.findViewById(R.id.action_button).performClick();
		confirm();
		Backend.until(() -> shadowOf(add).peekNextStartedActivity() != null);
		// Now the refusal comes from the backend's reply, so the wait is for the purchase screen
		// to start.
		assertEquals(PurchaseActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
		assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());
		// Load type 14, page 1 does not list the refused wish.
		assertTrue(!Wishes.page("wish_list&load_type=14&page=1").contains("去旅行"));
		Accounts.login("小明", "abc123");
		// A fresh login reads 100 from the backend, so the coins were kept.
		assertEquals(100, UserInfoUtils.sUserInfo.getUserMoney());
	}

	@Test
	public void aWishIsWrittenAndAtMost500Characters() {
		Accounts.login("小明", "abc123");
		WishAddActivity add = addScreen();
		add.findViewById(R.id.action_button).performClick();
		// Empty text is refused before any dialog appears.
		assertEquals("请写下你的心愿", ShadowToast.getTextOfLatestToast());
		// 501 characters, one over the limit. The counter shows 500 minus the length, here -1.
		char[] text = new char[501];
		Arrays.fill(text, '愿');
		type(add, R.id.wish_content, new String(text));
		assertEquals("-1", ((TextView) add.findViewById(R.id.numtip_textview)).getText().toString());
		add.findViewById(R.id.action_button).performClick();
		assertEquals("心愿不能超过500个字", ShadowToast.getTextOfLatestToast());
		// submitting stays false, so no request was begun.
		assertTrue(!add.submitting);
	}

	@Test
	public void testScreenOpens() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		// TestActivity inflates the detail header layout, down to the item02_04 planet's button.
		assertTrue(test.findViewById(R.id.detail_content) != null);
		assertTrue(test.findViewById(R.id.item02_04).findViewById(R.id.imagebutton) != null);
	}
}
