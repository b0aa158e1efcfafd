/*
 * Robolectric tests of the registration screen against the test backend. They cover registering
 * from the login screen's action button, returning the result and ending logged in as the new
 * user, the local checks of each field in order, and the backend's refusal of a taken nickname or
 * email. The register helper fills all four fields, clicks register and idles the main looper.
 */
package com.galnovel.login;

import static com.galnovel.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;

import com.galnovel.host.Backend;
import com.galnovel.login.utils.UserInfoUtils;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	private void register(RegisterActivity register, String email, String nicheng, String pwd, String again) {
		type(register, R.id.email_edittext, email);
		type(register, R.id.nicheng_edittext, nicheng);
		type(register, R.id.pwd_edittext, pwd);
		type(register, R.id.pwdagain_edittext, again);
		register.findViewById(R.id.register_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registeringFromTheLoginScreenLogsTheNewUserIn() {
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		// The login screen's action button starts registration for result with request code 1.
		login.get().findViewById(R.id.action_button).performClick();
		ShadowActivity.IntentForResult request = shadowOf(login.get()).getNextStartedActivityForResult();
		assertEquals(1, request.requestCode);
		// Paused as Android would do while the register screen covers it; Accounts.back later
		// resumes it.
		login.pause();
		ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup();
		assertEquals(View.GONE, register.get().findViewById(R.id.action_button).getVisibility());

		// The nickname is typed with a space; the saved name checked below is "新人", without it.
		register(register.get(), "xinren@example.com", "新 人", "abc123", "abc123");
		Backend.until(register.get()::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// The login screen receives the register result and then finishes, leaving the new user
		// logged in.
		Accounts.back(register, login, request);
		Backend.until(login.get()::isFinishing);
		assertEquals("新人", UserInfoUtils.sUserInfo.getName());
		assertEquals("xinren@example.com", UserInfoUtils.sUserInfo.getEmail());
		assertTrue(UserInfoUtils.isLogined());
	}

	@Test
	public void registerChecksItsFieldsBeforeAsking() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each row is valid up to the field under test, so the toast names that field; "新 " counts
		// as one character.
		String[][] cases = { { "", "新人", "abc", "abc", "请输入邮箱" }, { "xinren", "新人", "abc", "abc", "邮箱格式不正确" },
				{ "a@b.cn", " ", "abc", "abc", "请输入昵称" }, { "a@b.cn", "新 ", "abc", "abc", "昵称至少2个字" },
				{ "a@b.cn", "新人", "", "abc", "请输入密码" }, { "a@b.cn", "新人", "ab", "ab", "密码至少3位" },
				{ "a@b.cn", "新人", "abc", "", "请再次输入密码" }, { "a@b.cn", "新人", "abc", "abd", "两次输入的密码不一致" } };
		for (String[] c : cases) {
			register(register, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(register.isFinishing());
	}

	@Test
	public void takenNicknameOrEmailIsToasted() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register(register, "xinren@example.com", "小明", "abc123", "abc123");
		Backend.until(() -> "昵称已被使用".equals(ShadowToast.getTextOfLatestToast()));
		register(register, "xiaoming@example.com", "新人", "abc123", "abc123");
		Backend.until(() -> "邮箱已被注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
	}
}
