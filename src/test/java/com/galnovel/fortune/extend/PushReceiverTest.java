/*
 * Delivers push messages through JPushInterface.deliver and checks the notification shown for
 * each, if any. The JSON payload carries type, remindid and receiverid. setUp signs out, sets
 * PusherUtils.YUNSHI_TUISONG and stores mode 1 under "tuisong_key", and mode changes that per
 * test. push clears all notifications, delivers, then polls the notification manager until one
 * appears or the wait runs out. A wait of 0 skips the loop and checks once, which is how the tests
 * expecting nothing avoid waiting.
 */
package com.galnovel.fortune.extend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.galnovel.fortune.FortuneMainActivity;
import com.galnovel.fortune.FortuneWelcomeActivity;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.msg.DataHelper;
import com.galnovel.msg.MsgItemBean;
import com.galnovel.pusher.PusherUtils;

import cn.jpush.android.api.JPushInterface;

/** Push messages through the JPush stand-in: which types are shown under which push mode, and what a tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.loggedOut();
		PusherUtils.YUNSHI_TUISONG = true;
		mode(1);
	}

	private void mode(int mode) {
		// commit() writes before returning, so the next delivery already reads the new mode.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tuisong_key", mode).commit();
	}

	/** Pushes a message of the type to the user and returns the notification shown, or null. */
	private Notification push(int type, int receiver) {
		return push(type, receiver, 5000);
	}

	/** The same, waiting at most so long for a notification checked on a worker thread. */
	private Notification push(int type, int receiver, long wait) {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Clearing first makes get(0) below the notification from this delivery alone.
		manager.cancelAll();
		// For type 101 and receiver 0 the payload is {"type":101,"remindid":7,"receiverid":0}.
		// Every push uses remindid 7, which the saved message in the last test matches.
		JPushInterface.deliver(app, "今日运势", "你的星座运势来了",
				"{\"type\":" + type + ",\"remindid\":7,\"receiverid\":" + receiver + "}");
		// types that are checked first are shown from a worker thread through the main looper
		long end = System.currentTimeMillis() + wait;
		// The loop ends as soon as one notification exists or the deadline passes; with a wait of
		// 0 the deadline has already passed.
		while (shadowOf(manager).size() == 0 && System.currentTimeMillis() < end) {
			Backend.until(() -> true);
		}
		return shadowOf(manager).size() == 0 ? null : shadowOf(manager).getAllNotifications().get(0);
	}

	@Test
	public void aHoroscopePushOpensTheStartOnTheHoroscope() {
		Notification notification = push(101, 0);
		assertEquals("今日运势", shadowOf(notification).getContentTitle());
		assertEquals("你的星座运势来了", shadowOf(notification).getContentText());
		// Mode 1 rings: the default sound flag is set.
		assertTrue((notification.defaults & Notification.DEFAULT_SOUND) != 0);
		// the app is not running: the tap starts the launcher, which hands the source on to the main screen
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(FortuneWelcomeActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("yunshi", tap.getBundleExtra("lanchextrakey").getString("from"));
		// Type 102 carries the source "ceping", where 101 carries "yunshi".
		assertEquals("ceping", shadowOf(push(102, 0).contentIntent).getSavedIntent()
				.getBundleExtra("lanchextrakey").getString("from"));
	}

	@Test
	public void fortunePushesFollowTheModeAndTheFortuneSwitch() {
		mode(5);
		// Mode 5 shows no type 101 push.
		assertNull(push(101, 0, 0));
		mode(4);
		Notification vibrate = push(103, 0);
		// Mode 4 vibrates without sound.
		assertTrue((vibrate.defaults & Notification.DEFAULT_VIBRATE) != 0);
		assertEquals(0, vibrate.defaults & Notification.DEFAULT_SOUND);
		// mute: only the first notification ever rings
		mode(3);
		// Under mode 3 the first of two same pushes rings and the second does not.
		assertTrue((push(101, 0).defaults & Notification.DEFAULT_SOUND) != 0);
		assertEquals(0, push(101, 0).defaults & Notification.DEFAULT_SOUND);
		PusherUtils.YUNSHI_TUISONG = false;
		mode(1);
		// With PusherUtils.YUNSHI_TUISONG off, type 101 stays hidden even under mode 1.
		assertNull(push(101, 0, 0));
		// update notices are shown whatever the mode
		mode(5);
		assertEquals("今日运势", shadowOf(push(5, 0)).getContentTitle());
	}

	@Test
	public void aMessagePushIsShownOnlyToItsSignedInReceiverAndOnlyOnce() {
		// Signed out, a type 1 message push shows nothing.
		assertNull(push(1, 1, 0));
		Accounts.login("小明", "abc123");
		int me = UserInfoUtils.sUserInfo.getUserId();
		// A receiver id other than the signed-in user's shows nothing.
		assertNull(push(2, me + 1, 0));
		Notification notification = push(3, me);
		assertEquals("msg", shadowOf(notification.contentIntent).getSavedIntent().getBundleExtra("lanchextrakey")
				.getString("from"));
		// with the app running, the tap opens the main screen and the messages over it
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, FortuneMainActivity.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
		// getSavedIntents lists the tap's intents in order: the main screen first, then
		// msg.MainActivity on top of it.
		Intent[] taps = shadowOf(push(3, me).contentIntent).getSavedIntents();
		assertEquals(FortuneMainActivity.class.getName(), taps[0].getComponent().getClassName());
		assertEquals(com.galnovel.msg.MainActivity.class.getName(), taps[1].getComponent().getClassName());
		// a horoscope push opens the main screen alone
		assertEquals(1, shadowOf(push(101, 0).contentIntent).getSavedIntents().length);
		MsgItemBean known = new MsgItemBean();
		known.setId(7);
		known.setUserId(me);
		// The saved message has id 7, the remindid of every payload, for this user. The type 50
		// push then shows nothing within 2000 ms.
		DataHelper.saveMsgItem(app, known);
		assertNull(push(50, me, 2000));
		mode(5);
		DataHelper.delAllMsgItem(app);
		// Under mode 5 a message push shows nothing even with no saved messages.
		assertNull(push(3, me, 0));
	}
}
