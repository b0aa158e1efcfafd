/*
 * Static helpers for missions. They hold the fixed row order of the mission list and send the
 * mission info and new-user record requests. They pick tip strings from local completion state and
 * keep a stored flag that decides whether MissionActivity refetches mission info. They also build
 * the new-user share URL and show a one-time new-user dialog.
 */
package com.galnovel.mission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.reward.RewardUtils;
import com.galnovel.wealth.R;
import com.loopj.android.http.RequestParams;

public class MissionUtils {
	/**
	 * Row order of MissionActivity's list; type 1 comes first, and it is the row whose header
	 * counts the daily types.
	 */
	public static final int[] sMissionTypes = {
		1, 
		2,
		4, 
		3,
		12,
		10,
		5,
		7,
		9,
	};
	
	public static final String NEWUSER_MISSION_TIP = "newuser_mission_tip";
	public static void missionInfo(Context context, int userId, String authcode, Handler handler) {
		MissionResponseHandler httpHandler = new MissionResponseHandler(context, handler);
		StringBuffer url = new StringBuffer();
		url.append("http://").append(HttpUtils.sDomainName);
		url.append("/?main_page=user_mission");
		
		RequestParams params = new RequestParams();
		params.put("user_id", String.valueOf(userId));
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(userId).append("@").append(authcode);
		// The server receives an MD5 of the user id, "@" and the auth code, not the auth code
		// itself; e.g. user 42 with code abc sends the hash of "42@abc".
		params.put("auth_code", PublicUtils.stringToMD5(strBuf.toString()));
		HttpUtils.post(url.toString(), params, httpHandler);
	}
	
	public static String getMissionTip(Context context) {
		int stringRes = -1;
		if (UserInfoUtils.isLogined()) {
			// tasks and tips are parallel arrays, and the tip chosen is the one for the first
			// incomplete task in the order 1, 4, 3, 2; e.g. with 1 done and 4 not, it is
			// mission_tip_cmt, and with all done it is mission_tip_other.
			int[] tasks = new int[] {
					1,
					4, 
					3, 
					2,
			};
			int[] tips = new int[] {
					R.string.mission_tip_open, 
					R.string.mission_tip_cmt,
					R.string.mission_tip_share,
					R.string.mission_tip_fatie,
			};
			for (int i = 0; i < tasks.length; ++i) {
				if (!RewardUtils.isLocalComplete(context, tasks[i])) {
					stringRes = tips[i];
					break;
				}
			}
			if (stringRes == -1) {
				stringRes = R.string.mission_tip_other;
			}
		} else {
			// Logged-out users always get the tip for type 1.
			stringRes = R.string.mission_tip_open;
		}
		
		return context.getResources().getString(stringRes);
	}
	
	public static String getMissionRewardTip(Context context) {
		boolean isNeedInstall = false;
		if (UserInfoUtils.isLogined()) {
			int[] tasks = new int[] {
					1,
					4, 
					3, 
					2,
			};
			// the install tip is shown only once all daily missions are done
			isNeedInstall = true;
			for (int i = 0; i < tasks.length; ++i) {
				if (!RewardUtils.isLocalComplete(context, tasks[i])) {
					isNeedInstall = false;
					break;
				}
			}
		}

		if (isNeedInstall) {
			return context.getResources().getString(R.string.mission_rewardtip_install);
		} else {
			return context.getResources().getString(R.string.mission_rewardtip_default);
		}
	}
	
	private static final String KEY_MISSION_KEY = "missionupdate_key";
	public static boolean isUpdateMissionInfo(Context context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so the first visit fetches; MissionActivity stores false after a
		// successful reply.
		boolean ret = pref.getBoolean(KEY_MISSION_KEY, true);
		return UserInfoUtils.isLogined() && ret;
	}
	
	public static void updateMissionInfo(Context context, boolean value) {
		// commit writes synchronously on the calling thread.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_MISSION_KEY, value).commit();
	}
	
	public static void gotoMission(Activity activity) {
		// The activity starts only when checkLogined returns true.
		if (LoginUtils.checkLogined(activity)) {
			Intent intent = new Intent();
			intent.setClass(activity, MissionActivity.class);
			activity.startActivity(intent);
		}
	}
	
	public static String getNewUserShareURL(Context context) {
		StringBuffer pageUrl = new StringBuffer("http://");
		pageUrl.append(HttpUtils.sDomainName);
		pageUrl.append("/index.php?main_page=share_mission&is_share=0");
		pageUrl.append("&user_id=").append(UserInfoUtils.sUserInfo.getUserId());
		if (PublicUtils.YUYAN == 0) {
			pageUrl.append("&yuyan=2");
		} else {
			pageUrl.append("&yuyan=1");
		}
		pageUrl.append("&channel=").append(PublicUtils.getChannel(context));
		
		return pageUrl.toString();
	}
	
	public static void getNewUserMissions(int userId, int count, Handler handler, int tag) {
		NewUserResponseHandler httpHandler = new NewUserResponseHandler(tag, handler);
		StringBuffer url = new StringBuffer();
		url.append("http://").append(HttpUtils.sDomainName);
		url.append("/?main_page=newuser_record");
		
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userId));
		// count is sent as the page number; the reply goes through NewUserResponseHandler with the
		// caller's tag.
		params.put("page", String.valueOf(count));
		HttpUtils.post(url.toString(), params, httpHandler);
	}
	
	public static void tipUserNewMission(Activity context) {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
		boolean isTiped = pref.getBoolean(NEWUSER_MISSION_TIP, false);
		if (!isTiped) {
			// The flag is stored before the dialog shows, so the dialog appears at most once per
			// stored preferences, even if it is dismissed at once.
			pref.edit().putBoolean(NEWUSER_MISSION_TIP, true).commit();
			PublicUtils.tipDialog(context, R.string.public_tishi, R.string.mission_newuser_usertip,
					new MissionDialogListener(context));
		}
	}
}
