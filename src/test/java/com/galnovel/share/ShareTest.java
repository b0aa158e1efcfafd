/*
 * Covers sharing and its reward. ShareFatherActivity.share opens a list dialog of platforms, and
 * the result listeners call into Rewarder once a share reports success. The listeners are driven
 * directly with onResult(null), so no real share happens. PublicUtils.sCurrentContext is set to
 * the screen before each test so the reward pop-up has a screen.
 */
package com.galnovel.share;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicsocial.ShareItem;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.reward.RewardUtils;
import com.galnovel.reward.Rewarder;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
	}

	/**
	 * A news item of ShareItem type 5 with content id 8; sharing it takes the plain share reward,
	 * unlike the type 2 item used below.
	 */
	private static ShareItem news() {
		ShareItem item = new ShareItem(5);
		item.setContentid(8);
		item.setTitle("本周星座运势");
		item.setContent("本周星座运势");
		return item;
	}

	@Test
	public void thePanelListsThePlatformsAndAnUninstalledOneEndsInTheErrorPathUnrewarded() throws Exception {
		ShareFatherActivity screen = Robolectric.buildActivity(ShareFatherActivity.class).setup().get();
		PublicUtils.sCurrentContext = screen;
		screen.share(news());
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		ListView platforms = panel.getListView();
		// Five platforms, with WEIXIN_CIRCLE second; position 0 is clicked below, and its app is
		// not installed under Robolectric.
		assertEquals(5, platforms.getCount());
		assertEquals("WEIXIN_CIRCLE", platforms.getItemAtPosition(1));
		shadowOf(platforms).performItemClick(0);
		// Sleeping and idling lets any request started by the error path finish before the balance
		// is read. The balance stays 100 and the share type is not marked done.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, UserInfoUtils.sUserInfo.getUserMoney());
		assertFalse(RewardUtils.isLocalComplete(screen, Rewarder.REWARD_SHARE));
	}

	@Test
	public void aShareThatSucceedsGivesTheShareReward() {
		ShareFatherActivity screen = Robolectric.buildActivity(ShareFatherActivity.class).setup().get();
		PublicUtils.sCurrentContext = screen;
		// onResult(null) stands for a successful share, giving 100 + 5 = 105 coins.
		new FatherShareResultListener(screen).onResult(null);
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 105);
		assertTrue(RewardUtils.isLocalComplete(screen, Rewarder.REWARD_SHARE));
	}

	@Test
	public void theDailyFortuneGivesTheFortuneShareRewardAndOtherItemsTheShareReward() {
		// Only create() runs here, and shareItem is set by hand because the listener reads the
		// item off the screen.
		PublicShareFragmentActivity screen = Robolectric.buildActivity(PublicShareFragmentActivity.class).create().get();
		PublicUtils.sCurrentContext = screen;
		screen.shareItem = new ShareItem(2);
		new ShareResultListener(screen).onResult(null);
		// The type 2 item gets the fortune reward of 5 coins and 5 points: 100 + 5 = 105.
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 105);
		assertEquals("分享运势成功，奖励5星币，5积分。",
				((TextView) ShadowDialog.getLatestDialog().findViewById(com.galnovel.reward.R.id.reward_tip_content)).getText().toString());
		screen.shareItem = news();
		new ShareResultListener(screen).onResult(null);
		// The news item then takes the separate share reward, which the fortune reward did not use
		// up: 105 + 5 = 110.
		Backend.until(() -> UserInfoUtils.sUserInfo.getUserMoney() == 110);
	}
}
