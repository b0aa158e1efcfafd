/*
 * Opens the screens not meant for users and checks their wiring. The share callback screen must
 * stay open after its start. The test screen's buttons start General3Activity and General2Activity
 * with given types. The pay test first sends a signed-out user to LoginActivity and, once signed
 * in, must show a dialog.
 */
package com.galnovel.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.content.Intent;
import android.view.ViewGroup;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;

/** The screens that are not for users: the Weibo share callback, the calculators' test buttons, the WeChat pay test. */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void theTestScreensOpen() {
		Accounts.loggedOut();
		// setup() runs the whole start, so false here means the screen did not finish itself while
		// starting.
		assertFalse(Robolectric.buildActivity(WBShareActivity.class).setup().get().isFinishing());

		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) test.findViewById(R.id.scrollcontent);
		// There must be exactly 15 buttons. The button index and the type differ: child 12 starts
		// type 12, but child 14 starts General2Activity with type 8.
		assertEquals(15, buttons.getChildCount());
		buttons.getChildAt(12).performClick();
		Intent general3 = shadowOf(test).getNextStartedActivity();
		assertEquals(General3Activity.class.getName(), general3.getComponent().getClassName());
		assertEquals(12, general3.getIntExtra("type", -1));
		buttons.getChildAt(14).performClick();
		Intent general2 = shadowOf(test).getNextStartedActivity();
		assertEquals(General2Activity.class.getName(), general2.getComponent().getClassName());
		assertEquals(8, general2.getIntExtra("type", -1));

		// the pay test asks for a login first, then prepares the WeChat order of purchase 2
		WXTestActivity pay = Robolectric.buildActivity(WXTestActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		Accounts.login("小明", "abc123");
		// The reset makes the wait see only a dialog shown by the second start, not one left from
		// earlier.
		ShadowDialog.reset();
		Robolectric.buildActivity(WXTestActivity.class).setup();
		// Passing needs only some dialog to appear; its content is not checked.
		Backend.until(() -> ShadowDialog.getLatestDialog() != null);
	}
}
