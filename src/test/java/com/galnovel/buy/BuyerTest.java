/*
 * Robolectric tests of Buyer.prepareBuy against the Backend stub, each starting logged in with a
 * plain host activity and a reset dialog record. prepareBuy shows a progress dialog while it asks
 * for the item's info, and then a confirm dialog, a direct result or a toast follows. The shared
 * listener writes its last callback to outcome, which tests wait on after a buy request, and
 * balances are checked both in UserInfoUtils and on the backend page.
 */
package com.galnovel.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.wealth.PurchaseActivity;

/** Buying an item with coins (buy_info, user_buy): the confirm dialog, the balance checks and the status branches. */
@RunWith(RobolectricTestRunner.class)
public class BuyerTest {
	@Rule
	public final Backend backend = new Backend();

	private Activity activity;
	/**
	 * A one-element array so the anonymous listener can write the result the test reads.
	 */
	private final String[] outcome = new String[1];
	private final BuyListener listener = new BuyListener() {
		@Override
		public void onScuess() {
			outcome[0] = "success";
		}

		@Override
		public void onFail() {
			outcome[0] = "fail";
		}
	};

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears the dialogs kept from earlier tests so that getLatestDialog reflects only this
		// one.
		ShadowDialog.reset();
	}

	/** Waits for the info reply: the progress dialog closes. */
	private static Dialog untilAnswered() {
		// The progress dialog must be the latest dialog when this is called.
		Dialog progress = ShadowDialog.getLatestDialog();
		Backend.until(() -> !progress.isShowing());
		// Returns null when nothing followed the progress dialog, as for a bought item or an
		// unknown one; otherwise it returns the dialog that replaced it.
		return ShadowDialog.getLatestDialog() == progress ? null : ShadowDialog.getLatestDialog();
	}

	private String balance() throws Exception {
		return backend.page("main_page=user_moneyupdate&user_id=1").replaceAll(".*<u_money>(\\d+)<.*", "$1");
	}

	@Test
	public void confirmedBuyTakesTheCoinsAndIsKept() throws Exception {
		Buyer.getInstance().prepareBuy(activity, 1, listener);
		AlertDialog confirm = (AlertDialog) untilAnswered();
		// The item costs 30 of the starting 100, leaving the 70 checked below in both the app and
		// the backend.
		assertEquals("确定花费30星币购买“星座详批”吗？", shadowOf(confirm).getMessage().toString());
		assertFalse(BuyUtils.isBuy(activity, 1));
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.until(() -> outcome[0] != null);
		assertEquals("success", outcome[0]);
		assertEquals(70, UserInfoUtils.sUserInfo.getUserMoney());
		assertEquals("70", balance());
		// The purchase is recorded on the device; the repeat call below relies on that.
		assertTrue(BuyUtils.isBuy(activity, 1));

		// bought before: no dialog, straight to success
		outcome[0] = null;
		ShadowDialog.reset();
		Buyer.getInstance().prepareBuy(activity, 1, listener);
		// A bought item skips both dialog and charge, so the balance stays 70.
		assertNull(untilAnswered());
		assertEquals("success", outcome[0]);
		assertEquals("70", balance());
	}

	@Test
	public void tooFewCoinsGoesToPurchaseWithoutBuying() throws Exception {
		Buyer.getInstance().prepareBuy(activity, 2, listener);
		((AlertDialog) untilAnswered()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Item 2 costs more than the balance of 100, so confirming sends the user to the purchase
		// screen with the balance untouched.
		assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());
		assertEquals(PurchaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("100", balance());
	}

	@Test
	public void backendRefusesWhatTheBalanceDoesNotCover() throws Exception {
		// the app's balance is out of date: the backend's is what counts
		UserInfoUtils.sUserInfo.setUserMoney(1000);
		// With 1000 cached, the app's own check passes and the request reaches the backend, which
		// refuses it.
		Buyer.getInstance().prepareBuy(activity, 2, listener);
		((AlertDialog) untilAnswered()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Backend.until(() -> outcome[0] != null);
		assertEquals("fail", outcome[0]);
		assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());
		// The refusal brings the app's copy back to the backend's 100.
		assertEquals(100, UserInfoUtils.sUserInfo.getUserMoney());
		assertFalse(BuyUtils.isBuy(activity, 2));
	}

	@Test
	public void unknownItemIsReported() {
		Buyer.getInstance().prepareBuy(activity, 99, listener);
		assertNull(untilAnswered());
		assertEquals("没有这个项目", ShadowToast.getTextOfLatestToast());
		// Neither callback runs for an unknown item.
		assertNull(outcome[0]);
	}

	@Test
	public void testScreenAsksToBuyItsItem() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		ShadowDialog.reset();
		test.findViewById(R.id.test_button).performClick();
		// The test screen's button runs the same flow: the progress dialog first, then the confirm
		// dialog.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertTrue(untilAnswered() instanceof AlertDialog);
	}
}
