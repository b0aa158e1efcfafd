/*
 * Robolectric tests of the home screen, TartorMainActivity: each test builds and starts the
 * activity and drives it through its views as a user would. Each then checks the top title, which
 * fragment is visible, the static reading values in Utils and the activity intents that get fired.
 * setUp logs out before every test. Two helpers read the title and tap a reading type on one page
 * of the pager. The 78-card test shows that opening a reading there waits until BuyUtils records
 * deck 2 as bought.
 */
package com.galnovel.zyytarot;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.buy.BuyUtils;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

@RunWith(RobolectricTestRunner.class)
public class TartorMainActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		// Runs before each test, so every test starts logged out whatever an earlier test left.
		Accounts.loggedOut();
	}

	private static String title(TartorMainActivity home) {
		return ((TextView) home.findViewById(R.id.tarot_top_title)).getText().toString();
	}

	/** Taps a reading type on a page of the reading tab (0: 22 cards, 1: 78 cards). */
	private static void tapType(TartorMainActivity home, int page, int position) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.ceshimain_viewpager);
		pager.setCurrentItem(page);
		// Takes the page by child index, so the pager must hold its pages as children in page
		// order; both 0 and 1 are used below.
		GridView grid = (GridView) pager.getChildAt(page).findViewById(R.id.tarot_main_grid);
		// Asks the adapter for a fresh item view instead of a laid-out grid child, so the tap does
		// not depend on layout having run; the click handler has to be set inside getView.
		View item = grid.getAdapter().getView(position, null, grid);
		item.findViewById(R.id.type_imagebutton).performClick();
	}

	@Test
	public void showsTheReadingsTabFirstAndSwitchesTabsAndOpensTheSavedReadingsFromTheMenu() {
		TartorMainActivity home = Robolectric.buildActivity(TartorMainActivity.class).setup().get();
		assertEquals("22张大阿卡纳", title(home));
		// Static fields keep their values across tests in one run and JUnit fixes no order, so
		// after the 78-card test these checks expect starting the activity to put back 22 and
		// matrix.
		assertEquals(22, Utils.sCardCount);
		assertEquals("matrix", Utils.sMatrixName);
		// Integer arithmetic keeps the screen's aspect ratio, e.g. width 480 on a 1080 by 1920
		// screen gives 480 * 1920 / 1080 = 853.
		assertEquals(Utils.CAMERA_WIDTH * Utils.SCREEN_HEIGHT / Utils.SCREEN_WIDTH, Utils.CAMERA_HEIGHT);
		GridView grid = (GridView) home.findViewById(R.id.tarot_main_grid);
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.tarot_reading_fragment).isVisible());
		assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.tarot_cards_fragment).isVisible());

		home.findViewById(R.id.tarot_matrix_item).performClick();
		// The tab switch commits its fragment change through the main looper, so the looper is
		// idled before title and visibility are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("牌阵", title(home));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.tarot_matrixs_fragment).isVisible());
		home.findViewById(R.id.tarot_allkinds_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("牌库", title(home));
		assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.tarot_cards_fragment).isVisible());

		home.findViewById(R.id.tarot_menu_tip).performClick();
		// Robolectric records the last popup shown, which is the one the menu button just opened.
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Checked in the logged-out state that setUp leaves.
		assertEquals(View.GONE, menu.getContentView().findViewById(R.id.tarot_pop_item02).getVisibility());
		menu.getContentView().findViewById(R.id.tarot_pop_item01).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so each started intent
		// is read once.
		assertEquals(TarotSavedSpreadsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReadingTypeOnThe22CardPageOpensItsSpreads() {
		TartorMainActivity home = Robolectric.buildActivity(TartorMainActivity.class).setup().get();
		tapType(home, 0, 2);
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(TartorListActivity.class.getName(), list.getComponent().getClassName());
		// The default 0 differs from the expected 2, so a missing extra fails the test.
		assertEquals(2, list.getIntExtra("tartortypekey", 0));
		assertEquals("Original Rider", list.getStringExtra("cardtypekey"));
	}

	@Test
	public void the78CardPageWaitsBehindThePurchaseOfDeck2() {
		TartorMainActivity home = Robolectric.buildActivity(TartorMainActivity.class).setup().get();
		tapType(home, 1, 1);
		// Asserted while the preparing dialog is still showing, so the tap switches card count and
		// title before the dialog closes.
		assertEquals(78, Utils.sCardCount);
		assertEquals("78张完整牌", title(home));
		Dialog preparing = ShadowDialog.getLatestDialog();
		assertTrue(preparing.isShowing());
		// Waits for the dialog to close; by then no list activity may have started and deck 2 must
		// still be unbought.
		Backend.until(() -> !preparing.isShowing());
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(BuyUtils.isBuy(home, 2));

		// Marks deck 2 bought, so the same tap now starts the list activity without a dialog wait.
		BuyUtils.updateBuy(home, 2);
		tapType(home, 1, 1);
		Intent list = shadowOf(home).getNextStartedActivity();
		assertEquals(TartorListActivity.class.getName(), list.getComponent().getClassName());
	}
}
