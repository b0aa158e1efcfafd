/*
 * Asks a server for money and point rewards for user actions and turns the replies into user-info
 * updates and on-screen tips. The public reward methods check for a current context and a
 * logged-in user, and for once-only kinds a local completion mark. They then pass the request to
 * RewardUtils with this object's Handler. Replies return as message 1 carrying a RewardBean, which
 * handleMessage applies to the shared UserInfoUtils.sUserInfo before choosing a dialog or a toast.
 */
package com.galnovel.reward;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.galnovel.ad.AdUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;

public class Rewarder implements Handler.Callback {
	public static final int REWARD_OPEN = 1;//打开软件奖励
	public static final int REWARD_FATIE = 2;//发帖奖励
	public static final int REWARD_SHARE = 3;//分享奖励
	public static final int REWARD_CMT = 4;//评论奖励
	public static final int REWARD_JOY_PINGLUNZAN = 5;
	public static final int REWARD_HUATI_PINGLUNZAN = 6;
	public static final int REWARD_HUATI_ZAN = 7;
	public static final int REWARD_INSTALL = 8;//安装资源
	public static final int REWARD_PAY = 9;//购买会员
	public static final int REWARD_NEWUSER = 10;//新用户
	public static final int REWARD_GOOD = 11;
	public static final int REWARD_YUNSHI = 12;//运势分享
	public static final String OPENREWARDTIP_KEY = "openrewardtip_key";
	public static final String TIPDIALOGDIS_KEY = "dialognotdimiss_key";
	/**
	 * Handler(Callback) binds to the calling thread's Looper, so the first getInstance call must
	 * happen on a Looper thread, and replies are handled there.
	 */
	public Rewarder() {
		handler = new Handler(this);
	}
	private Handler handler = null;
	private static Rewarder instance = null;
	/**
	 * Created on first use and reused afterwards, so every request shares one Handler and one
	 * reply path.
	 */
	public static Rewarder getInstance() {
		if (instance == null) {
			instance = new Rewarder();
		}
		return instance;
	}
	/**
	 * For once-only kinds this returns early when there is no current context, no login, or the
	 * type is already marked complete locally. Otherwise it sends the user's id and auth code with
	 * the type.
	 */
	public void reward(int reward_type) {
		if (PublicUtils.sCurrentContext==null) return;
		if (!UserInfoUtils.isLogined()) {
			//用户没有登陆则不奖励
			return;
		}
		if (RewardUtils.isLocalComplete(PublicUtils.sCurrentContext, reward_type)) {
			System.out.println("@@@-->>不奖励了-->" + reward_type);
			return;
		}
		System.out.println("@@@-->>奖励-->" + reward_type);
		RewardUtils.reward(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 
				reward_type, handler);
	}
	/**
	 * Same checks as reward(int), additionally forwarding helpId to RewardUtils.
	 */
	public void reward(int reward_type, int helpId) {
		if (PublicUtils.sCurrentContext==null) return;
		if (!UserInfoUtils.isLogined()) {
			//用户没有登陆则不奖励
			return;
		}
		if (RewardUtils.isLocalComplete(PublicUtils.sCurrentContext, reward_type)) {
			System.out.println("@@@-->>不奖励了-->" + reward_type + "-->helperId-->" + helpId);
			return;
		}
		System.out.println("@@@-->>奖励-->" + reward_type + "-->helperId-->" + helpId);
		RewardUtils.reward(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 
				reward_type, helpId, handler);
	}
	public void reward(int reward_type, int rewardMoney, int rewardPoints, int tipChannelKey, 
			RewardBean.OnResultListener mResultListener) {
		this.reward(reward_type, rewardMoney, rewardPoints, tipChannelKey, mResultListener, null);
	}
	/**
	 * Only REWARD_INSTALL, REWARD_PAY and REWARD_GOOD pass; any other type is dropped with no
	 * listener call. No local completion check is made here, and handleMessage does not mark these
	 * kinds on success, so they can be rewarded again.
	 */
	public void reward(int reward_type, int rewardMoney, int rewardPoints, int tipChannelKey, 
			RewardBean.OnResultListener mResultListener, DialogInterface.OnDismissListener dismissListener) {
		if (PublicUtils.sCurrentContext==null || !UserInfoUtils.isLogined()) {
			//用户没有登陆则不奖励
			System.out.println("@@@->>用户没有登录，无法奖励!");
			return;
		}
		if (reward_type==REWARD_INSTALL || reward_type==REWARD_PAY || reward_type==REWARD_GOOD) {
		System.out.println("@@@-->>这里开始奖励-->" + reward_type);
		RewardUtils.reward(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 
				reward_type, rewardMoney, rewardPoints, tipChannelKey, handler, 
				mResultListener, dismissListener);
		}
	}
	/**
	 * Same context and login check but no type filter or completion check; productId and
	 * developerPayload go to RewardUtils.gpReward, and no dismiss listener is passed.
	 */
	public void gpReward(int reward_type, int rewardMoney, int rewardPoints, int tipChannelKey, 
			String productId, String developerPayload,
			RewardBean.OnResultListener mResultListener) {
		if (PublicUtils.sCurrentContext==null || !UserInfoUtils.isLogined()) {
			//用户没有登陆则不奖励
			System.out.println("@@@->>用户没有登录，无法奖励!");
			return;
		}
		System.out.println("@@@-->>这里开始奖励-->" + reward_type);
		RewardUtils.gpReward(UserInfoUtils.sUserInfo.getUserId(), UserInfoUtils.sUserInfo.getAuthCode(), 
				reward_type, rewardMoney, rewardPoints, tipChannelKey, 
				productId, developerPayload,
				handler, 
				mResultListener, null);
	}
	@Override
	public boolean handleMessage(Message msg) {
		int what = msg.what;
		// Only what 1, the reward reply, is handled; false is always returned, so the Handler's
		// own handleMessage still runs.
		if (what==1) {
			//奖励返回
			RewardBean bean = (RewardBean)msg.obj;
			// With no context nothing can be saved or shown, so the caller only gets onFail.
			if (PublicUtils.sCurrentContext==null) {
				//没有可用的上下文
				if (bean.mResultListener!=null) {
					bean.mResultListener.onFail();
				}
				return false;
			}
			String status = bean.getStatus();
			// "2" is success. "3" means already done: it only marks the type complete, even for
			// repeatable kinds, and calls no listener. Anything else, such as the "-1" set on HTTP
			// failure, reaches onFail.
			if ("2".equals(status)) {
				//奖励成功
				UserInfoUtils.sUserInfo.setUserMoney(bean.userMoney);
				UserInfoUtils.sUserInfo.setUserPoints(bean.userPoints);
				boolean updated = false;
				if (bean.userLevel>UserInfoUtils.sUserInfo.getLevel()) {
					updated = true;
				}
				UserInfoUtils.sUserInfo.setLevel(bean.userLevel);
				UserInfoUtils.sUserInfo.setLevelName(bean.levelName);
				UserInfoUtils.updateUserInfos(PublicUtils.sCurrentContext);
				SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PublicUtils.sCurrentContext);
				//告知完成
				if (bean.rewardType!=REWARD_INSTALL && bean.rewardType!=REWARD_PAY &&
						bean.rewardType!=REWARD_GOOD) {
					// Install, pay and good are left unmarked; other kinds are marked, so
					// reward(int) and reward(int, int) skip them next time.
					RewardUtils.markComplte(PublicUtils.sCurrentContext, bean.rewardType);
				}
				String title = "";
				// Types with no branch below, such as REWARD_JOY_PINGLUNZAN, keep an empty title
				// and content with needShow still true.
				boolean needShow = true;
				StringBuffer content = new StringBuffer();
				if (bean.rewardType==REWARD_OPEN) {
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_jiangli_title);
					content.append(String.format(PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_open_tip), bean.rewardMoney));
					// The open-reward dialog appears only once: the flag defaults to true and is
					// cleared on first read, so later open rewards take the toast path.
					boolean openTip = preferences.getBoolean(OPENREWARDTIP_KEY, true);
					needShow = openTip;
					if (openTip) {preferences.edit().putBoolean(OPENREWARDTIP_KEY, false).commit();}
				} else if (bean.rewardType==REWARD_FATIE) {
					needShow = true;
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_jiangli_title);
					content.append(String.format(PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_fatie_tip), bean.rewardMoney));
				} else if (bean.rewardType==REWARD_SHARE) {
					needShow = true;
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_jiangli_title);
					content.append(String.format(PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_share_tip), bean.rewardMoney));
				} else if (bean.rewardType==REWARD_CMT) {
					needShow = true;
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_jiangli_title);
					content.append(String.format(PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_cmt_tip), bean.rewardMoney));
				} else if (bean.rewardType==REWARD_INSTALL) {
					needShow = true;
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_jiangli_title);
					content.append(String.format(PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_install_tip), bean.rewardMoney));
					if (bean.mResultListener!=null) {
						bean.mResultListener.onSuccess(bean.helpId);
					}
				} else if (bean.rewardType==REWARD_PAY) {
					needShow = true;
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_payjiangli_title);//注意这个的不同
					String tipContent = "";
					// isMemberType 1 selects the member tip and saves member status through
					// AdUtils.saveMember.
					if (bean.isMemberType==1) {
						tipContent = PublicUtils.sCurrentContext.getResources().
								getString(R.string.reward_paymember_tip);
						AdUtils.saveMember(PublicUtils.sCurrentContext, true);
					} else {
						tipContent = PublicUtils.sCurrentContext.getResources().
								getString(R.string.reward_pay_tip);
					}
					// Both pay tips receive money then points; String.format ignores arguments a
					// pattern does not use.
					content.append(String.format(tipContent, bean.rewardMoney, bean.rewardPoints));
					if (bean.mResultListener!=null) {
						bean.mResultListener.onSuccess(bean.helpId);
					}
				} else if (bean.rewardType==REWARD_GOOD) {
					needShow = true;
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_jiangli_title);
					content.append(String.format(PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_good_tip), 
							bean.rewardMoney, bean.rewardPoints));
					if (bean.mResultListener!=null) {
						bean.mResultListener.onSuccess(bean.helpId);
					}
					preferences.edit().putBoolean("goodmission_key", true).commit();
				} else if (bean.rewardType==REWARD_YUNSHI) {
					needShow = true;
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_jiangli_title);
					content.append(String.format(PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_yunshishare_tip), 
							bean.rewardMoney, bean.rewardPoints));
				}
				// A level rise replaces the title but appends its text, so the content reads as
				// the reward tip followed by the level-up tip.
				if (updated) {//积分等级提升
					needShow = true;
					title = PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_shengji_title);
					content.append(String.format(PublicUtils.sCurrentContext.getResources().
							getString(R.string.reward_shengji_tip), 
							bean.levelName));
				}
				// These four kinds always get a dialog, whatever the branches above decided.
				if (bean.rewardType==REWARD_INSTALL || bean.rewardType==REWARD_PAY
						|| bean.rewardType==REWARD_GOOD 
						|| bean.rewardType==REWARD_YUNSHI) {
					needShow = true;
				}
				if (needShow) {
					//如果重要的奖励就弹出提示框
					boolean notNotDismiss = false; 
					// TIPDIALOGDIS_KEY stays false until a dialog has been shown and is set true
					// after each one. Only the first dialog gets false from the preference; the
					// four kinds below always force false.
					notNotDismiss = preferences.getBoolean(TIPDIALOGDIS_KEY, false);
					if (bean.rewardType==REWARD_INSTALL || bean.rewardType==REWARD_PAY
							|| bean.rewardType==REWARD_GOOD 
							|| bean.rewardType==REWARD_YUNSHI) {
						notNotDismiss = false;
					}
					// The fifth argument is the balance before this reward, e.g. userMoney 150 and
					// rewardMoney 10 give 140.
					RewardUtils.showRewardTip(PublicUtils.sCurrentContext, 
							title, content.toString(), bean.rewardMoney, 
							bean.userMoney - bean.rewardMoney, notNotDismiss, bean.mOnDismissListener);
					preferences.edit().putBoolean(TIPDIALOGDIS_KEY, true).commit();
				} else {
					// Reached only by REWARD_OPEN after its first time with no level rise, since
					// every other path leaves needShow true.
					PublicUtils.toastInfo(PublicUtils.sCurrentContext, 
						content.toString());
				}
			} else if ("3".equals(status)) {
				//已经完成
				RewardUtils.markComplte(PublicUtils.sCurrentContext, bean.rewardType);
			} else {
				if (bean.mResultListener!=null) {
					bean.mResultListener.onFail();
				}
			}
			
		}
		return false;
	}
	public void goodReward() {
		// Uses the good-reward amounts and tip channel held in PublicUtils with a do-nothing
		// listener; REWARD_GOOD passes the type filter of the six-argument reward.
		Rewarder.getInstance().reward(Rewarder.REWARD_GOOD,
				PublicUtils.sGoodMoney,PublicUtils.sGoodPoints,PublicUtils.sGoodTipChannelKey,
				new EmptyRewardListener(this));
	}
}
