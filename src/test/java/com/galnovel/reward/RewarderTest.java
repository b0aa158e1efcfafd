/*
 * Checks Rewarder, the singleton that credits a daily reward type. A reward call sends the type to
 * the backend, and the backend's reply updates UserInfoUtils.sUserInfo, shows a pop-up dialog and
 * marks the type done for the day. That mark lives in the default shared preferences, which
 * RewardUtils.isLocalComplete reads. Every test starts logged in as 小明 with 100 coins and 30
 * points, and the Backend rule serves the requests.
 */
package com.galnovel.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

@RunWith(RobolectricTestRunner.class)
public class RewarderTest {
	@Rule
	public final Backend backend = new Backend();

	private Activity screen;

	@Before
	public void setUp() {
		// Login comes before the screen is built, so the user info that the rewards change exists
		// before the first reward is asked for.
		Accounts.login("小明", "abc123");
		screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		// The static context is set after the screen is built, so it points at this test's screen
		// and not at one left from an earlier test.
		PublicUtils.sCurrentContext = screen;
	}

	/**
	 * Reads the text of one view in a dialog; the cast assumes the id names a TextView and throws
	 * ClassCastException otherwise.
	 */
	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void aShareIsRewardedWithThePopUpOnceADay() {
		Rewarder.getInstance().reward(Rewarder.REWARD_SHARE);
		// A share is worth 5 coins and 5 points: 100 + 5 = 105 coins and 30 + 5 = 35 points. The
		// coins are checked through Backend.until because they change only when the backend's
		// reply arrives.
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 105);
		assertEquals(35, UserInfoUtils.sUserInfo.getUserPoints());
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("分享成功，奖励5星币。", text(tip, R.id.reward_tip_content));
		assertEquals("+5", text(tip, R.id.reward_jinbi_helper));
		assertTrue(RewardUtils.isLocalComplete(screen, Rewarder.REWARD_SHARE));

		// Marked done for today: the next share sends nothing.
		tip.dismiss();
		Rewarder.getInstance().reward(Rewarder.REWARD_SHARE);
		// Idling the main looper runs anything the second call posted. The latest dialog is still
		// the dismissed one, so no new pop-up was shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theBackendRewardsATypeOnceADayAndStatusThreeMarksItDone() throws Exception {
		Rewarder.getInstance().reward(Rewarder.REWARD_CMT);
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 102);
		// The local mark lost (another install): the backend answers 3, which marks the type done again.
		PreferenceManager.getDefaultSharedPreferences(screen).edit().clear().commit();
		ShadowDialog.reset();
		Rewarder.getInstance().reward(Rewarder.REWARD_CMT);
		Backend.until(() -> RewardUtils.isLocalComplete(screen, Rewarder.REWARD_CMT));
		// Still 102 = 100 + 2: the status 3 answer credits nothing and shows no pop-up, it only
		// sets the mark again.
		assertEquals(102, UserInfoUtils.sUserInfo.getUserMoney());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void nothingIsSentWhenLoggedOut() throws Exception {
		Accounts.loggedOut();
		Rewarder.getInstance().reward(Rewarder.REWARD_SHARE);
		// The sleep and the looper idle give a background request room to finish, so the null
		// dialog check is not merely early.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
		// Logged in again, the share of today is still to be rewarded: nothing was credited meanwhile.
		Accounts.login("小明", "abc123");
		assertEquals(100, UserInfoUtils.sUserInfo.getUserMoney());
		assertFalse(RewardUtils.isLocalComplete(screen, Rewarder.REWARD_SHARE));
	}

	@Test
	public void theGoodRatingRewardTakesTheBackendsAmountsNotTheClients() {
		PublicUtils.sGoodMoney = 9999;
		PublicUtils.sGoodPoints = 9999;
		Rewarder.getInstance().goodReward();
		// The client's 9999 amounts are ignored, and the backend's 20 coins give 100 + 20 = 120.
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 120);
		// 30 + 10 points: the level moves up to 学徒 (from 40), and the pop-up tells of it.
		assertEquals(40, UserInfoUtils.sUserInfo.getUserPoints());
		assertEquals("学徒", UserInfoUtils.sUserInfo.getLevelName());
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.reward_tip_content).endsWith("恭喜升级为学徒。"));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(screen).getBoolean("goodmission_key", false));
	}

	@Test
	public void theTestScreenShowsThePopUp() {
		// The test screen's button shows its pop-up at once: the dialog is read right after the
		// click, with no Backend.until.
		screen.findViewById(R.id.test).performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("测试标题", text(tip, R.id.reward_tip_title));
		assertEquals("40", text(tip, R.id.reward_jinbi));
	}
}
