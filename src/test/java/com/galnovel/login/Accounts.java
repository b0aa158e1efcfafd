/*
 * Shared helpers for the login tests: loggedOut resets the static user record and its saved copy,
 * login drives LoginUtils.loginNow against the test backend and blocks until the reply arrives,
 * and back replays Android's finish-then-deliver-result order between two Robolectric activity
 * controllers. login always calls loggedOut first, so every caller starts from an empty record.
 */
package com.galnovel.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.galnovel.host.Backend;
import com.galnovel.login.beans.LoginBean;
import com.galnovel.login.beans.UserBean;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/** Tests' access to the account state and to the screens' round trips. */
public final class Accounts {

	private Accounts() {
	}

	/**
	 * Nobody logged in: the app's user record (static, it outlives a test) and its preferences; and the
	 * rating prompt past its count, so that its dialog does not open over the screens under test.
	 */
	public static void loggedOut() {
		PublicUtils.sCalCount = PublicUtils.sGoodTipCount;
		UserInfoUtils.sUserInfo = new UserBean();
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication());
	}

	/** Logs a registered user in through LoginUtils.loginNow, as the login screen does, and saves it. */
	public static void login(String name, String pwd) {
		loggedOut();
		// One-slot array so the handler lambda can hand its reply back to this method.
		LoginBean[] reply = new LoginBean[1];
		LoginUtils.loginNow(LoginUtils.LOGIN_SLEF, name, pwd, new Handler(Looper.getMainLooper(), msg -> {
			// A message whose what is not 0 leaves the slot null, so the wait below keeps going.
			reply[0] = msg.what == 0 ? (LoginBean) msg.obj : null;
			return true;
		}));
		Backend.until(() -> reply[0] != null);
		// Status "4" is the same status the login tests expect from a successful login.
		assertEquals("4", reply[0].getStatus());
		UserInfoUtils.saveUserInfo(RuntimeEnvironment.getApplication());
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Leaves a finished screen and hands its result to the caller that started it for that request. */
	public static void back(ActivityController<? extends Activity> done, ActivityController<? extends Activity> caller,
			ShadowActivity.IntentForResult request) {
		// The shadow is taken before teardown because the result code and intent are read from it
		// after destroy.
		ShadowActivity finished = shadowOf(done.get());
		done.pause().stop().destroy();
		// As on a device, the caller gets its onActivityResult before it resumes.
		shadowOf(caller.get()).receiveResult(request.intent, finished.getResultCode(), finished.getResultIntent());
		caller.resume();
	}
}
