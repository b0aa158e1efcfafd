/*
 * Shows the invite record in MissionNewUserActivity: a header, one row for each user who entered
 * the logged-in user's code, and a total of what those invites earned. The rows come from the
 * backend's newuser_record.
 */
package com.galnovel.wealth;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.host.Backend;
import com.galnovel.login.Accounts;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/** The invite record (newuser_record): the users who entered the user's code and what that earned. */
@RunWith(RobolectricTestRunner.class)
public class MissionNewUserActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Test
	public void recordListsTheInvitedUsers() throws Exception {
		Accounts.login("小红", "abc123");
		int id = UserInfoUtils.sUserInfo.getUserId();
		// As 小红, the mission_reward page is called with rewarder_id=1, 小明's id, and signed with
		// 小红's auth code. This makes 小红 count as invited by 小明.
		backend.page("main_page=mission_reward&rewarder_id=1&device_tag=phone2&user_id=" + id + "&auth_code="
				+ PublicUtils.stringToMD5(id + "@" + UserInfoUtils.sUserInfo.getAuthCode()));
		Accounts.login("小明", "abc123");
		MissionNewUserActivity record = Robolectric.buildActivity(MissionNewUserActivity.class).setup().get();
		ListView list = record.findViewById(R.id.newuser_listview);
		// 1 + 1: the header row plus 小红's row.
		Backend.until(() -> list.getAdapter().getCount() == 1 + 1);
		assertEquals("共赚取0积分,20星币", ((TextView) record.findViewById(R.id.my_textview)).getText().toString());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("小红", ((TextView) row.findViewById(R.id.username)).getText().toString());
		String tip = ((TextView) row.findViewById(R.id.record_tip)).getText().toString();
		// The row's text before its first comma is left out; only the earnings after it are
		// compared.
		assertEquals(",赚取0积分,20星币", tip.substring(tip.indexOf(',')));
	}

	@Test
	public void noInviteesSaysSo() {
		// 星星 has no invitees, so the screen toasts instead of listing anything.
		Accounts.login("星星", "abc123");
		Robolectric.buildActivity(MissionNewUserActivity.class).setup();
		Backend.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("还没有邀请记录", ShadowToast.getTextOfLatestToast());
	}
}
