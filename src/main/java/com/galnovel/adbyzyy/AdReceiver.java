/*
 * Reacts to package-install broadcasts by matching the new package against the cached ads in
 * AdByZyyUtils.sAdBeans. For the first match, it requests a reward through Rewarder if none has
 * been claimed, and it always reports the install to the server. The receiver passes itself as the
 * listener, and onSuccess marks matching cached beans as rewarded.
 */
package com.galnovel.adbyzyy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.reward.RewardBean;
import com.galnovel.reward.Rewarder;

public class AdReceiver extends BroadcastReceiver implements RewardBean.OnResultListener {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
			// The data string has the form package:name, so package:a.b becomes a.b once the
			// prefix is stripped.
			String packageName = intent.getDataString();
			if (packageName != null) {
				if (packageName.startsWith("package:")) {
					packageName = packageName.replaceFirst("package:", "");
				}
			}
			if (AdByZyyUtils.sAdBeans != null) {
				for (int i = 0; i < AdByZyyUtils.sAdBeans.size(); i++) {
					AdByZyyBean bean = AdByZyyUtils.sAdBeans.get(i);
					System.out.println("@@@开始检查奖励:" + packageName + "-->>" + bean.getAppPackage() + "-->>" + bean.getIsReward());
					// Only the first bean with this package is handled because of the break; an
					// already rewarded bean still triggers sendInstallInfo.
					if (packageName != null && packageName.equals(bean.getAppPackage())) {
						//0.未领取 1.已领取
						if(bean.getIsReward()==0){
							// 开始领取奖励
							Rewarder.getInstance().reward(8, bean.getRewardMoney(), bean.getRewardPoints(), bean.getId(), this);
						}
						//发送安装通知
						AdByZyyUtils.sendInstallInfo(UserInfoUtils.sUserInfo.getUserId(), bean.getId());
						break;
					}
				}
			}
		}
		if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
			intent.getDataString();
		}
	}

	/**
	 * Compares taskId with bean ids, the value passed as reward's fourth argument, and sets each
	 * match to 1, so a later install of that package requests no reward and refreshRewardView
	 * shows the rewarded tip.
	 */
	@Override
	public void onSuccess(int taskId) {
		if (AdByZyyUtils.sAdBeans != null) {
			for (int i = 0; i < AdByZyyUtils.sAdBeans.size(); i++) {
				AdByZyyBean bean = AdByZyyUtils.sAdBeans.get(i);
				if (bean.getId() == taskId) {
					bean.setIsReward(1);
				}
			}
		}
	}

	@Override
	public void onFail() {
	}
}
