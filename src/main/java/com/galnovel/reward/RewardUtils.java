/*
 * Sends reward requests to the server and keeps local once-per-day completion marks. reward and
 * gpReward POST the user id, an MD5 of userId@authCode and the reward values to the host in
 * HttpUtils.sDomainName. An HTTP handler built from the type, help id and callbacks receives the
 * reply. markComplte stores today's yyyyMMdd date under a per-user, per-help key, and
 * isLocalComplete is true only while that date equals today. showRewardTip shows an animated tip
 * dialog that can close itself.
 */
package com.galnovel.reward;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.util.Timer;

/**
 * 奖励的工作类
 * 
 * 
 */
public class RewardUtils {
	/**
	 * Prefix of completion keys; getRewardKey appends -userId-helpId. For example, user 42 and
	 * help 7 give rewardtipkey-42-7.
	 */
	public static final String REWARDTIP_KEY = "rewardtipkey";

	/**
	 * 进行奖励
	 * 
	 * @param userId
	 *            用户Id
	 * @param rewardType
	 *            奖励类型
	 * @param resultHandler
	 *            奖励结果监听器
	 */
	public static void reward(int userId, String authCode, int rewardType,
			Handler resultHandler) {
		// Sends zero money, zero points and help id 0, with no result listener and no dismiss
		// listener.
		reward(userId, authCode, rewardType, 0, 0, 0, resultHandler, null, null);
	}

	/**
	 * 进行奖励
	 * 
	 * @param userId
	 *            用户Id
	 * @param rewardType
	 *            奖励类型
	 * @param resultHandler
	 *            奖励结果监听器
	 */
	public static void reward(int userId, String authCode, int rewardType,
			int pId, Handler resultHandler) {
		// Same as the shorter overload, but forwards pId as the help id.
		reward(userId, authCode, rewardType, 0, 0, pId, resultHandler, null,
				null);
	}

	/**
	 * 进行奖励
	 * 
	 * @param userId
	 *            用户Id
	 * @param rewardType
	 *            奖励类型
	 * @param rewardMoney
	 *            奖励的金币数
	 * @param rewardPoints
	 *            奖励的积分数
	 * @param pId
	 *            奖励的记录Id
	 */
	public static void reward(int userId, String authCode, int rewardType,
			int rewardMoney, int rewardPoints, int pId,
			Handler mResultHandler, RewardBean.OnResultListener resultListener,
			DialogInterface.OnDismissListener onDismissListener) {
		// Reply handling goes to RewardHttpHandler, which is built from the same type and help id
		// plus both listeners and the Handler.
		RewardHttpHandler httpHandler = new RewardHttpHandler(rewardType, pId,
				resultListener, onDismissListener, mResultHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName);
		url.append("/");
		url.append("?");
		url.append("main_page=");
		url.append("user_reward");
		// 参数
		RequestParams params = new RequestParams();
		// 用户ID
		params.put("user_id", String.valueOf(userId));
		// auth_code
		StringBuffer authsb = new StringBuffer();
		// Only the MD5 of userId@authCode is sent, never authCode itself. For example, user 42
		// with code abc hashes the string 42@abc.
		authsb.append(userId).append("@").append(authCode);

		params.put("auth_code", PublicUtils.stringToMD5(authsb
				.toString()));
		params.put("reward_type", String.valueOf(rewardType));
		params.put("reward_money", String.valueOf(rewardMoney));
		params.put("reward_points", String.valueOf(rewardPoints));
		params.put("help_id", String.valueOf(pId));
		// POST方式请求
		HttpUtils.post(url.toString(), params, httpHandler);
	}

	/**
	 * 谷歌购买点数奖励
	 * 
	 * @param userId
	 *            用户Id
	 * @param authCode
	 *            授权码
	 * @param rewardType
	 *            奖励类型
	 * @param rewardMoney
	 *            奖励金币
	 * @param rewardPoints
	 *            奖励积分
	 * @param pId
	 *            帮助id
	 * @param gpOrderid
	 *            谷歌购买Id
	 * @param gpDeveloperpayload
	 *            谷歌购买载荷
	 */
	public static void gpReward(int userId, String authCode, int rewardType,
			int rewardMoney, int rewardPoints, int pId, String gpOrderid,
			String gpDeveloperpayload, Handler mResultHandler,
			RewardBean.OnResultListener resultListener,
			DialogInterface.OnDismissListener onDismissListener) {
		// Builds the same request as reward, but posts to main_page=user_gpreward, and
		// RewardHttpHandlerB handles the reply.
		RewardHttpHandlerB httpHandler = new RewardHttpHandlerB(rewardType,
				pId, resultListener, onDismissListener, mResultHandler);
		StringBuffer url = new StringBuffer("http://");
		url.append(HttpUtils.sDomainName);
		url.append("/");
		url.append("?");
		url.append("main_page=");
		url.append("user_gpreward");
		// 参数
		RequestParams params = new RequestParams();
		// 用户ID
		params.put("user_id", String.valueOf(userId));
		// auth_code
		StringBuffer authsb = new StringBuffer();
		authsb.append(userId).append("@").append(authCode);

		params.put("auth_code", PublicUtils.stringToMD5(authsb
				.toString()));
		params.put("reward_type", String.valueOf(rewardType));
		params.put("reward_money", String.valueOf(rewardMoney));
		params.put("reward_points", String.valueOf(rewardPoints));
		params.put("help_id", String.valueOf(pId));
		// String.valueOf turns a null order id or payload into the text null instead of failing.
		params.put("gp_orderid", String.valueOf(gpOrderid));
		params.put("gp_developerpayload",
				String.valueOf(gpDeveloperpayload));
		// POST方式请求
		HttpUtils.post(url.toString(), params, httpHandler);
	}

