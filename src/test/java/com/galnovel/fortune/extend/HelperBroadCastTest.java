/*
 * Sends the helper broadcast with each type and user id 2, and checks where it lands. send fires
 * the broadcast, waits through Backend.until, and reads the next activity the application started.
 * After signing in, "userwish" opens the wish list for user 2 and "usermsg" opens the reply screen
 * with a message from user 2. "goodreward" must raise the signed-in user's money by 20.
 */
package com.galnovel.fortune.extend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.msg.MsgHuiFuActivity;
import com.galnovel.msg.MsgItemBean;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.wish.WishListActivity;

/** The helper broadcast other modules send: a user's wishes, a message to a user, the rating reward. */
@RunWith(RobolectricTestRunner.class)
public class HelperBroadCastTest {
	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();

	private Intent send(String type) {
		app.sendBroadcast(new Intent("com.galnovel.broadcasthelper").putExtra("type", type).putExtra("userid", 2));
		// The condition already holds, so only the work done inside the call matters before the
		// started activity is read.
		Backend.until(() -> true);
		// getNextStartedActivity removes the intent it returns, so each send reads only its own
		// start; it returns null when nothing was started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void eachTypeReachesItsModule() {
		Accounts.login("小明", "abc123");
		Intent wishes = send("userwish");
		assertEquals(WishListActivity.class.getName(), wishes.getComponent().getClassName());
		assertEquals(2, wishes.getIntExtra("oneuserid", 0));
		Intent message = send("usermsg");
		assertEquals(MsgHuiFuActivity.class.getName(), message.getComponent().getClassName());
		assertEquals(2, ((MsgItemBean) message.getSerializableExtra("item")).getFromUserId());

		Activity screen = Robolectric.buildActivity(com.galnovel.reward.TestActivity.class).setup().get();
		// The reward broadcast is sent with a started screen set as PublicUtils.sCurrentContext.
		PublicUtils.sCurrentContext = screen;
		// The amount is read before sending, so the wait compares against this value plus 20.
		int money = UserInfoUtils.sUserInfo.getUserMoney();
		send("goodreward");
		// the backend's amount for a good rating: 20 coins
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == money + 20);
	}
}
