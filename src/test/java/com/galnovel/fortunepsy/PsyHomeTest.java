/*
 * Robolectric tests of the tests home, both MainActivity and the PsyView form, and of one
 * category's list in TiListActivity. setUp logs out, clears the default shared preferences and
 * deletes every file in the databasesm folder, so page counts and cached backend pages never carry
 * over between tests. Entries flagged isBenDi come from shipped assets; a list counts as loaded
 * from the network only when it is non-empty and no entry carries that flag. Pointing
 * HttpUtils.sDomainName at an unreachable address makes a screen show only what it has locally.
 */
package com.galnovel.fortunepsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.views.PsyView;
import com.galnovel.fortunepsy.views.TiListView;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;

/** The tests home (the fragment and the view) and the tests of one category, from the shipped pages then the backend. */
@RunWith(RobolectricTestRunner.class)
public class PsyHomeTest {
	@Rule
	public final Backend backend = new Backend();

	/**
	 * Default shared preferences, which hold page counts under keys like "1-pagenum0" and
	 * "1-pagenum1".
	 */
	private SharedPreferences preferences;

	@Before
	public void setUp() {
		Accounts.loggedOut();
		preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		preferences.edit().clear().commit();
		// Removes the cached backend pages, so each test starts with no saved copy.
		for (File file : new File(PublicUtils.getFilePath(RuntimeEnvironment.getApplication(), "databasesm")).listFiles()) {
			file.delete();
		}
	}

	private static List<String> titles(TiListView list) {
		List<String> titles = new ArrayList<>();
		for (TiBean bean : list.listItemBeans) {
			// "(asset)" marks isBenDi entries, so one assertion checks both titles and origin.
			titles.add(bean.tiId + bean.biaoti + (bean.isBenDi ? "(asset)" : ""));
		}
		return titles;
	}

	private static boolean fromNetwork(TiListView list) {
		// The emptiness check matters: noneMatch is true on an empty stream, so a list that has
		// not loaded would otherwise count as from the network.
		return !list.listItemBeans.isEmpty() && list.listItemBeans.stream().noneMatch(bean -> bean.isBenDi);
	}

