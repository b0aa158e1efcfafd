/*
 * Opens the credit mall from the shop's test screen, then drives the loaded page, the duiba_app
 * bridge and the login link by hand. The mall's URL carries the user's id and coin balance, and
 * the backend page shows that balance and its items. An exchange answers with a script that calls
 * localRefresh with the new balance.
 */
package com.galnovel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;

/** The credit mall: shop_jumper in a WebView with the duiba_app bridge, and the shop's test screen. */
@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {
	@Rule
	public final Backend backend = new Backend();

	/**
	 * The test screen's button starts the mall, or the login screen when logged out. The intent is
	 * returned without being launched, so each test can check it or build the activity from it.
	 */
	private static Intent openFromTestScreen() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		test.findViewById(R.id.button).performClick();
		return shadowOf(test).getNextStartedActivity();
	}

	@Test
	public void mallShowsTheBackendsBalanceAndRefreshesItThroughTheBridge() throws Exception {
		Accounts.login("小明", "abc123");
		Intent open = openFromTestScreen();
		assertEquals(CreditActivity.class.getName(), open.getComponent().getClassName());
		CreditActivity mall = Robolectric.buildActivity(CreditActivity.class, open).setup().get();
		String url = shadowOf(mall.webView).getLastLoadedUrl();
		// uid=1 and credits=100 are 小明's id and balance.
		assertTrue(url, url.contains("main_page=shop_jumper&uid=1&credits=100"));
		String page = Backend.get(url);
		assertTrue(page, page.contains("我的星币：100") && page.contains("星座钥匙扣 50星币"));

		// The (?s) flag lets .* cross the page's newlines, so the whole page is replaced by the
		// one href ending in item=1. That href is then made absolute with the test server's host.
		String exchanged = Backend.get(page.replaceAll("(?s).*href=\"([^\"]*item=1)\".*", "http://" + backend.server.host() + "$1"));
		assertTrue(exchanged, exchanged.contains("duiba_app.localRefresh('50')"));
		((CreditJsInterface) shadowOf(mall.webView).getJavascriptInterface("duiba_app")).localRefresh("50");
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 50);

		// the mall's login link asks whether to go to the login page
		mall.shouldOverrideUrlLoading(mall.webView, "http://" + backend.server.host() + "/client/dblogin");
		Backend.until(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("跳转登录", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void mallNeedsALogin() {
		Accounts.loggedOut();
		assertEquals(LoginActivity.class.getName(), openFromTestScreen().getComponent().getClassName());
	}
}
