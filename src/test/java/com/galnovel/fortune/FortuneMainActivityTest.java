/*
 * Robolectric tests of FortuneMainActivity, launched through the Start helpers with the user
 * logged out and tipgood_key set true, so the first plain back press brings up the rating dialog.
 * A tab counts as shown only when its fragment is not hidden and its tab view is selected. Launch
 * also brings up the update dialog, as the last test shows, so the other tests call
 * Start.laterUpdate before anything else.
 */
package com.galnovel.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;

/** The main screen: its tabs, the push source, the back key's exit and rating dialog, and the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class FortuneMainActivityTest {
	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.loggedOut();
		// True means the rating prompt is still due; the exit-dialog test watches it flip.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("tipgood_key", true).commit();
	}

	private static boolean shown(FortuneMainActivity main, int tab) {
		// The view array is indexed by tab number, so it must follow the values of the TAB_
		// constants.
		return !main.fragment(tab).isHidden() && main.findViewById(new int[] { R.id.tab_yunshi, R.id.tab_ceping,
				R.id.tab_joy, R.id.tab_xiaozu, R.id.tab_gengduo }[tab]).isSelected();
	}

	private static boolean back(FortuneMainActivity main) {
		// Calls onKeyDown directly; the return value tells whether the key was consumed.
		return main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theTabsAndThePushSourceChooseWhatIsShown() {
		ActivityController<FortuneMainActivity> controller = Start.main("ceping");
		FortuneMainActivity main = controller.get();
		Start.laterUpdate();
		assertTrue(shown(main, FortuneMainActivity.TAB_CEPING));
		assertTrue(main.fragment(FortuneMainActivity.TAB_YUNSHI).isHidden());
		// After each switch, only the chosen tab passes shown and the other four fail.
		for (int tab = 0; tab < 5; tab++) {
			Start.show(main, tab);
			for (int other = 0; other < 5; other++) {
				assertEquals(tab == other, shown(main, other));
			}
		}
		// a push opened later, while the screen is up: its source chooses the tab again
		Bundle source = new Bundle();
		source.putString("from", "ceping");
		// newIntent delivers to the running activity, and idling the main looper runs the posted
		// work before the check.
		controller.newIntent(new Intent(app, FortuneMainActivity.class).putExtra("lanchextrakey", source));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main, FortuneMainActivity.TAB_CEPING));
		// An intent with no source extra falls back to the yunshi tab.
		controller.newIntent(new Intent(app, FortuneMainActivity.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(main, FortuneMainActivity.TAB_YUNSHI));
	}

	@Test
	public void backGoesBackInThePageThenAsksToRateOrExit() {
		FortuneMainActivity main = Start.main(null).get();
		Start.laterUpdate();
		WebView page = (WebView) main.fragment(FortuneMainActivity.TAB_YUNSHI).getView().findViewById(R.id.webview);
		shadowOf(page).setCanGoBack(true);
		// While the page can go back, back is consumed by one goBack and no dialog comes up.
		assertTrue(back(main));
		assertEquals(1, shadowOf(page).getGoBackInvocations());
		shadowOf(page).setCanGoBack(false);

		// the rating prompt: "support" opens the market and prompts no more
		back(main);
		Dialog rate = ShadowDialog.getLatestDialog();
		rate.findViewById(R.id.zhichi).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getData().toString().startsWith("market://"));
		assertFalse(rate.isShowing());
		assertFalse(main.isFinishing());
		// from then on: press twice within two seconds to leave
		back(main);
		// Once supported, back opens no dialog: the latest is still the closed rating dialog, and
		// a toast warns instead.
		assertSame(rate, ShadowDialog.getLatestDialog());
		assertEquals(main.getString(R.string.fortune_exit_tip), ShadowToast.getTextOfLatestToast());
		// Three seconds is past the two-second window, so the next press only warns again; the
		// press after it, within the window, finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void theExitDialogRemembersNotToAskAndExits() {
		FortuneMainActivity main = Start.main(null).get();
		Start.laterUpdate();
		back(main);
		Dialog exit = ShadowDialog.getLatestDialog();
		CheckBox notAgain = (CheckBox) exit.findViewById(R.id.not_tip);
		// Tapping the label toggles the checkbox and stores the inverse in tipgood_key: checked
		// stores false, unchecked true.
		exit.findViewById(R.id.buzai_textview).performClick();
		assertTrue(notAgain.isChecked());
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tipgood_key", true));
		exit.findViewById(R.id.buzai_textview).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tipgood_key", false));
		exit.findViewById(R.id.tuichu).performClick();
		assertTrue(main.isFinishing());
	}

	@Test
	public void theUpdateDialogOpensTheNewVersion() {
		FortuneMainActivity main = Start.main(null).get();
		Dialog update = ShadowDialog.getLatestDialog();
		// No laterUpdate here, so the latest dialog after launch is the update one.
		assertEquals(View.VISIBLE, update.findViewById(R.id.queding).getVisibility());
		update.findViewById(R.id.queding).performClick();
		// the seed's update address is the market's
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
				shadowOf(main).getNextStartedActivity().getData());
		assertFalse(update.isShowing());
	}
}
