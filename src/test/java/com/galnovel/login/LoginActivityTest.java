/*
 * Robolectric tests of the login screen against the test backend. They cover the gate of
 * LoginUtils.checkLogined, nickname and email login, the third-party buttons, local field checks,
 * refusals and network failure, and LoginUtils.loginOther for platform accounts. Each test starts
 * logged out through Accounts.loggedOut. loginWith types the fields, clicks login and idles the
 * main looper, so toasts raised at once are visible before the assertion.
 */
package com.galnovel.login;

import static com.galnovel.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galnovel.host.Backend;
import com.galnovel.login.beans.LoginBean;
import com.galnovel.login.beans.UserBean;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	private LoginActivity open() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	private void loginWith(LoginActivity login, int field, String user, String pwd) {
		type(login, field, user);
		type(login, R.id.pwd_edittext, pwd);
		login.findViewById(R.id.login_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nicknameLoginPassesTheGateAndStaysUntilLogout() {
		// A LoginActivity used only as the Activity that checkLogined is asked from; while logged
		// out, checkLogined starts the login screen, and that intent is reused below.
		Activity caller = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertFalse(LoginUtils.checkLogined(caller));
		Intent gate = shadowOf(caller).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), gate.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, gate).setup().get();
		loginWith(login, R.id.nicheng_edittext, "小明", "abc123");
		Backend.until(login::isFinishing);
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("4", shadowOf(login).getResultIntent().getStringExtra("result"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("login_action", sent.get(sent.size() - 1).getAction());
		assertEquals("loginsucc", sent.get(sent.size() - 1).getStringExtra("type"));

		// Dropping the in-memory record and reloading it with userInfoInit shows the login was
		// saved, not only held in the static field.
		UserInfoUtils.sUserInfo = new UserBean();
		UserInfoUtils.userInfoInit(caller);
		assertEquals(1, UserInfoUtils.sUserInfo.getUserId());
		assertEquals("小明", UserInfoUtils.sUserInfo.getName());
		assertTrue(LoginUtils.checkLogined(caller));
		// Once logged in, checkLogined starts no activity.
		assertNull(shadowOf(caller).getNextStartedActivity());
	}

	@Test
	public void emailTabLogsInByEmail() {
		LoginActivity login = open();
		login.findViewById(R.id.emaillogin_texttip).performClick();
		assertEquals(View.GONE, login.findViewById(R.id.nicheng_layout).getVisibility());
		assertEquals(View.VISIBLE, login.findViewById(R.id.email_layout).getVisibility());
		loginWith(login, R.id.email_edittext, "xiaohong@example.com", "abc123");
		Backend.until(login::isFinishing);
		assertEquals(2, UserInfoUtils.sUserInfo.getUserId());
		assertEquals("小红", UserInfoUtils.sUserInfo.getName());
	}

	@Test
	public void platformSignInEndsInTheAuthFailureOfAMissingPlatform() {
		LoginActivity login = open();
		// Toasts are reset for each button so that button's own toast is read; afterwards no
		// dialog with id 1 stays open and the screen stays up.
		for (int button : new int[] { R.id.qq_login, R.id.weixin_login, R.id.sina_login }) {
			ShadowToast.reset();
			login.findViewById(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(login).getDialogById(1));
		}
		assertFalse(login.isFinishing());
		assertFalse(UserInfoUtils.isLogined());
	}

	@Test
	public void loginChecksItsFieldsBeforeAsking() {
		LoginActivity login = open();
		// Each row is valid up to the field under test; "明" is one character short of two and "ab"
		// one short of three.
		String[][] cases = { { "", "abc123", "请输入昵称" }, { "明", "abc123", "昵称至少2个字" }, { "小明", "", "请输入密码" },
				{ "小明", "ab", "密码至少3位" } };
		for (String[] c : cases) {
			loginWith(login, R.id.nicheng_edittext, c[0], c[1]);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		login.findViewById(R.id.emaillogin_texttip).performClick();
		loginWith(login, R.id.email_edittext, "", "abc123");
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		loginWith(login, R.id.email_edittext, "xiaoming", "abc123");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// Every case fails locally, so no dialog is ever shown.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusedAndFailedLoginsAreToasted() {
		LoginActivity login = open();
		loginWith(login, R.id.nicheng_edittext, "小明", "wrong");
		Backend.until(() -> "昵称、邮箱或密码不正确".equals(ShadowToast.getTextOfLatestToast()));
		// With the backend's server stopped, the same valid credentials now end in the
		// network-failure toast.
		backend.server.stop();
		loginWith(login, R.id.nicheng_edittext, "小明", "abc123");
		Backend.until(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(UserInfoUtils.isLogined());
	}

	private LoginBean loginOther(Map<String, String> profile, int type) {
		LoginBean[] reply = new LoginBean[1];
		// Unlike Accounts.login, the handler takes any message, so a failed status such as "2" can
		// be read; the map is copied, so the call never gets the test's own map.
		LoginUtils.loginOther(new HashMap<>(profile), type, "1.0", new Handler(Looper.getMainLooper(), msg -> {
			reply[0] = (LoginBean) msg.obj;
			return true;
		}));
		Backend.until(() -> reply[0] != null);
		return reply[0];
	}

	@Test
	public void platformLoginFindsOrMakesTheUserOfThePlatformId() {
		Map<String, String> qq = new HashMap<>();
		qq.put("openid", "qq-7");
		qq.put("screen_name", "小明");
		assertEquals("4", loginOther(qq, LoginUtils.LOGIN_QQ).getStatus());
		int id = UserInfoUtils.sUserInfo.getUserId();
		// A new platform user gets the name "星友" followed by its id, not the screen_name sent.
		assertEquals("星友" + id, UserInfoUtils.sUserInfo.getName());
		assertEquals(LoginUtils.LOGIN_QQ, UserInfoUtils.sUserInfo.getLoginType());
		Accounts.loggedOut();
		// Logging in again with the same openid finds the user made above instead of making
		// another.
		assertEquals("4", loginOther(qq, LoginUtils.LOGIN_QQ).getStatus());
		assertEquals(id, UserInfoUtils.sUserInfo.getUserId());
		qq.remove("openid");
		// Without an openid the login is refused with status "2".
		assertEquals("2", loginOther(qq, LoginUtils.LOGIN_QQ).getStatus());
	}
}
