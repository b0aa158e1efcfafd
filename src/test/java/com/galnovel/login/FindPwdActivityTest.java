/*
 * Robolectric tests of the password-recovery screen against the test backend. One test reaches the
 * screen from the login screen's forgot-password link, with the stored email prefilled, and sees
 * the success tip replace the form. The other checks the screen's local field checks and the
 * backend's refusal of an unknown address.
 */
package com.galnovel.login;

import static com.galnovel.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.utils.UserInfoUtils;

@RunWith(RobolectricTestRunner.class)
public class FindPwdActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	@Test
	public void recoveryMailGoesToARegisteredAddress() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.public_forgotpwd).performClick();
		// Set before FindPwdActivity is built, so the screen can prefill this address, as asserted
		// below.
		UserInfoUtils.sUserInfo.setEmail("xiaoming@example.com");
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals("xiaoming@example.com", ((EditText) find.findViewById(R.id.email_edittext)).getText().toString());
		find.findViewById(R.id.findpwd_button).performClick();
		TextView tip = (TextView) find.findViewById(R.id.findpwd_succtip);
		// The request runs against the backend, so the test waits for the tip rather than idling
		// once.
		Backend.until(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals("重置密码的邮件已发到xiaoming@example.com，请查收。", tip.getText().toString());
		assertEquals(View.GONE, find.findViewById(R.id.findpwd_layout).getVisibility());
	}

	@Test
	public void recoveryChecksTheAddressAndToastsAnUnknownOne() {
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
		// A lone space is expected to count as an empty field.
		String[][] cases = { { " ", "请输入邮箱" }, { "xiao ming", "邮箱格式不正确" } };
		for (String[] c : cases) {
			type(find, R.id.email_edittext, c[0]);
			find.findViewById(R.id.findpwd_button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		type(find, R.id.email_edittext, "nobody@example.com");
		find.findViewById(R.id.findpwd_button).performClick();
		// The unknown-address toast comes after a round trip to the backend, and the form stays
		// up.
		Backend.until(() -> "这个邮箱还没有注册".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, find.findViewById(R.id.findpwd_layout).getVisibility());
	}
}
