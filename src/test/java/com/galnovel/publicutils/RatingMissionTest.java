/*
 * Tests the rate-us mission that a screen checks when it resumes, using WebPageActivity on a blank
 * page as the screen. setUp puts the resume counter one below the tip count and clears the mission
 * flags, so opening a screen lands on the counted resume. For a user whose mission is open, a
 * reward dialog appears; choosing to rate opens the market and records tomorrow's date, and a
 * later return sends the reward broadcast. A done mission is only remembered. A logged-out user,
 * or a resume that is not counted, asks nothing.
 */
package com.galnovel.publicutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.galnovel.host.Backend;

/** The "rate us" mission every screen runs on resume, through mission_info. */
@RunWith(RobolectricTestRunner.class)
public class RatingMissionTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		PublicUtils.sCalCount = PublicUtils.sGoodTipCount - 1;
		PublicUtils.sIsGooding = false;
		PublicUtils.sIsGoodDialog = false;
		PublicUtils.sGoodTimeOn = false;
		// A short sGoodDelay keeps the wait for sGoodTimeOn below brief.
		PublicUtils.sGoodDelay = 300;
	}

	private ActivityController<WebPageActivity> openScreen() {
		return Robolectric.buildActivity(WebPageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class).putExtra("pageurl", "about:blank")).setup();
	}

	@Test
	public void openMissionOffersTheDialogAndRewardsTheReturnFromTheMarket() {
		// The mission's state depends on the user id: user 1 gets the open mission here, and user
		// 2 a done one in the next test.
		PublicUtils.sUserId = 1;
		ActivityController<WebPageActivity> screen = openScreen();
		Backend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("好评奖励", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString()
				.contains(PublicUtils.sGoodMoney + "星币和" + PublicUtils.sGoodPoints + "积分"));
		dialog.findViewById(R.id.haoping).performClick();
		Intent market = shadowOf(screen.get()).getNextStartedActivity();
		assertTrue(market.getData().toString().startsWith("market://"));
		assertFalse(dialog.isShowing());
		// The next tip date is stored as tomorrow in yyyyMMdd form.
		assertEquals(PublicUtils.getTimeStr("yyyyMMdd", 1), PreferenceManager.getDefaultSharedPreferences(screen.get())
				.getString("goodmissiontip_key", ""));

		Backend.until(() -> PublicUtils.sGoodTimeOn);
		// Pausing and resuming stands for the return from the market, and the last broadcast sent
		// must be the goodreward one.
		screen.pause().resume();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent reward = sent.get(sent.size() - 1);
		assertEquals("com.galnovel.broadcasthelper", reward.getAction());
		assertEquals("goodreward", reward.getStringExtra("type"));
	}

	@Test
	public void doneMissionIsRememberedAndNotOffered() {
		PublicUtils.sUserId = 2;
		ActivityController<WebPageActivity> screen = openScreen();
		Backend.until(() -> PreferenceManager.getDefaultSharedPreferences(screen.get()).getBoolean("goodmission_key", false));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void missionIsAskedOnlyOnTheCountedResumeOfALoggedInUser() {
		// A logged-out user leaves the counter untouched. Starting from 0, a logged-in resume only
		// raises it to 1, below the tip count, so no dialog appears.
		PublicUtils.sUserId = 0;
		openScreen();
		assertEquals(PublicUtils.sGoodTipCount - 1, PublicUtils.sCalCount);
		PublicUtils.sUserId = 1;
		PublicUtils.sCalCount = 0;
		openScreen();
		assertEquals(1, PublicUtils.sCalCount);
		assertNull(ShadowDialog.getLatestDialog());
	}
}
