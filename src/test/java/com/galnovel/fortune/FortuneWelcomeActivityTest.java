/*
 * Launches FortuneWelcomeActivity through the package's own launch intent, carrying a bundle with
 * a "from" value, and checks what it does at start and on every way out. The Backend rule answers
 * the test's network calls, and setUp logs the account out before each activity is built. The
 * first test puts push settings into the default preferences before launch. It then checks the
 * static PusherUtils fields those settings feed, and waits for the raw database to be copied to
 * Utils.DATABASEFILENAME1. The second test calls the ad listener, countdown and skip handlers by
 * hand after the first hand-over and expects no second start.
 */
package com.galnovel.fortune;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.galnovel.fortune.util.Utils;
import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.pusher.PusherUtils;

/** The launcher: its initialisations, the splash ad's failure path, and the single hand-over to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class FortuneWelcomeActivityTest {
	@Rule
	public final Backend backend = new Backend();
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Accounts.loggedOut();
	}

	/**
	 * Builds the activity from the real launch intent, with a bundle under "lanchextrakey" whose
	 * "from" value must reach the main screen. setup() runs create, start and resume, so any
	 * immediate hand-over has already happened when it returns.
	 */
	private FortuneWelcomeActivity welcome(String from) {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Bundle source = new Bundle();
		source.putString("from", from);
		launch.putExtra("lanchextrakey", source);
		return Robolectric.buildActivity(FortuneWelcomeActivity.class, launch).setup().get();
	}

	@Test
	public void theStartPreparesTheAppAndOpensTheMainScreenWithThePushSource() throws Exception {
		// The static is set true first, so the assertion further down passes only if the welcome
		// reads the false stored in the preferences.
		PusherUtils.YUNSHI_TUISONG = true;
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("yunshi_tuisong_key", false).commit();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("tuisong_key", 4).commit();
		FortuneWelcomeActivity welcome = welcome("ceping");
		// no ad network here: the ad's failure ends the welcome at once
		Intent main = shadowOf(welcome).getNextStartedActivity();
		assertEquals(FortuneMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("ceping", main.getBundleExtra("lanchextrakey").getString("from"));
		assertTrue(welcome.isFinishing());
		// the fortune-push switch and the push mode as the settings left them
		assertFalse(PusherUtils.YUNSHI_TUISONG);
		// 4 is the mode stored under "tuisong_key" before launch, so the static must have been
		// loaded from the preferences.
		assertEquals(4, PusherUtils.sTuiSong);
		// the calculators' database copied out of the app
		long size;
		// The expected length is the raw resource's byte count. The copy is waited on because it
		// may still be running after the activity is up.
		try (InputStream in = app.getResources().openRawResource(R.raw.fortune)) {
			size = in.readAllBytes().length;
		}
		Backend.until(() -> new File(Utils.DATABASEFILENAME1).length() == size);
	}

	@Test
	public void everyWayOutOfTheWelcomeOpensTheMainScreenOnce() {
		FortuneWelcomeActivity welcome = welcome("yunshi");
		assertEquals(FortuneMainActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
		// an ad that shows late starts no countdown; the countdown's ticks, the skip button and the ad's close
		// still lead nowhere else
		new WelcomeAdListener(welcome).onAdPresent();
		// An ad that reports itself after the hand-over must leave the countdown label hidden.
		TextView time = (TextView) welcome.findViewById(R.id.time);
		assertEquals(View.GONE, time.getVisibility());
		// One tick, once the looper has run, shows the three-second label. Four more ticks take
		// the count past zero, and that must start nothing.
		new CountdownTask(welcome).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3秒 跳过", time.getText().toString());
		for (int i = 0; i < 4; i++) {
			new CountdownTask(welcome).run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		new SkipClickListener(welcome).onClick(time);
		new WelcomeAdListener(welcome).onAdDismissed();
		// Ten seconds of looper time lets any delayed hand-over fire, and none may fire because
		// the main screen was already started once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}
}
