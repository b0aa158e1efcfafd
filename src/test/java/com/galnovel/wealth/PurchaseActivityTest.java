/*
 * Checks PurchaseActivity, whose list of coin packs and membership comes from the backend. Each
 * row's buy button opens a pay dialog whose two buttons make a WeChat or an Alipay order. The
 * balance is read back from the backend's user_moneyupdate page, not from the app, so only
 * credited payments show in it.
 */
package com.galnovel.wealth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;

/**
 * Buying coin packs or membership (purchase_info, the pay dialog): a WeChat or Alipay order is made on the
 * backend and stays unpaid, so nothing is credited, until the pay provider's notice (here the test's own call).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {
	@Rule
	public final Backend backend = new Backend();

	private PurchaseActivity purchase;
	private ListView list;

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
		purchase = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		list = purchase.findViewById(R.id.purchase_listview);
		// setUp waits for all three rows, so every test starts from a filled list.
		Backend.until(() -> list.getAdapter().getCount() == 3);
	}

	/**
	 * Clicks the buy button of the row at that position, built afresh by getView, and returns the
	 * pay dialog it opened.
	 */
	private AlertDialog payDialog(int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.buy).performClick();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private String balance() throws Exception {
		// The regex keeps only the digits inside <u_money>. If no match is found the page comes
		// back unchanged and the equality checks fail.
		return backend.page("main_page=user_moneyupdate&user_id=1").replaceAll(".*<u_money>(\\d+)<.*", "$1");
	}

	@Test
	public void packsAndMembershipAreListed() {
		View pack = list.getAdapter().getView(0, null, list);
		assertEquals("60星币", ((TextView) pack.findViewById(R.id.item_tip)).getText().toString());
		View member = list.getAdapter().getView(2, null, list);
		assertEquals("赠送100星币", ((TextView) member.findViewById(R.id.xingbi)).getText().toString());
		assertEquals("￥15开通", ((TextView) member.findViewById(R.id.buy)).getText().toString());
	}

	@Test
	public void weChatOrderStaysUnpaidUntilThePayNotice() throws Exception {
		// The negative button makes the WeChat order, and the progress dialog closes once the
		// order is made.
		payDialog(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Dialog progress = ShadowDialog.getLatestDialog();
		Backend.until(() -> !progress.isShowing());
		assertEquals("100", balance());

		backend.server.store.payOrder(1);
		// Paid: 100 + 60 = 160. A second notice for the same order credits nothing.
		assertEquals("160", balance());
		backend.server.store.payOrder(1);
		assertEquals("160", balance());
	}

	@Test
	public void alipayReportsTheOrderUnpaid() throws Exception {
		payDialog(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button makes the Alipay order; with nothing paid, the screen toasts that
		// payment is unfinished.
		Backend.until(() -> "支付未完成".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals("100", balance());
		backend.server.store.payOrder(1);
		// 100 + 300 = 400: this row's pack is worth 300 once paid.
		assertEquals("400", balance());
	}

	@Test
	public void purchaseNeedsALogin() {
		Accounts.loggedOut();
		PurchaseActivity loggedOut = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
		// Logged out, the screen starts the login screen and never sets the list's adapter.
		assertNull(((ListView) loggedOut.findViewById(R.id.purchase_listview)).getAdapter());
	}
}
