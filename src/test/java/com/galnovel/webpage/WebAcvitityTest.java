/*
 * Drives WebAcvitity, which loads the URL in WEBURL_TAG into a ZWebView, with options from the
 * EXTRA_INFO query string. It exposes a WebJsInterface to the page under the name "fortune". The
 * tests call the bridge methods directly, as a page script would. Results are read from the shadow
 * WebView (last loaded URL, history, reload and back counts) and from the shadow activity's
 * started intents. Membership and login are static, so they are reset around every test.
 */
package com.galnovel.webpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortunenewxinwen.XinWenActivity;
import com.galnovel.host.Backend;
import com.galnovel.joy.JoyDetailActivity;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.WebPageActivity;

/** The in-app web page: its URL and options, the error page, and the JS object "fortune" called as the page calls it. */
@RunWith(RobolectricTestRunner.class)
public class WebAcvitityTest {
	@Rule
	public final Backend backend = new Backend();

	/**
	 * The application context, used for intents, assets and default preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.loggedOut();
		// isMember is static and survives between tests. It is reset here and in tearDown because
		// one test sets it to true.
		AdUtils.isMember = false;
	}

	@After
	public void tearDown() {
		AdUtils.isMember = false;
	}

	/**
	 * The page URL is the app's domain plus the path, and extra is the option string the screen
	 * parses, empty for none.
	 */
	private WebAcvitity open(String page, String extra) {
		return Robolectric.buildActivity(WebAcvitity.class, new Intent(app, WebAcvitity.class)
				.putExtra(WebAcvitity.WEBURL_TAG, "http://" + HttpUtils.sDomainName + page).putExtra(WebAcvitity.EXTRA_INFO, extra))
				.setup().get();
	}

	private static ZWebView web(WebAcvitity page) {
		return (ZWebView) page.findViewById(R.id.webview);
	}

	private static String loaded(WebAcvitity page) {
		return shadowOf(web(page)).getLastLoadedUrl();
	}

	/** The page's object "fortune", as its scripts see it. */
	private static WebJsInterface fortune(WebAcvitity page) {
		return (WebJsInterface) shadowOf(web(page)).getJavascriptInterface("fortune");
	}

	/**
	 * Returns the title only when the top bar is visible, and null otherwise.
	 */
	private String title(WebAcvitity page) {
		return page.findViewById(R.id.webpage_top).getVisibility() == View.VISIBLE
				? ((TextView) page.findViewById(R.id.top_title)).getText().toString() : null;
	}

