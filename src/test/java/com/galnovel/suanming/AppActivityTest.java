/*
 * Opens AppActivity with extra "3"; with no engine, it toasts the machine error and finishes. The
 * tests then call its static methods as the engine's scenes would. The statics report the login
 * state and user from UserInfoUtils.sUserInfo, and the buy actions fetch a product's price, show a
 * confirm dialog and buy on yes. After destroy the static sHandler is null, and the same calls
 * start nothing.
 */
package com.galnovel.suanming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/**
 * The Java side of the paid modules' engine screen, called as its native scenes would: the login state, the
 * purchases through Buyer, the back key. The engine is not here: the screen tells of it and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Rule
	public final Backend backend = new Backend();

	/**
	 * Every test opens the screen through here, so each one also checks that the screen toasts and
	 * closes without its engine.
	 */
	private ActivityController<AppActivity> open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("extra", "3");
		ActivityController<AppActivity> screen = Robolectric.buildActivity(AppActivity.class, intent).setup();
		assertEquals(screen.get().getString(R.string.public_machineerror_tip), ShadowToast.getTextOfLatestToast());
		assertTrue(screen.get().isFinishing());
		return screen;
	}

	/** The dialog the backend's answer brings, after the progress dialog of the request. */
	private static AlertDialog untilAnswered() {
		// ProgressDialog is a subclass of AlertDialog, so it is excluded explicitly. This skips
		// the request's progress dialog and waits for the dialog that the answer brings.
		Backend.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void theScenesAskForTheLoginAndNothingReachesAClosedScreen() {
		Accounts.loggedOut();
		ActivityController<AppActivity> controller = open();
		AppActivity screen = controller.get();
		assertEquals(0, AppActivity.is_logined());
		// An always-true condition still lets pending work, such as the start of the login screen,
		// run before the check.
		Backend.until(() -> true);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		Accounts.login("小明", "abc123");
		assertEquals(1, AppActivity.is_logined());
		int id = UserInfoUtils.sUserInfo.getUserId();
		assertEquals(id, AppActivity.get_userid());
		// The auth code is the MD5 of "<id>@<auth code>", the same form the backend pages take as
		// auth_code.
		assertEquals(PublicUtils.stringToMD5(id + "@" + UserInfoUtils.sUserInfo.getAuthCode()), AppActivity.get_authcode());
		// closed: the scenes' calls find no screen
		controller.destroy();
		assertNull(AppActivity.sHandler);
		Accounts.loggedOut();
		assertEquals(0, AppActivity.is_logined());
		AppActivity.mainBackKey();
		AppActivity.bazi_buyAction();
		// Nothing is started after destroy, even though the user is logged out and the back key
		// and a buy were called.
		Backend.until(() -> true);
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void aModuleIsBoughtWithTheBackendsPriceAndTooFewCoinsFails() {
		Accounts.login("小明", "abc123");
		open();
		ShadowDialog.reset();
		// 八字 is product 3 of the backend's items
		AppActivity.bazi_buyAction();
		AlertDialog confirm = untilAnswered();
		// 八字 costs 30 coins on the backend's list, which 100 covers; the negative button cancels
		// without buying.
		assertEquals("确定花费30星币购买“八字算命”吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

		// 桃花运 (product 15) costs more than the user has, though the app's balance is out of date: the
		// backend refuses, and the screen says the purchase failed
		UserInfoUtils.sUserInfo.setUserMoney(1000);
		ShadowDialog.reset();
		AppActivity.thy_buyAction(1);
		AlertDialog ask = untilAnswered();
		assertEquals("确定花费500星币购买“桃花运”吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// untilAnswered waits for any answer dialog, and this outer until keeps going until that
		// dialog is a new one, the failure message, rather than the confirm.
		Backend.until(() -> untilAnswered() != ask);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.public_buyfail_tip),
				shadowOf(untilAnswered()).getMessage().toString());
		assertEquals("星币不足，请先充值", ShadowToast.getTextOfLatestToast());
		// The refusal leaves the balance at the backend's 100, not the 1000 set locally.
		assertEquals(100, UserInfoUtils.sUserInfo.getUserMoney());
	}
}
