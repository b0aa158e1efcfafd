/*
 * Starts the main activity through Start and checks its tabs against the Backend rule's server.
 * For YUNSHI it checks the page URL, its bridge links, the error page and its retry. For CEPING it
 * checks the page, the bundled offline page and the sub-tabs. For GENGDUO it checks the account
 * fields and links, and it covers reloading after signing out and in. Links are replayed with
 * Start.js, which needs the script text to appear in the served HTML. setUp signs out, and each
 * test calls Start.laterUpdate before using tabs.
 */
package com.galnovel.fortune.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galnovel.fortune.FortuneMainActivity;
import com.galnovel.fortune.General2Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.SettingActivity;
import com.galnovel.fortune.Start;
import com.galnovel.fortune.SuanMingMoreActivity;
import com.galnovel.fortunenewxinwen.XinWenActivity;
import com.galnovel.host.Backend;
import com.galnovel.joy.JoyDetailActivity;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.UserInfoActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.mission.MissionActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.shop.CreditActivity;
import com.galnovel.wealth.MoneyActivity;
import com.galnovel.wealth.PointsActivity;

/** The main screen's own tabs: the horoscope page and its bridge, the evaluations with the psychology tests, the more tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	/**
	 * The indexes follow the order of the tab ids in Start.show.
	 */
	private static final int YUNSHI = 0, CEPING = 1, JOY = 2, XIAOZU = 3, GENGDUO = 4;

	private static WebView page(View tab) {
		return (WebView) tab.findViewById(R.id.webview);
	}

	private static String started(FortuneMainActivity main) {
		// The intent is removed as it is read, so each call sees one start. null means nothing was
		// started, which makes the assertEquals failure name the expected class.
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theHoroscopePageChoosesASignAndOpensWhatItLinks() throws Exception {
		FortuneMainActivity main = Start.main(null).get();
		Start.laterUpdate();
		YunShiFragment yunshi = (YunShiFragment) Start.tab(main, YUNSHI);
		WebView page = page(yunshi.getView());
		String url = shadowOf(page).getLastLoadedUrl();
		// No sign is stored yet, so the first load asks for xingzuoid=0.
		assertTrue(url, url.startsWith("http://" + backend.server.host() + "/yunshi_jumper.php?xingzuoid=0&"));
		assertTrue(url.endsWith("&mytag=demotag0000000000000000000000"));
		// The HTML is fetched so Start.js can confirm each replayed link is on the page.
		String html = Backend.get(url);
		assertTrue(html.contains("白羊座今日运势"));

		// the page's link to another sign
		Start.js(page, html, "fortune.itemclick(-6,3);fortune.beginload()");
		Backend.until(() -> shadowOf(page).getLastLoadedUrl().contains("xingzuoid=3&"));
		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("xingzuoid_key", 0));
		assertTrue(Backend.get(shadowOf(page).getLastLoadedUrl()).contains("巨蟹座今日运势"));

		// First arguments 1 and 2 open JoyDetailActivity and XinWenActivity.
		Start.js(page, html, "fortune.itemclick(1,1)");
		Backend.until(() -> true);
		assertEquals(JoyDetailActivity.class.getName(), started(main));
		Start.js(page, html, "fortune.itemclick(2,1)");
		Backend.until(() -> true);
		assertEquals(XinWenActivity.class.getName(), started(main));
		// Item 3 runs with PublicUtils.sCurrentContext set to the main activity. Its start is
		// awaited with peekNextStartedActivity, which leaves the intent for started to read.
		PublicUtils.sCurrentContext = main;
		Start.js(page, html, "fortune.itemclick(3,1)");
		Backend.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		// Only the package prefix is checked, not the class.
		assertTrue(started(main).startsWith("com.galnovel.fortunepsy."));
		// A class name given to tuijianclick is started without any wait.
		Start.js(page, html, "fortune.tuijianclick('com.galnovel.fortune.SuanMingMoreActivity','')");
		assertEquals(SuanMingMoreActivity.class.getName(), started(main));
		// the modules the app opens only from a recommendation
		String[][] modules = { { "qifu.MainActivity", "祈福灯" }, { "wish.MainActivity", "心愿墙" },
				{ "zyytarot.TartorMainActivity", "塔罗牌" }, { "jiemeng.MainActivity", "周公解梦" },
				{ "fortunenewxinwen.MainActivity", "星座资讯" }, { "adbyzyy.MainActivity", "精品推荐" } };
		for (String[] module : modules) {
			Start.js(page, html, "fortune.tuijianclick('com.galnovel." + module[0] + "','" + module[1] + "')");
			assertEquals("com.galnovel." + module[0], started(main));
		}

		// the links handed to the main screen switch its tabs
		int[][] links = { { -1, CEPING }, { -2, JOY }, { -3, XIAOZU }, { -5, GENGDUO } };
		for (int[] link : links) {
			Start.js(page, html, "fortune.itemclick(" + link[0] + ",0)");
			Backend.until(() -> true);
			assertFalse(Start.tab(main, link[1]).isHidden());
			assertTrue(Start.tab(main, YUNSHI).isHidden());
			// Showing YUNSHI again puts the next link in the same starting state.
			Start.show(main, YUNSHI);
		}
	}

	@Test
	public void aHoroscopeThatDoesNotLoadShowsTheErrorPageWhoseRetryReloads() throws Exception {
		FortuneMainActivity main = Start.main(null).get();
		Start.laterUpdate();
		YunShiFragment yunshi = (YunShiFragment) Start.tab(main, YUNSHI);
		WebView page = page(yunshi.getView());
		String url = shadowOf(page).getLastLoadedUrl();
		// The error is raised directly with code -2 and the page's own URL.
		yunshi.onReceivedError(-2, url);
		String error = shadowOf(page).getLastLoadedUrl();
		assertEquals("file:///android_asset/webview_error_page.html?mytag=demotag0000000000000000000000", error);
		String errorPage;
		try (java.io.InputStream in = app.getAssets().open("webview_error_page.html")) {
			// The bundled error page is read so Start.js can find beginload in its text;
			// readAllBytes needs Java 9 or later.
			errorPage = new String(in.readAllBytes(), "UTF-8");
		}
		// the error page is the tab's own: the close button hides on it
		yunshi.checkPage(error);
		assertEquals(View.GONE, main.findViewById(R.id.close).getVisibility());
		// Retry from the error page must load the original URL again.
		Start.js(page, errorPage, "fortune.beginload()");
		Backend.until(() -> url.equals(shadowOf(page).getLastLoadedUrl()));
	}

	@Test
	public void theEvaluationsOpenTheCalculatorsAndThePsychologyTests() throws Exception {
		// With the source "ceping", the CEPING page is loaded from webpage_jumper.php with type=2.
		FortuneMainActivity main = Start.main("ceping").get();
		Start.laterUpdate();
		View ceping = Start.tab(main, CEPING).getView();
		WebView page = page(ceping.findViewById(R.id.cepingview));
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://" + backend.server.host() + "/webpage_jumper.php?type=2&"));
		String html = Backend.get(url);
		// The int parameter becomes 5, the quoted arguments become strings, and the started
		// General2Activity carries type 5.
		Start.js(page, html, "fortune.openactivitywithint('com.galnovel.fortune.General2Activity','type',5,'',0,'0','0')");
		Intent calculator = shadowOf(main).getNextStartedActivity();
		assertEquals(General2Activity.class.getName(), calculator.getComponent().getClassName());
		assertEquals(5, calculator.getIntExtra("type", -1));

		// offline: the bundled page instead
		((CePingView) ceping.findViewById(R.id.cepingview)).onReceivedError(-2, url);
		// Offline, the bundled index.html is loaded with its own tag.
		assertEquals("file:///android_asset/xingzuotab/xingzuotab/index.html?mytag=yangyangzyy5100347262537338347",
				shadowOf(page).getLastLoadedUrl());
		// Opening and closing the asset proves it exists; a missing asset throws an IOException.
		app.getAssets().open("xingzuotab/xingzuotab/index.html").close();

		// the second sub-tab: the psychology tests with their menu
		ceping.findViewById(R.id.psy_textview).performClick();
		// The psy sub-tab hides cepingview with GONE and shows psyview together with the menu.
		assertEquals(View.GONE, ceping.findViewById(R.id.cepingview).getVisibility());
		assertEquals(View.VISIBLE, ceping.findViewById(R.id.psyview).getVisibility());
		assertEquals(View.VISIBLE, ceping.findViewById(R.id.public_menu_view).getVisibility());
		ceping.findViewById(R.id.public_menu_view).performClick();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		ceping.findViewById(R.id.ceping_textview).performClick();
		assertEquals(View.VISIBLE, ceping.findViewById(R.id.cepingview).getVisibility());
		// Back on cepingview the menu is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, ceping.findViewById(R.id.public_menu_view).getVisibility());
	}

	@Test
	public void theMoreTabShowsTheBackendsAccountAndLinksToEachModule() throws Exception {
		Accounts.login("小明", "abc123");
		int id = UserInfoUtils.sUserInfo.getUserId();
		// The reply is requested the way the GENGDUO tab requests it. auth_code is the MD5 of the
		// user id, "@" and the auth code, e.g. id 5 hashes "5@" followed by the auth code.
		String reply = backend.page("main_page=user_infoupdate&user_id=" + id + "&auth_code="
				+ PublicUtils.stringToMD5(id + "@" + UserInfoUtils.sUserInfo.getAuthCode()));
		FortuneMainActivity main = Start.main(null).get();
		Start.laterUpdate();
		Start.show(main, GENGDUO);
		View more = Start.tab(main, GENGDUO).getView();
		// the backend tells of missions not done today: the one-time tip
		assertTrue(reply, reply.contains("<newmission_tip>yes</newmission_tip>"));
		// The tip dialog is told apart from the update dialog by lacking R.id.quxiao.
		Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.quxiao) == null);
		assertEquals("小明", text(more, R.id.gengduo_user_name));
		// Each field shown must equal the text inside its tag in the reply.
		assertTrue(reply.contains("<user_money>" + text(more, R.id.xingbi_textview) + "</user_money>"));
		assertTrue(reply.contains("<user_points>" + text(more.findViewById(R.id.jifen_layout), R.id.info_textview) + "</user_points>"));
		assertTrue(reply.contains("<level_id>" + text(more.findViewById(R.id.level_layout), R.id.info_textview) + "</level_id>"));
		assertTrue(reply.contains("<level_name>" + text(more, R.id.gengduo_levelname_tip) + "</level_name>"));
		int unread = UserInfoUtils.sUserInfo.getUnReadMsg();
		assertTrue(reply.contains("<unread_msg>" + unread + "</unread_msg>"));
		// The tip shows only with unread messages; otherwise it is INVISIBLE.
		assertEquals(unread > 0 ? View.VISIBLE : View.INVISIBLE, more.findViewById(R.id.msg_tip).getVisibility());

		// Each row is a view id and the activity its click starts. Level, points and level name
		// all open PointsActivity.
		Object[][] links = { { R.id.gengduo_msg_item, com.galnovel.msg.MainActivity.class },
				{ R.id.gengduo_xitongshezhi_item, SettingActivity.class }, { R.id.gengduo_renwu_item, MissionActivity.class },
				{ R.id.level_layout, PointsActivity.class }, { R.id.jifen_layout, PointsActivity.class },
				{ R.id.gengduo_levelname_layout, PointsActivity.class }, { R.id.xingbi_layout, MoneyActivity.class },
				{ R.id.gengduo_shangcheng_item, CreditActivity.class }, { R.id.gengduo_user_name, UserInfoActivity.class },
				{ R.id.gengduo_userface_layout, UserInfoActivity.class } };
		for (Object[] link : links) {
			more.findViewById((Integer) link[0]).performClick();
			assertEquals(((Class<?>) link[1]).getName(), started(main));
		}
	}

	@Test
	public void signingOutAndInRefreshesTheHoroscopeAndTheMoreTab() {
		Accounts.login("小明", "abc123");
		int id = UserInfoUtils.sUserInfo.getUserId();
		FortuneMainActivity main = Start.main(null).get();
		Start.laterUpdate();
		WebView page = page(Start.tab(main, YUNSHI).getView());
		// Signed in, the page URL carries the user id.
		assertTrue(shadowOf(page).getLastLoadedUrl().contains("&userid=" + id + "&"));
		Start.show(main, GENGDUO);
		View more = Start.tab(main, GENGDUO).getView();
		more.findViewById(R.id.gengduo_user_name).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult profile = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(UserInfoActivity.class.getName(), profile.intent.getComponent().getClassName());
		// the profile signs out and finishes with its tag
		Accounts.loggedOut();
		shadowOf(main).receiveResult(profile.intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("tag", "loginout"));
		// Waits until the page reloads without the old user id.
		Backend.until(() -> !shadowOf(page).getLastLoadedUrl().contains("&userid=" + id + "&"));
		assertEquals(main.getString(R.string.gengduo_weidenglu_tip), text(more, R.id.gengduo_user_name));
		more.findViewById(R.id.gengduo_user_name).performClick();
		// Signed out, the name opens LoginActivity.
		assertEquals(LoginActivity.class.getName(), started(main));

		// signed in again: the login screen's broadcast reloads both
		Accounts.login("小红", "abc123");
		int other = UserInfoUtils.sUserInfo.getUserId();
		// After this sign in, only this broadcast triggers the reload of both the page and the
		// GENGDUO tab.
		app.sendBroadcast(new Intent("login_action").putExtra("type", "loginsucc"));
		Backend.until(() -> shadowOf(page).getLastLoadedUrl().contains("&userid=" + other + "&"));
		assertEquals("小红", text(more, R.id.gengduo_user_name));
		assertEquals(String.valueOf(UserInfoUtils.sUserInfo.getUserMoney()), text(more, R.id.xingbi_textview));
	}
}