	@Test
	public void feedbackPageLoadsWithTheAppsQueryAndTheBackendServesIt() throws Exception {
		Accounts.login("小明", "abc123");
		WebAcvitity page = open("/webpage_jumper.php", "type=14&isfullscreen=0");
		String url = loaded(page);
		// The loaded URL is the page plus the app's query, in this order: isfanti (1 when
		// PublicUtils.YUYAN is 0), membership, the saved sign ids, user id 1, channel and version,
		// then the extra string as given, and ZWebView.MYTAG last.
		assertEquals("http://" + HttpUtils.sDomainName + "/webpage_jumper.php?isfanti=" + (PublicUtils.YUYAN == 0 ? 1 : 0)
				+ "&ismember=0&xingzuoid=0&shengxiaoid=0&userid=1&channel=official&version=1&nowversion=1&type=14&isfullscreen=0&mytag="
				+ ZWebView.MYTAG, url);
		assertTrue(Backend.get(url).contains("<form method=\"post\" action=\"/?main_page=feedback\">"));
		// There is no webpagetitle option, so the top bar is hidden.
		assertNull(title(page));
		// isfullscreen=0 leaves FLAG_FULLSCREEN clear.
		assertEquals(0, page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Test
	public void optionsSetTitleFullScreenCacheBackAndBrowser() {
		// Each option in turn: webpagetitle shows the bar with that title, and isfullscreen=1 sets
		// FLAG_FULLSCREEN. isusecache=0 turns the cache off, isbackclose=1 makes back close the
		// page, and isforcewebbrowser=1 sends links and downloads out of the app.
		WebAcvitity page = open("/pages/bridge.html", "webpagetitle=我的星座&isfullscreen=1&isusecache=0&isbackclose=1&isforcewebbrowser=1");
		assertEquals("我的星座", title(page));
		assertTrue((page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(WebSettings.LOAD_NO_CACHE, web(page).getSettings().getCacheMode());
		// links and downloads go to the browser
		assertTrue(shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), "http://example.org/a.html"));
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
		shadowOf(web(page)).getDownloadListener().onDownloadStart("http://example.org/a.apk", "", "", "", 1);
		assertEquals("http://example.org/a.apk", shadowOf(page).getNextStartedActivity().getDataString());
		// back closes the page even with a history
		shadowOf(web(page)).pushEntryToHistory("http://example.org/a.html");
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());

		WebAcvitity plain = open("/pages/bridge.html", "");
		// With no options, the cache mode stays at its default and a link loads in the same view.
		assertEquals(WebSettings.LOAD_DEFAULT, web(plain).getSettings().getCacheMode());
		shadowOf(web(plain)).getWebViewClient().shouldOverrideUrlLoading(web(plain), "http://example.org/b.html");
		assertEquals("http://example.org/b.html", loaded(plain));
		assertNull(shadowOf(plain).getNextStartedActivity());
		shadowOf(web(plain)).setCanGoBack(true);
		// Back with history goes back once and keeps the page open.
		plain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web(plain)).getGoBackInvocations());
		assertFalse(plain.isFinishing());
	}

	@Test
	public void failedPageShowsTheErrorPageWhoseButtonReloads() throws Exception {
		WebAcvitity page = open("/pages/bridge.html", "");
		String url = loaded(page);
		// a failed part of another page is left to the page
		shadowOf(web(page)).getWebViewClient().onReceivedError(web(page), -2, "", "http://example.org/x.png");
		// The error is for an image URL, not the page's own, so nothing is reloaded.
		assertEquals(url, loaded(page));
		shadowOf(web(page)).getWebViewClient().onReceivedError(web(page), -2, "", url);
		// An error for the page's own URL swaps in the bundled error page, tagged with
		// ZWebView.MYTAG.
		assertEquals("file:///android_asset/webview_error_page.html?mytag=" + ZWebView.MYTAG, loaded(page));
		String errorPage = new String(app.getAssets().open("webview_error_page.html").readAllBytes(), "UTF-8");
		// The error page's script calls fortune.beginload(); calling it here returns to the URL
		// that failed.
		assertTrue(errorPage.contains("fortune.beginload()"));
		fortune(page).beginload();
		Backend.until(() -> url.equals(loaded(page)));
	}

	@Test
	public void bridgeOpensScreensByClassNameWithTheirExtras() {
		WebAcvitity page = open("/pages/bridge.html", "");
		// The key "onejoyid" and the value 2 go into the intent as an int extra, and the page
		// stays open.
		fortune(page).openactivitywithint(JoyDetailActivity.class.getName(), "onejoyid", 2, "", 0, "0", "0");
		Intent joke = shadowOf(page).getNextStartedActivity();
		assertEquals(JoyDetailActivity.class.getName(), joke.getComponent().getClassName());
		assertEquals(2, joke.getIntExtra("onejoyid", -1));
		assertFalse(page.isFinishing());

		// the page's items open a joke or a news item
		fortune(page).itemclick(1, 3);
		// itemclick type 1 opens a joke with the id as onejoyid; type 2 opens a news item with the
		// id as onexinwenid.
		assertEquals(3, shadowOf(page).getNextStartedActivity().getIntExtra("onejoyid", -1));
		fortune(page).itemclick(2, 1);
		Intent news = shadowOf(page).getNextStartedActivity();
		assertEquals(XinWenActivity.class.getName(), news.getComponent().getClassName());
		assertEquals(1, news.getIntExtra("onexinwenid", -1));

		// a screen for the signed-in only asks to log in first
		fortune(page).openactivity("com.galnovel.msg.MainActivity", "", "", "", "", "1", "0");
		// The "1" marks a target that needs login. Logged out, only the login screen is started
		// and the target never follows.
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(page).getNextStartedActivity());
		// an unknown class opens nothing
		fortune(page).openactivity("com.galnovel.NoSuchActivity", "", "", "", "", "0", "0");
		assertNull(shadowOf(page).getNextStartedActivity());

		// After the class name come key and value pairs, here title and pageurl. Unlike the
		// earlier calls, this one also finishes the page.
		fortune(page).openactivity(WebPageActivity.class.getName(), "title", "本周运势", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "pageurl", "http://" + HttpUtils.sDomainName + "/pages/week.html", "0", "1");
		Intent week = shadowOf(page).getNextStartedActivity();
		assertEquals(WebPageActivity.class.getName(), week.getComponent().getClassName());
		assertEquals("本周运势", week.getStringExtra("title"));
		assertTrue(week.getStringExtra("pageurl").endsWith("/pages/week.html"));
		assertTrue(page.isFinishing());
	}

	@Test
	public void bridgeTellsTheLoginStateAndLogsIn() throws Exception {
		WebAcvitity page = open("/pages/bridge.html", "");
		// Logged out, islogin and checklogin both return 0. checklogin also starts the login
		// screen, as tologin does.
		assertEquals(0, fortune(page).islogin());
		assertEquals(0, fortune(page).checklogin());
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		fortune(page).tologin();
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		Accounts.login("小明", "abc123");
		assertEquals(1, fortune(page).islogin());
		assertEquals(1, fortune(page).checklogin());
		// Logged in, checklogin starts nothing.
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(1, fortune(page).getuserid());
		assertEquals("小明", fortune(page).getusername());
		// the page signs the backend's pages with the auth code it gets
		String inbox = Backend.get("http://" + HttpUtils.sDomainName + "/?main_page=user_msg&user_id=1&auth_code=" + fortune(page).getauthcode());
		assertTrue(inbox, inbox.contains("<http-status>3</http-status>"));
	}

	@Test
	public void buyingThroughTheBridgeCallsBackBuyOver() throws Exception {
		Accounts.login("小明", "abc123");
		WebAcvitity page = open("/pages/bridge.html", "");
		// Buying product 1 shows a progress dialog for the price request and then a confirm
		// dialog.
		fortune(page).buyaction(1, 0);
		Dialog progress = ShadowDialog.getLatestDialog();
		Backend.until(() -> !progress.isShowing());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// On yes, the bridge calls the page's buyOver with the product id, and the balance drops
		// from 100 to 70.
		Backend.until(() -> "javascript: buyOver(1)".equals(loaded(page)));
		assertEquals("购买成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		assertTrue(backend.page("main_page=user_moneyupdate&user_id=1").contains("<u_money>70</u_money>"));

		// bought before: the page hears it at once
		web(page).loadUrl("about:blank");
		fortune(page).buyaction(1, 0);
		Backend.until(() -> "javascript: buyOver(1)".equals(loaded(page)));
		assertTrue(backend.page("main_page=user_moneyupdate&user_id=1").contains("<u_money>70</u_money>"));
	}

	@Test
	public void bridgeKeepsMemberVersionBalancesSignsAndOpensTheMarket() {
		Accounts.login("小明", "abc123");
		WebAcvitity page = open("/pages/bridge.html", "");
		WebJsInterface fortune = fortune(page);
		assertEquals(0, fortune.ismember());
		AdUtils.isMember = true;
		// ismember reads AdUtils.isMember on each call, not a value fixed when the page opened.
		assertEquals(1, fortune.ismember());
		assertEquals(1, fortune.getversioncode());
		assertEquals("1.0", fortune.getversionname());
		assertEquals("official", fortune.getchannel());
		assertEquals("1", fortune.getWebVersion());
		assertEquals(1, fortune.classIsExist(WebAcvitity.class.getName()));
		assertEquals(0, fortune.classIsExist("com.galnovel.NoSuchActivity"));

		fortune.updatemoney(500);
		fortune.updatepoints(60);
		// userInfoInit reloads the user info, so 500 and 60 were stored, not only set in memory.
		UserInfoUtils.userInfoInit(app);
		assertEquals(500, UserInfoUtils.sUserInfo.getUserMoney());
		assertEquals(60, UserInfoUtils.sUserInfo.getUserPoints());

		fortune.saveshengxiao(5);
		// itemclick with type −6 saves sign 3 under xingzuoid_key instead of opening a screen.
		fortune.itemclick(-6, 3);
		assertEquals(5, fortune.readshengxiao());
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("xingzuoid_key", 0));
		// A new page carries the stored values in its query: member 1, sign 3 and shengxiao 5.
		assertTrue(loaded(open("/pages/bridge.html", "")).contains("&ismember=1&xingzuoid=3&shengxiaoid=5&"));

		fortune.gotomarket();
		// gotomarket opens the store page for this app's own package.
		assertEquals("market://details?id=" + app.getPackageName(), shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void bridgeGoesBackReloadsRetitlesAndCloses() {
		WebAcvitity page = open("/pages/bridge.html", "");
		shadowOf(web(page)).setCanGoBack(true);
		fortune(page).goBack();
		fortune(page).reloadpage();
		fortune(page).initnewtitle("星座详批");
		// Only the reload is waited for through Backend.until; goBack and the new title are
		// checked once the reload has run.
		Backend.until(() -> shadowOf(web(page)).getReloadInvocations() == 1);
		assertEquals(1, shadowOf(web(page)).getGoBackInvocations());
		assertEquals("星座详批", title(page));
		// The top bar's back button and the bridge's closepage both finish the page.
		page.findViewById(R.id.back_imagebutton).performClick();
		assertTrue(page.isFinishing());
		WebAcvitity other = open("/pages/bridge.html", "");
		fortune(other).closepage();
		assertTrue(other.isFinishing());
	}

	@Test
	public void testScreenOpensTheWebPageOfTheBackend() throws Exception {
		TestAcvitity test = Robolectric.buildActivity(TestAcvitity.class).setup().get();
		Intent started = shadowOf(test).getNextStartedActivity();
		// The test screen starts the web page on webpage_jumper.php and closes itself. The
		// backend's page then holds a call to fortune.openactivitywithint.
		assertEquals("http://" + HttpUtils.sDomainName + "/webpage_jumper.php", started.getStringExtra(WebAcvitity.WEBURL_TAG));
		assertTrue(test.isFinishing());
		WebAcvitity page = Robolectric.buildActivity(WebAcvitity.class, started).setup().get();
		assertTrue(Backend.get(loaded(page)).contains("fortune.openactivitywithint("));
	}
}
