/*
 * Drives MainActivity against the Backend rule's server and checks five things: the category grid,
 * the paged news list, opening a story, per-account favourites and the one-time upload of
 * favourites kept in sc files. Each test starts logged out and calls News.baiduBanners() in setUp,
 * then opens the screen through open(). Loads are asynchronous, so every check on the grid or list
 * first waits with Backend.until. The helpers categories and rows then read the screen by
 * rendering adapter views rather than on-screen children. favour seeds a backend favourite
 * directly through XinWenUtils.shouCang, without going through the UI.
 */
package com.galnovel.fortunenewxinwen;

import static com.galnovel.fortunenewxinwen.News.started;
import static com.galnovel.fortunenewxinwen.News.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/** The news list: categories (cache, asset, backend), pages by category, favourites, and the legacy favourites upload. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The rule owns the test server; a test stops it to run the screen offline.
	 */
	@Rule
	public final Backend backend = new Backend();

	/**
	 * Application context, used to build the cache paths and to reach the default shared
	 * preferences.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.loggedOut();
		News.baiduBanners();
	}

	/**
	 * MainActivity is opened the way the app opens it: XinWenUtils.openXinWen starts it from a
	 * plain Activity, and started(from) returns that intent so the screen is built with the same
	 * extras.
	 */
	private static MainActivity open() {
		Activity from = Robolectric.buildActivity(Activity.class).setup().get();
		XinWenUtils.openXinWen(from);
		return Robolectric.buildActivity(MainActivity.class, started(from)).setup().get();
	}

	/** The categories as shown, the selected one in brackets. */
	private static String categories(MainActivity main) {
		GridView grid = (GridView) main.findViewById(R.id.xw_leibie_gridview);
		StringBuilder names = new StringBuilder();
		// Walks the adapter, not the grid's children, so every category is listed whether or not
		// it is laid out.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView name = (TextView) grid.getAdapter().getView(i, null, grid);
			// The selected category is told apart only by its taoluncolor text colour, so
			// "[全部]|星座|..." means the first category is chosen.
			boolean selected = name.getCurrentTextColor() == main.getResources().getColor(R.color.taoluncolor);
			names.append(selected ? "[" + name.getText() + "]" : name.getText()).append('|');
		}
		return names.toString();
	}

	private static String rows(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.xw_listview);
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row contributes its R.id.biaoti text followed by '|', from a freshly rendered
			// adapter view.
			rows.append(text(list.getAdapter().getView(i, null, list), R.id.biaoti)).append('|');
		}
		return rows.toString();
	}

	private static void choose(MainActivity main, int position) {
		GridView grid = (GridView) main.findViewById(R.id.xw_leibie_gridview);
		// Uses getChildAt, so the grid must already have laid out the item at this position; the
		// position is passed as the id too.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private File cache(String name) {
		// The category cache lives in the "databasesm" directory as the package name, "-" and the
		// given name; tests wait for it to appear or write it to seed the categories.
		return new File(PublicUtils.getFilePath(app, "databasesm"), app.getPackageName() + "-" + name);
	}

	/**
	 * Adds a favourite for the logged-in user through the same call the app uses; the one-element
	 * array lets the handler lambda hand the reply status back.
	 */
	private void favour(int newsId) {
		String[] status = new String[1];
		XinWenUtils.shouCang(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), newsId, true,
				new Handler(Looper.getMainLooper(), msg -> {
					status[0] = ((XWShouCangBean) msg.obj).getStatus();
					return true;
				}));
		// Only status "3" ends the wait; any other reply keeps it waiting.
		Backend.until(() -> "3".equals(status[0]));
	}

	@Test
	public void newsPageByPageAndByCategory() {
		// The first page holds four rows, numbered from 1 in their titles.
		MainActivity main = open();
		assertEquals("[全部]|星座|生肖|我的收藏|", categories(main));
		Backend.until(() -> main.listView.listItemBeans.size() == 4);
		assertEquals("1.[星座]白羊座本周桃花运上升|2.[星座]十二星座的幸运色|3.[生肖]属马的人今年运势如何|4.[星座]水瓶座的独立与温柔|", rows(main));
		assertEquals("4", text(((ListView) main.findViewById(R.id.xw_listview)).getAdapter().getView(0, null, null), R.id.renum));
		// Once the list has loaded, the categories fetched from the backend are also written to
		// the cache file.
		Backend.until(() -> cache("xinwen_leibies.xml").exists());

		// A footer refresh appends the fifth row; the next finds nothing more and only toasts; a
		// header refresh reloads the first page, back to four rows.
		main.listView.onFooterRefresh(null);
		Backend.until(() -> main.listView.listItemBeans.size() == 5);
		assertTrue(rows(main).endsWith("|5.[生肖]生肖配对小常识|"));
		main.listView.onFooterRefresh(null);
		Backend.until(() -> "没有更多资讯了".equals(ShadowToast.getTextOfLatestToast()));
		main.listView.onHeaderRefresh(null);
		Backend.until(() -> main.listView.listItemBeans.size() == 4);

		// Choosing the second category moves the brackets and reloads with only its three rows,
		// renumbered 1 to 3.
		choose(main, 1);
		assertEquals("全部|[星座]|生肖|我的收藏|", categories(main));
		Backend.until(() -> main.listView.listItemBeans.size() == 3);
		assertEquals("1.[星座]白羊座本周桃花运上升|2.[星座]十二星座的幸运色|3.[星座]水瓶座的独立与温柔|", rows(main));

		ListView list = (ListView) main.findViewById(R.id.xw_listview);
		// Clicking the second visible row starts XinWenActivity; started(main) returns that
		// intent, and the story's title and first content row come from it.
		list.getChildAt(1).performClick();
		XinWenActivity news = Robolectric.buildActivity(XinWenActivity.class, started(main)).setup().get();
		assertEquals("十二星座的幸运色", text(news, R.id.public_top_title));
		assertEquals("红色、金色和紫色是最常见的幸运色。", text(((ListView) news.findViewById(R.id.detail_listview)).getChildAt(0), R.id.content));
	}

	@Test
	public void categoriesComeFromTheCacheElseTheAsset() {
		// With the server stopped, the grid still shows the four categories (not read from the
		// cache or the backend), while the list shows the connection-failure tip.
		backend.server.stop();
		MainActivity offline = open();
		assertEquals("[全部]|星座|生肖|我的收藏|", categories(offline));
		Backend.until(() -> "网络连接失败，请稍后再试".equals(text(offline, R.id.info_tip)));

		// A cache file with status 1 wins over that source on the next open: the grid shows
		// exactly its two names, the first selected.
		PublicUtils.writeFile(cache("xinwen_leibies.xml").getPath(), "<root><status>1</status><leibie><leibieid>-1</leibieid>"
				+ "<name>全部</name></leibie><leibie><leibieid>7</leibieid><name>旧类别</name></leibie></root>", false);
		assertEquals("[全部]|旧类别|", categories(open()));
	}

	@Test
	public void favouritesNeedLoginAndListTheUsersOwn() {
		MainActivity main = open();
		Backend.until(() -> main.listView.listItemBeans.size() == 4);
		// Logged out, choosing the fourth category starts LoginActivity and leaves both the
		// selection and the four loaded rows unchanged.
		choose(main, 3);
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
		assertEquals("[全部]|星座|生肖|我的收藏|", categories(main));
		assertEquals(4, main.listView.listItemBeans.size());

		// After login the same choice loads this user's favourites, empty at first. Two are then
		// added, and the action button reloads them newest first, 5 before 3.
		Accounts.login("小明", "abc123");
		choose(main, 3);
		Backend.until(() -> "还没有收藏的资讯".equals(text(main, R.id.info_tip)));
		favour(3);
		favour(5);
		main.findViewById(R.id.action_button).performClick();
		Backend.until(() -> main.listView.listItemBeans.size() == 2);
		assertEquals("1.[生肖]生肖配对小常识|2.[生肖]属马的人今年运势如何|", rows(main));
		// The favourite ids are also kept locally in a string set keyed by "xw_shoucang_key" plus
		// the user id, here id 1.
		assertEquals(new HashSet<>(Arrays.asList("3", "5")), PublicUtils.getPreStringSet(
				PreferenceManager.getDefaultSharedPreferences(app), "xw_shoucang_key1"));

		// A second account sees an empty list and an empty local set of its own, not the first
		// account's favourites.
		Accounts.login("小红", "abc123");
		choose(main, 3);
		Backend.until(() -> main.findViewById(R.id.info_tip_layout).isShown() && "还没有收藏的资讯".equals(text(main, R.id.info_tip)));
		assertTrue(PublicUtils.getPreStringSet(PreferenceManager.getDefaultSharedPreferences(app),
				"xw_shoucang_key" + UserInfoUtils.sUserInfo.getUserId()).isEmpty());

		// With an auth code the backend rejects, the reload sends the user to LoginActivity; the
		// wait is for any started activity because the reply arrives asynchronously.
		UserInfoUtils.sUserInfo.setAuthCode("stale");
		main.findViewById(R.id.action_button).performClick();
		Backend.until(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void legacyFavouritesAreUploadedOnce() {
		Accounts.login("小明", "abc123");
		File dir = new File(PublicUtils.getFilePath(app, "databasesm"));
		// Favourites kept in a file, "#"-separated, for user 1; user 2 has an empty file.
		PublicUtils.writeFile(new File(dir, "sc1.txt").getPath(), "2#4#", false);
		PublicUtils.writeFile(new File(dir, "sc2.txt").getPath(), "", false);
		// The DOSHOUCANG_KEY preference turns true when the upload finishes, which is what the
		// wait watches.
		XinWenUtils.doShouCangs(app);
		Backend.until(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean(XinWenUtils.DOSHOUCANG_KEY, false));
		// Both ids from sc1.txt reached the backend, listed as 4 then 2, and the empty sc2.txt was
		// removed.
		assertEquals(Arrays.asList(4, 2), News.favourites());
		assertFalse(new File(dir, "sc2.txt").exists());
	}
}
