/*
 * Exercises favourite tests in fortunepsy in four places: toggling from the menu of
 * TiBeginActivity and of TiActivity, listing favourites in TiListActivity with style 5, and
 * opening a test by number from ChuanSongActivity. Each test runs logged in as 小明 after
 * PsyUtils.readHelpInfos. A toggle is asynchronous, so tests wait for two things: the backend
 * store's psyFavs entry, written "userId/testId", and the bean's shouCangIng flag falling back to
 * false. Only then do they compare PsyUtils.shouCangs with the backend. Psy supplies the test
 * beans and the menu and list taps.
 */
package com.galnovel.fortunepsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.fortunepsy.beans.TiBean;
import com.galnovel.fortunepsy.views.TiListView;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;

/** A test's intro menu (share, preview, favourite), the favourite tests, and opening a test by its number. */
@RunWith(RobolectricTestRunner.class)
public class PsyFavouriteTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
		PsyUtils.readHelpInfos(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds TiBeginActivity directly with the bean under "item" and the style extra, the two
	 * extras the screen is given elsewhere too.
	 */
	private static TiBeginActivity intro(TiBean test, int style) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiBeginActivity.class).putExtra("item", test).putExtra("style", style);
		return Robolectric.buildActivity(TiBeginActivity.class, intent).setup().get();
	}

	/** The rows of the drop-down menu shown last. */
	private static String menuRow(int row) {
		// Idles the main looper first, so a menu shown by a posted task exists before the latest
		// popup is read.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.galnovel.publicutils.R.id.popmenu_listview);
		return list.getAdapter().getItem(row).toString();
	}

	@Test
	public void theIntroSharesPreviewsAndTogglesTheFavourite() {
		TiBeginActivity intro = intro(Psy.test(3), 0);
		intro.findViewById(R.id.public_menu_view).performClick();
		// Row 2 reads "收藏" while test 3 is not a favourite and "取消收藏" once it is.
		assertEquals("收藏", menuRow(2));
		Psy.pick(2);
		// Waits for both the backend entry "1/3" (user 1, test 3) and the in-flight flag to clear,
		// so the local set is already updated when it is checked.
		Backend.until(() -> backend.server.store.psyFavs.contains("1/3") && !intro.tiBean.shouCangIng);
		assertTrue(PsyUtils.shouCangs.contains("3"));

		intro.findViewById(R.id.public_menu_view).performClick();
		assertEquals("取消收藏", menuRow(2));
		Psy.pick(2);
		Backend.until(() -> !backend.server.store.psyFavs.contains("1/3") && !intro.tiBean.shouCangIng);
		assertFalse(PsyUtils.shouCangs.contains("3"));

		// Row 0 opens the share dialog, WEIXIN first; row 1 starts TiActivity as a preview with
		// style 3, whatever style the intro was opened with.
		Psy.menu(intro, 0);
		assertEquals("WEIXIN", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(0).toString());
		Psy.menu(intro, 1);
		Intent preview = shadowOf(intro).getNextStartedActivity();
		assertEquals(TiActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(3, preview.getIntExtra("style", -1));
	}

	@Test
	public void theTestScreenTogglesTheFavouriteAgainAndAgain() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiActivity.class).putExtra("item", Psy.test(12)).putExtra("style", 0);
		TiActivity test = Robolectric.buildActivity(TiActivity.class, intent).setup().get();
		// Each pick of row 2 flips the favourite, so the second pick removes test 12 again.
		Psy.menu(test, 2);
		Backend.until(() -> backend.server.store.psyFavs.contains("1/12") && !test.tiBean.shouCangIng);
		Psy.menu(test, 2);
		Backend.until(() -> !backend.server.store.psyFavs.contains("1/12") && !test.tiBean.shouCangIng);
		assertFalse(PsyUtils.shouCangs.contains("12"));

		// With the server stopped the toggle fails: the flag still clears, and the test does not
		// enter the local set.
		backend.server.stop();
		Psy.menu(test, 2);
		Backend.until(() -> !test.tiBean.shouCangIng);
		assertFalse(PsyUtils.shouCangs.contains("12"));
	}

	@Test
	public void theFavouriteTestsListNewestFirstAndOpenAfterFetchingTheTest() throws Exception {
		// Favourites for 3, 12 and 7 are added in that order, each awaited before the next, so
		// newest first is 7, 12, 3.
		for (int id : new int[] { 3, 12, 7 }) {
			PsyUtils.shouCang(1, UserInfoUtils.sUserInfo.getAuthCode(), id, true, new Handler(Looper.getMainLooper()));
			Backend.until(() -> backend.server.store.psyFavs.contains("1/" + id));
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiListActivity.class).putExtra("style", 5);
		TiListActivity activity = Robolectric.buildActivity(TiListActivity.class, intent).setup().get();
		assertEquals("我的收藏", ((TextView) activity.findViewById(R.id.public_top_title)).getText().toString());
		TiListView list = (TiListView) activity.findViewById(R.id.psy_ceshi);
		// The first load yields two favourites, a footer refresh the third, and a further refresh
		// only toasts that there are no more.
		Backend.until(() -> list.listItemBeans.size() == 2);
		list.onFooterRefresh(null);
		Backend.until(() -> list.listItemBeans.size() == 3);
		List<String> titles = new ArrayList<>();
		for (TiBean bean : list.listItemBeans) {
			titles.add(bean.tiId + bean.biaoti);
		}
		assertEquals(List.of("7你是哪种小动物", "12逻辑思维测试", "3性格色彩测试"), titles);
		assertTrue(PsyUtils.shouCangs.containsAll(List.of("3", "7", "12")));
		list.onFooterRefresh(null);
		Backend.until(() -> "没有更多收藏了".equals(ShadowToast.getTextOfLatestToast()));

		// Tapping the second row, test 12, fetches the full test before the intro shows its begin
		// button; the intro then holds the title and summary joined by a blank line, and two
		// questions.
		Psy.tap(list, 1);
		TiBeginActivity intro = Psy.next(activity, TiBeginActivity.class).get();
		Backend.until(() -> intro.findViewById(R.id.begin).getVisibility() == View.VISIBLE);
		assertEquals("逻辑思维测试\n\n两道题测测你的逻辑。", ((TextView) intro.findViewById(R.id.jianjie)).getText().toString());
		assertEquals(2, intro.tiBean.zitiList.size());
	}

	@Test
	public void aTestOpensByItsNumber() {
		// No banner: the Tuia stand-in's banner needs the app's own R, which is not in the build yet.
		AdUtils.isMember = true;
		try {
			openByNumber();
		} finally {
			// Restores the shared static flag even when an assertion fails, so later tests keep
			// the default.
			AdUtils.isMember = false;
		}
	}

	private void openByNumber() {
		ChuanSongActivity chuanSong = Robolectric.buildActivity(ChuanSongActivity.class).setup().get();
		// Non-numeric input is rejected at once, without a backend call, so the toast is read
		// without waiting.
		Accounts.type(chuanSong, R.id.chuansong_edittext, "abc");
		chuanSong.findViewById(R.id.begin).performClick();
		assertEquals("请输入正确的测试编号", ShadowToast.getTextOfLatestToast());

		// A number unknown to the backend is only rejected once the reply arrives.
		Accounts.type(chuanSong, R.id.chuansong_edittext, "99");
		chuanSong.findViewById(R.id.begin).performClick();
		Backend.until(() -> "没有找到这个编号的测试".equals(ShadowToast.getTextOfLatestToast()));

		// A known number starts TiBeginActivity carrying the fetched bean under "item".
		Accounts.type(chuanSong, R.id.chuansong_edittext, "12");
		chuanSong.findViewById(R.id.begin).performClick();
		Backend.until(() -> shadowOf(chuanSong).peekNextStartedActivity() != null);
		Intent intro = shadowOf(chuanSong).getNextStartedActivity();
		assertEquals(TiBeginActivity.class.getName(), intro.getComponent().getClassName());
		assertEquals("逻辑思维测试", ((TiBean) intro.getSerializableExtra("item")).biaoti);

		// PsyUtils.openPsyTi fetches and opens a test by id the same way, without the input field.
		PsyUtils.openPsyTi(chuanSong, 7);
		Backend.until(() -> shadowOf(chuanSong).peekNextStartedActivity() != null);
		assertEquals(7, ((TiBean) shadowOf(chuanSong).getNextStartedActivity().getSerializableExtra("item")).tiId);
	}
}