	@Test
	public void homeShowsCategoriesAndFeaturedTestsAndItsMenuOpensTheScreens() {
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("心理测试", ((TextView) home.findViewById(R.id.public_top_title)).getText().toString());
		GridView grid = (GridView) home.findViewById(com.galnovel.publicutils.R.id.items_grid);
		// The grid shows eight category buttons.
		assertEquals(8, grid.getAdapter().getCount());

		TiListView list = (TiListView) home.findViewById(R.id.tilistview);
		// Waits for a saved page count as well as the network rows, since the counts asserted next
		// are written during the home load.
		Backend.until(() -> fromNetwork(list) && preferences.contains("7-pagenum1"));
		assertEquals(List.of("1恋爱温度测试", "3性格色彩测试"), titles(list));
		assertEquals(2, preferences.getInt("1-pagenum0", 0));
		assertEquals(1, preferences.getInt("1-pagenum1", 0));

		// The grid button at position 1 opens category type 1 as a test list, style 0.
		grid.getAdapter().getView(1, null, grid).findViewById(com.galnovel.publicutils.R.id.imagebutton).performClick();
		Intent category = shadowOf(home).getNextStartedActivity();
		assertEquals(TiListActivity.class.getName(), category.getComponent().getClassName());
		assertEquals(1, category.getIntExtra("type", -1));
		assertEquals(0, category.getIntExtra("style", -1));

		// Logged out, row 1 opens the by-number screen, row 2 the saved results (style 2) and row
		// 0 the login; after login, row 0 opens the favourites (style 5) instead.
		Psy.menu(home, 1);
		assertEquals(ChuanSongActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Psy.menu(home, 2);
		Intent saved = shadowOf(home).getNextStartedActivity();
		assertEquals(TiListActivity.class.getName(), saved.getComponent().getClassName());
		assertEquals(2, saved.getIntExtra("style", -1));
		Psy.menu(home, 0);
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		Accounts.login("小明", "abc123");
		Psy.menu(home, 0);
		Intent favourites = shadowOf(home).getNextStartedActivity();
		assertEquals(TiListActivity.class.getName(), favourites.getComponent().getClassName());
		assertEquals(5, favourites.getIntExtra("style", -1));
	}

	@Test
	public void theViewFormShowsTheSameHomeAndMenu() {
		// A bare Activity hosts the view, so the view must load its list and run its menu on its
		// own; menuAction opens the same menu, where row 1 again leads to ChuanSongActivity.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		PsyView view = new PsyView(host);
		host.setContentView(view);
		TiListView list = (TiListView) view.findViewById(R.id.tilistview);
		Backend.until(() -> fromNetwork(list));
		assertEquals(2, list.listItemBeans.size());
		view.menuAction();
		Psy.pick(1);
		assertEquals(ChuanSongActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
	}

	private ActivityController<TiListActivity> category(int type) {
		// The type extra selects the category; style 0 is the list of tests.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiListActivity.class).putExtra("type", type).putExtra("style", 0);
		return Robolectric.buildActivity(TiListActivity.class, intent).setup();
	}

	@Test
	public void aCategoryPagesFromTheShippedPageThenTheBackendAndHasItsProfessionalTab() {
		// Page counts for type 1 are seeded before the screen opens; the page menu used later
		// needs both to be known.
		preferences.edit().putInt("1-pagenum0", 2).putInt("1-pagenum1", 1).commit();
		// Without the backend, page 1 comes from the shipped asset alone.
		HttpUtils.sDomainName = "127.0.0.1:1";
		TiListView offline = (TiListView) category(1).get().findViewById(R.id.psy_ceshi);
		// No wait on the backend: the asset rows are there once the main looper has idled.
		ShadowLooper.idleMainLooper();
		assertEquals(List.of("3性格色彩测试(asset)", "4内向还是外向(asset)"), titles(offline));
		// Restores the real host so later loads reach the backend.
		HttpUtils.sDomainName = backend.server.host();

		// With it, the asset's page 1 comes first and the backend's page 1 takes its place: not added twice.
		TiListActivity activity = category(1).get();
		TiListView ceshi = (TiListView) activity.findViewById(R.id.psy_ceshi);
		// Two rows, none flagged, means the backend's page 1 replaced the asset rows instead of
		// being appended.
		Backend.until(() -> fromNetwork(ceshi));
		assertEquals(List.of("3性格色彩测试", "4内向还是外向"), titles(ceshi));
		// The cache file name carries the type in its second field: 1 here, 7 in the other test.
		String cache = PublicUtils.getFilePath(activity, "databasesm") + "/" + activity.getPackageName() + "-psyti_0_1_1_0.xml";
		assertTrue(new File(cache).exists());

		// Pulling up asks for page 2: the asset's, then the backend's in its place.
		ceshi.onFooterRefresh(null);
		// Waits for three rows and no asset flag: page 2's asset rows arrive first and are then
		// replaced by the backend's.
		Backend.until(() -> ceshi.listItemBeans.size() == 3 && fromNetwork(ceshi));
		assertEquals("5你的做事风格", titles(ceshi).get(2));
		assertEquals(2, ceshi.getCurrentPage());
		// Page 3 is empty: no more tests, the list stays.
		ceshi.onFooterRefresh(null);
		Backend.until(() -> "没有更多测试了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, ceshi.listItemBeans.size());

		// The page menu (both page counts known) loads page 2 alone.
		Psy.menu(activity, 1);
		// Row 1 of the page menu replaces the list with page 2 alone, so one row remains.
		Backend.until(() -> ceshi.listItemBeans.size() == 1 && fromNetwork(ceshi));
		assertEquals("5你的做事风格", titles(ceshi).get(0));

		// Switching tabs shows the professional list and hides the test list; the professional
		// list loads its own rows.
		activity.findViewById(R.id.zhuanye_textview).performClick();
		TiListView zhuanye = (TiListView) activity.findViewById(R.id.psy_zhuanye);
		assertEquals(android.view.View.VISIBLE, zhuanye.getVisibility());
		assertFalse(ceshi.isShown());
		Backend.until(() -> fromNetwork(zhuanye));
		assertEquals(List.of("6九型人格简测"), titles(zhuanye));

		// A tap in the professional tab starts the intro with that row's bean, test 6.
		Psy.tap(zhuanye, 0);
		Intent begin = shadowOf(activity).getNextStartedActivity();
		assertEquals(TiBeginActivity.class.getName(), begin.getComponent().getClassName());
		assertEquals(6, ((TiBean) begin.getSerializableExtra("item")).tiId);
	}

	@Test
	public void theSecondVisitReadsTheBackendsCopyAndWithoutPageCountsThereIsNoPageMenu() {
		// Type 7 has no page counts, since setUp cleared them, so the page menu view is GONE.
		TiListActivity first = category(7).get();
		TiListView ceshi = (TiListView) first.findViewById(R.id.psy_ceshi);
		Backend.until(() -> fromNetwork(ceshi));
		assertEquals(android.view.View.GONE, first.findViewById(R.id.public_menu_view).getVisibility());
		String cache = PublicUtils.getFilePath(first, "databasesm") + "/" + first.getPackageName() + "-psyti_0_7_1_0.xml";
		// Edits the cached backend copy so an offline read of it can be told apart from the
		// shipped asset.
		PublicUtils.writeFile(cache, PublicUtils.readFile(cache).replace("你的幸运指数", "今天的幸运"), false);

		HttpUtils.sDomainName = "127.0.0.1:1";
		TiListView again = (TiListView) category(7).get().findViewById(R.id.psy_ceshi);
		ShadowLooper.idleMainLooper();
		// The edited title shows offline, so the cached copy is read before the shipped asset, and
		// its entries still carry the isBenDi flag.
		assertEquals(List.of("17今天的幸运(asset)"), titles(again));
	}
}