	/**
	 * Key
	 * 
	 * @param helpId
	 * @return
	 */
	public static String getRewardKey(int helpId) {
		StringBuffer key = new StringBuffer(REWARDTIP_KEY);
		// Reads the current user id from UserInfoUtils.sUserInfo, so each key is specific to both
		// the logged-in user and the help item.
		key.append("-").append(UserInfoUtils.sUserInfo.getUserId()).append("-").append(helpId);
		return key.toString();
	}

	/**
	 * Key对应的Value，当前日期
	 * 
	 * @return
	 */
	public static String getRewardValue() {
		// Today's date as yyyyMMdd, so a stored mark matches only on the day it was written.
		return PublicUtils.getTimeStr("yyyyMMdd");
	}

	/**
	 * 判断指定帮助项目是否已经完成
	 * 
	 * @param context
	 * @param pId
	 * @return
	 */
	public static boolean isLocalComplete(Context context, int pId) {
		String key = getRewardKey(pId);
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		String value = share.getString(key, "");
		String value2 = getRewardValue();
		// True only when the stored date equals today. A missing key reads as an empty string, and
		// a mark from an earlier day no longer matches, so completion resets each day.
		if (value.equals(value2)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 显示奖励提示
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param rewardPoints
	 * @param userMoney
	 */
	public static void showRewardTip(Context context, String title,
			String content, int rewardPoints, int userMoney) {
		showRewardTip(context, title, content, rewardPoints, userMoney, false,
				null);
	}

	/**
	 * 显示奖励提示
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param rewardPoints
	 * @param userMoney
	 * @param isAutoFinish
	 * @param onDismissListener
	 */
	public static void showRewardTip(Context context, String title,
			String content, int rewardPoints, int userMoney,
			boolean isAutoFinish, DialogInterface.OnDismissListener onDismissListener) {
		// Any exception while building or showing the dialog, such as a view not found, is only
		// printed, and the caller never sees it.
		try {
			// style
			Dialog tipDialog = new Dialog(context, R.style.public_dialog_style);
			// remove title
			tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			tipDialog.setContentView(R.layout.reward_tip_layout);
			// can dissmiss when touching outside
			tipDialog.setCanceledOnTouchOutside(true);
			tipDialog.show();
			// set dismiss
			if (onDismissListener != null) {
				// The listener is attached after show and still fires when the dialog is later
				// dismissed.
				tipDialog.setOnDismissListener(onDismissListener);
			}
			// tip title
			TextView tv_title = (TextView) tipDialog
					.findViewById(R.id.reward_tip_title);
			tv_title.setText(title);
			// tip content
			TextView tv_content = (TextView) tipDialog
					.findViewById(R.id.reward_tip_content);
			tv_content.setText(content);
			// money
			TextView tv_money = (TextView) tipDialog
					.findViewById(R.id.reward_jinbi);
			// RewardAnimationEndListener receives this same userMoney along with the points, for
			// use when the animation ends.
			tv_money.setText(String.valueOf(userMoney));
			// credits
			TextView tv_rewardPoints = (TextView) tipDialog
					.findViewById(R.id.reward_jinbi_helper);
			// The points are shown with a leading plus sign; for example, 5 points display as +5.
			tv_rewardPoints.setText("+" + rewardPoints);
			Animation amin = AnimationUtils.loadAnimation(context,
					R.anim.reward_tip_text);
			amin.setAnimationListener(new RewardAnimationEndListener(tv_money,
					userMoney, rewardPoints, tv_rewardPoints));
			tv_rewardPoints.startAnimation(amin);
			tv_rewardPoints.setVisibility(View.VISIBLE);
			// 自动关闭对话框
			if (isAutoFinish) {
				Timer timer = new Timer();
				// DialogDismissTask runs on the Timer's own background thread 1900 ms later, and
				// it also receives the Timer.
				timer.schedule(new DialogDismissTask(tipDialog, timer), 1900);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 标记完成
	 * 
	 * @param context
	 * @param pId
	 */
	public static void markComplte(Context context, int pId) {
		SharedPreferences share = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = share.edit();
		String key = getRewardKey(pId);
		String value = getRewardValue();
		// Stores today's date under the user and help key, which is the value isLocalComplete
		// compares against.
		editor.putString(key, value);
		// commit writes synchronously and returns a success flag, which is ignored here.
		editor.commit();
	}
}
