/*
 * Checks the missions list and what its rows open, the invite page and its menu, and the
 * new-mission tip. Completed missions are created by calling the backend's reward page directly
 * through earn. The screen is then built, and its asynchronous load is awaited by polling a row's
 * isComplete flag. Rows are found by mission type rather than position. The adapter's own row
 * views are clicked, and the intent each click starts is read from the Robolectric shadow.
 */
package com.galnovel.mission;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.LoginActivity;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.WebPageActivity;
import com.galnovel.reward.RewardUtils;
import com.galnovel.wealth.MissionNewUserActivity;
import com.galnovel.wealth.PurchaseActivity;
import com.galnovel.wealth.R;

/** The missions list (user_mission), its rows' routes, the invite page with its menu, and the new-mission tip. */
@RunWith(RobolectricTestRunner.class)
public class MissionActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
	}

	/** Earns a reward type today on the backend, as the app's reward call does. */
	private void earn(int type) throws Exception {
		// The auth_code parameter is the MD5 of "userId@authCode", the same signature Inbox.page
		// builds.
		int id = UserInfoUtils.sUserInfo.getUserId();
		backend.page("main_page=user_reward&user_id=" + id + "&auth_code="
				+ PublicUtils.stringToMD5(id + "@" + UserInfoUtils.sUserInfo.getAuthCode()) + "&reward_type=" + type);
	}

	/**
	 * Returns the first row of the given type, or null when the list has no row of that type.
	 */
	private static MissionItemBean row(ListView list, int type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			MissionItemBean item = (MissionItemBean) list.getAdapter().getItem(i);
			if (item.getType() == type) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the adapter index of the type's row, or -1 when it is absent.
	 */
	private static int position(ListView list, int type) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (((MissionItemBean) list.getAdapter().getItem(i)).getType() == type) {
				return i;
			}
		}
		return -1;
	}

	private static Intent click(Activity activity, ListView list, int type) {
		// A fresh row is built with no recycled view, so it carries the click listener the adapter
		// gives it. Clicking it records the started intent on the activity's shadow.
		list.getAdapter().getView(position(list, type), null, list).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void missionsDoneTodayComeFromTheBackend() throws Exception {
		earn(1);
		earn(4);
		// inviting can be done again and again: a reward for it today does not close that mission
		earn(10);
		MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.mission_listview);
		// There is one row for every entry of sMissionTypes, whether or not it is done today.
		assertEquals(MissionUtils.sMissionTypes.length, list.getAdapter().getCount());
		// Types 1 and 4 were earned before the screen opened, so once the asynchronous answer has
		// marked row 1, row 4 is checked straight after without waiting again.
		Backend.until(() -> row(list, 1).isComplete);
		assertTrue(row(list, 4).isComplete);
		assertFalse(row(list, 2).isComplete);
		assertFalse(row(list, 10).isComplete);
		// kept locally, and the list is asked for once until the next update
		assertTrue(RewardUtils.isLocalComplete(activity, 1));
		// After a load, the update flag is cleared, so the list is not fetched again until it is
		// set.
		assertFalse(MissionUtils.isUpdateMissionInfo(activity));
		TextView daily = (TextView) list.getAdapter().getView(position(list, 1), null, list).findViewById(R.id.type_textview);
		// The daily counter is read from the type-1 row. Types 1 and 4 are complete (type 10 stays
		// open), and the row shows 2 of 5.
		assertEquals("每日任务（2/5）", daily.getText().toString());
	}

	@Test
	public void rowsOpenPurchaseInviteAndTheMissionPage() throws Exception {
		earn(2);
		MissionActivity activity = Robolectric.buildActivity(MissionActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.mission_listview);
		// Waiting for row 2 makes sure the backend's answer is in before any row is clicked.
		Backend.until(() -> row(list, 2).isComplete);

		assertEquals(PurchaseActivity.class.getName(), click(activity, list, 9).getComponent().getClassName());

		Intent invite = click(activity, list, 10);
		assertEquals(MissionShareActivity.class.getName(), invite.getComponent().getClassName());
		// user_id=1 is the logged-in user.
		assertTrue(invite.getStringExtra("pageurl").contains("main_page=share_mission&is_share=0&user_id=1"));
		String invitePage = Backend.get(invite.getStringExtra("pageurl"));
		// The invite page shows the user's code, which here equals the user id 1.
		assertTrue(invitePage, invitePage.contains("小明的邀请码：1"));

		Intent mission = click(activity, list, 2);
		assertEquals(WebPageActivity.class.getName(), mission.getComponent().getClassName());
		String url = mission.getStringExtra("pageurl");
		// The row passes its type as "mission2" and its completion as iscomplete=true, and the
		// page built from that URL shows the done state.
		assertTrue(url, url.contains("misstiontype=mission2") && url.contains("iscomplete=true"));
		String missionPage = Backend.get(url);
		assertTrue(missionPage, missionPage.contains("奖励5星币、5积分") && missionPage.contains("今天已完成"));
	}

	@Test
	public void invitePageMenuSharesAndOpensTheRecord() {
		// The share screen is started directly with the new-user share URL, without going through
		// the missions list.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MissionShareActivity.class)
				.putExtra("title", "邀请").putExtra("pageurl", MissionUtils.getNewUserShareURL(RuntimeEnvironment.getApplication()));
		MissionShareActivity share = Robolectric.buildActivity(MissionShareActivity.class, start).setup().get();
		// The webview loads the pageurl extra unchanged.
		assertEquals(start.getStringExtra("pageurl"), shadowOf((WebView) share.findViewById(R.id.webview)).getLastLoadedUrl());
		share.findViewById(R.id.public_menu_view).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView options = pop.getContentView().findViewById(com.galnovel.publicutils.R.id.popmenu_listview);
		// the channel is not a share channel, so entering a code is not offered here
		assertEquals(2, options.getAdapter().getCount());
		// sharing the invite opens the share panel with its platforms
		options.getAdapter().getView(0, null, options).performClick();
		AlertDialog panel = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(panel.isShowing() && panel.getListView().getAdapter().getCount() > 0);
		options.getAdapter().getView(1, null, options).performClick();
		assertEquals(MissionNewUserActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aShareChannelAlsoOffersEnteringACode() throws Exception {
		// The channel is read from the application's meta-data, so it is changed through the
		// shadow package manager before the activity is built.
		android.content.pm.ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
		app.metaData.putString("UMENG_CHANNEL", "weixinshare");
		MissionShareActivity share = Robolectric.buildActivity(MissionShareActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				MissionShareActivity.class).putExtra("title", "邀请").putExtra("pageurl", "about:blank")).setup().get();
		share.findViewById(R.id.public_menu_view).performClick();
		ListView options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(com.galnovel.publicutils.R.id.popmenu_listview);
		assertEquals(3, options.getAdapter().getCount());
		// The third item exists only for a share channel and opens the code-entry screen.
		options.getAdapter().getView(2, null, options).performClick();
		assertEquals(com.galnovel.login.YanZhengActivity.class.getName(),
				shadowOf(share).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void testScreenOpensTheInvitePage() {
		TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
		Intent open = shadowOf(test).getNextStartedActivity();
		assertEquals(MissionShareActivity.class.getName(), open.getComponent().getClassName());
		// TestActivity starts the share screen on create with user 12998, not the logged-in user.
		assertTrue(open.getStringExtra("pageurl").contains("main_page=share_mission&is_share=0&user_id=12998"));
	}

	@Test
	public void newMissionTipShowsOnceAndOpensTheMissions() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MissionUtils.tipUserNewMission(activity);
		AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.mission_newuser_usertip), shadowOf(tip).getMessage().toString());
		tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(MissionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ShadowDialog.reset();
		// Once the tip has been shown and confirmed, a second call shows no dialog.
		MissionUtils.tipUserNewMission(activity);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void missionsNeedALogin() {
		Accounts.loggedOut();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With nobody logged in, gotoMission starts the login screen instead of the missions.
		MissionUtils.gotoMission(activity);
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
