/*
 * Checks the invite-code screen. Each test logs a user in, builds YanZhengActivity, types a code,
 * presses begin and drains the main looper. It then checks the toast, the reward dialog and the
 * reward info kept on the device. A reward is tied both to the account and to the device, and
 * forgetLocalReward clears the device's own record so the two refusals can be told apart.
 */
package com.galnovel.login;

import static com.galnovel.login.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galnovel.host.Backend;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

/** The inviter's code for the new-user reward (mission_reward). */
@RunWith(RobolectricTestRunner.class)
public class YanZhengActivityTest {
	@Rule
	public final Backend backend = new Backend();

	@Before
	public void setUp() {
		Accounts.login("小明", "abc123");
	}

	private YanZhengActivity enter(String code) {
		// setup() runs create, start and resume, so the edit text and button exist before the code
		// is typed.
		YanZhengActivity verify = Robolectric.buildActivity(YanZhengActivity.class).setup().get();
		type(verify, R.id.yanzheng_edittext, code);
		verify.findViewById(R.id.begin).performClick();
		// Draining the main looper runs whatever the click posted, so locally refused codes have
		// shown their toast when this returns.
		shadowOf(Looper.getMainLooper()).idle();
		return verify;
	}

	private String untilRewardDialog() {
		// ProgressDialog is an AlertDialog too, so it is excluded; otherwise the loading spinner
		// would be taken for the result dialog.
		Backend.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static void forgetLocalReward(Context context) {
		// Clears both places the reward is remembered on the device: the preference value and the
		// file under the "databasesm" path.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(UserInfoUtils.SHAREMISSION_REWARD_INFO, "").commit();
		new File(PublicUtils.getFilePath(context, "databasesm"), context.getPackageName() + "-smr_info.xml").delete();
	}

	@Test
	public void inviteCodeGivesTheNewUserReward() {
		YanZhengActivity verify = enter("21");
		assertEquals("领取成功，你和星星各得20星币", untilRewardDialog());
		assertEquals("21-星星", UserInfoUtils.readShareRewardInfo(verify));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(verify.isFinishing());
	}

	@Test
	public void codeMustBeAPositiveNumberOfAnotherUser() {
		// These codes are refused on the device: empty, not a number, and zero.
		for (String code : new String[] { "", "abc", "0" }) {
			enter(code);
			assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
		}
		// "1" is the logged-in user's own code (MissionActivityTest shows this user's code as 1),
		// and "999" is a code the backend turns down, so both answer only after a round trip.
		for (String code : new String[] { "1", "999" }) {
			// Without this reset, the previous code's toast would satisfy the wait at once.
			ShadowToast.reset();
			enter(code);
			Backend.until(() -> "邀请码不正确".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void rewardIsOnceAUserAndOnceADevice() {
		YanZhengActivity verify = enter("21");
		untilRewardDialog();
		// Reset so the first reward's dialog is not read as the answer to the second code.
		ShadowDialog.reset();
		enter("2");
		assertEquals(verify.getString(R.string.login_sharemission_reward_tip), untilRewardDialog());

		// With the device record gone, the same account is refused by the backend and answered
		// with a toast instead of a dialog.
		forgetLocalReward(verify);
		enter("2");
		Backend.until(() -> "你已经领取过新用户奖励".equals(ShadowToast.getTextOfLatestToast()));
		Accounts.login("小红", "abc123");
		ShadowDialog.reset();
		enter("21");
		assertEquals("这台设备已经领取过新用户奖励", untilRewardDialog());
		assertEquals("21-星星", UserInfoUtils.readShareRewardInfo(verify));
	}
}
