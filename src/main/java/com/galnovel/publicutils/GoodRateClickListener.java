/*
 * Click handler for the rate button of the rating dialog. It starts a timer of
 * PublicUtils.sGoodDelay and stores a yyyyMMdd string with offset 1 under "goodmissiontip_key". It
 * then clears sGoodTimeOn, sets sIsGooding, opens the app store and dismisses the dialog.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import java.util.Timer;

class GoodRateClickListener implements View.OnClickListener{

	final PublicFragmentActivity activity;
	private final SharedPreferences preferences;
	private final Dialog dialog;
	
	GoodRateClickListener(PublicFragmentActivity aActivity, SharedPreferences aPreferences, Dialog aDialog) {
		this.activity = aActivity;
		this.preferences = aPreferences;
		this.dialog = aDialog;
	}
	
	@Override
	public void onClick(View v) {
		//设置显示认为搞定的定时器
        Timer timer = new Timer();
        // GoodRateTimerTask sets sGoodTimeOn back to true when the delay ends and cancels this
        // timer, ending its thread.
        timer.schedule(new GoodRateTimerTask(this, timer), PublicUtils.sGoodDelay);
      //将本次显示设置成为不再显示
      preferences.edit().putString("goodmissiontip_key", PublicUtils.getTimeStr("yyyyMMdd", 1)).commit();
      //设置状态
      PublicUtils.sGoodTimeOn = false;
      PublicUtils.sIsGooding = true;
      //去评分
      PublicUtils.gotoMarketAction(activity);
      dialog.dismiss();
	}
}
