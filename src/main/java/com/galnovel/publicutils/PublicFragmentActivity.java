/*
 * Base activity that applies a reading brightness mode on every start and runs a rating-reward
 * check on every resume. PublicUtils.sReadMode 0 switches to night mode: it saves the system
 * brightness, switches automatic brightness off if it was on, and dims the window to 30/255. Mode
 * 1 puts the window back to the saved brightness, and onStop turns automatic brightness back on if
 * night mode turned it off. On resume, doGoodMission counts resumes held in shared PublicUtils
 * state. When the count reaches the tip threshold it posts a mission_info request. A pending
 * rating with sGoodTimeOn set instead sends a "goodreward" broadcast. showGoodDialog builds the
 * rating prompt and marks it as showing.
 */
package com.galnovel.publicutils;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;

/**
 * 描述：公共FragmentActivity，处理夜间模式亮度和好评奖励任务
 */
public class PublicFragmentActivity extends FragmentActivity {
	//私有变量
	/**系统亮度*/
	public int sSystemBrightNess = -1;
	/**是否自动调节亮度*/
	public boolean automicBrightness = false;
	/**夜间模式默认亮度，亮度取值为0~255*/
	public final int nightModeBrightNess = 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Any sReadMode other than 0 or 1 leaves the window brightness untouched.
			if (PublicUtils.sReadMode == 0) {
				switchToNightMode();
			} else if (PublicUtils.sReadMode == 1) {
				switchToDayMode();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Shared static, so other code sees whichever PublicFragmentActivity was resumed most
		// recently.
		PublicUtils.sCurrentContext = this;
		this.doGoodMission();
	}
	
	/**
	 * 描述：处理好评奖励任务
	 */
	public void doGoodMission(){
		// Nothing runs unless the user id is positive, no rating dialog is flagged as showing, and
		// a tip channel key is set.
		if(PublicUtils.sUserId > 0 && 
				!PublicUtils.sIsGoodDialog && 
				PublicUtils.sGoodTipChannelKey != -1){
			// A set sIsGooding is consumed here: it is cleared on this resume, and the broadcast
			// fires only if sGoodTimeOn is also set, which is cleared too; the counter is not
			// advanced on this path.
			if(PublicUtils.sIsGooding){
				PublicUtils.sIsGooding = false;
				if(PublicUtils.sGoodTimeOn){
					PublicUtils.sGoodTimeOn = false;
					System.out.println("@@@--->>进行好评奖励");
					Intent goodIntent = new Intent("com.galnovel.broadcasthelper");
					goodIntent.putExtra("type", "goodreward");//进行好评奖励
					PublicFragmentActivity.this.sendBroadcast(goodIntent);
				}
			} else {
				// The equality test fires on exactly one resume: with sGoodTipCount 5, only the
				// fifth counted resume checks further, and later ones pass it by unless sCalCount
				// is reset.
				PublicUtils.sCalCount += 1;
				System.out.println("@@@--->>sCalCount-->" + PublicUtils.sCalCount + ">>>" + 
						PublicUtils.sGoodTipCount + ">>>" + PublicUtils.sGoodTipChannelKey);
				if(PublicUtils.sCalCount == PublicUtils.sGoodTipCount){
					SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(this);
					boolean goodmission = share.getBoolean("goodmission_key", false);
					if(goodmission == false){
						String now = PublicUtils.getTimeStr("yyyyMMdd");
						// The stored date defaults to today, so the request goes out when no date
						// is stored or the stored date is today, and is skipped for any other
						// stored date.
						String old = share.getString("goodmissiontip_key", now);
						System.out.println("@@@--->>doGoodMission-->begin-->>>>" + now + ">>>" + old);
						if(old.equals(now)){
							MissionInfoResponseHandler missionInfoResponseHandler = 
									new MissionInfoResponseHandler(PublicFragmentActivity.this, share);
							StringBuffer urlBuffer = new StringBuffer("http://").append(
									HttpUtils.sDomainName).append(
									"/?main_page=mission_info");
							RequestParams requestParams=new RequestParams();
							requestParams.put("user_id", PublicUtils.sUserId);
							requestParams.put("type", 11);
							HttpUtils.post(urlBuffer.toString(), requestParams, missionInfoResponseHandler);
						}
					} else {
						System.out.println("@@@-->>好评奖励已经执行过了，不执行了。");
					}
				}
			}
		}
	}
	
	/**
	 * 描述：显示好评提示对话框
	 */
	void showGoodDialog(){
		String dialoginfo = String.format(this.getResources().getString(
				R.string.public_gooddialog_content),
				(PublicUtils.sGoodMoney), (PublicUtils.sGoodPoints)); 
		// The highlighted ranges run from just after the first "得" to the last "星", and from just
		// after the first "和" to the first "积". This relies on the formatted content string
		// containing these characters around the money and points values.
		int startIndex = dialoginfo.indexOf("得") + 1;
		int endIndex = dialoginfo.lastIndexOf("星");
		int startIndex1 = dialoginfo.indexOf("和") + 1;
		int endIndex1 = dialoginfo.indexOf("积");
		SpannableStringBuilder textBuilder = new SpannableStringBuilder(dialoginfo);
		textBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.public_xingbi_color)), startIndex, endIndex,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		textBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.public_xingbi_color)), startIndex1, endIndex1,
				Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		
		SharedPreferences share = PreferenceManager.getDefaultSharedPreferences(this);
		Dialog dialog = new Dialog(this,R.style.public_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.public_tipgooddialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// The dialog is 7/8 of the screen width, e.g. 1080 gives 945.
		params.width = PublicUtils.screenWidth * 7 / 8;
		TextView titleText = (TextView)dialog.findViewById(R.id.title);
		TextView contentText = (TextView)dialog.findViewById(R.id.content);
		titleText.setText(R.string.public_gooddialog_title);
		contentText.setText(textBuilder);
		//去好评
		TextView haopinButton = (TextView)dialog.findViewById(R.id.haoping);
		haopinButton.setOnClickListener(new GoodRateClickListener(this,share, dialog));
		//不再提示
		TextView nottipButton = (TextView)dialog.findViewById(R.id.nottip);
		nottipButton.setOnClickListener(new GoodRateLaterClickListener(this, share, dialog));
		//下次提示
		TextView tipnextButton = (TextView)dialog.findViewById(R.id.tipnext);
		tipnextButton.setOnClickListener(new GoodTipClickListener(this, share, dialog));
		dialog.setOnDismissListener(new GoodDialogDismissListener(this));
		// The flag is set before show, so doGoodMission does nothing on later resumes while it
		// stays true.
		PublicUtils.sIsGoodDialog = true;
		dialog.show();
	}
	
	/**
	 * 描述：切换到夜间模式
	 */
	public void switchToNightMode() {
		this.sSystemBrightNess = this.getScreenBrightness();
		// If the system brightness could not be read (-1), night mode changes nothing.
		if (this.sSystemBrightNess != -1) {
			try {
				this.automicBrightness = Settings.System.getInt(getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
				if (this.automicBrightness) {
					Settings.System.putInt(this.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			WindowManager.LayoutParams wm = this.getWindow().getAttributes();
			float tempBrightness = (float) this.nightModeBrightNess;
			// Window brightness is a 0–1 fraction, so 30 becomes 30/255 ≈ 0.118; a zero setting
			// would be replaced by 1/255.
			wm.screenBrightness = (tempBrightness != 0 ? tempBrightness : 1) * (1f / 255f);
			this.getWindow().setAttributes(wm);
		}
	}

	/**
	 * 描述：获取当前的屏幕亮度
	 * 
	 * @return 返回当前亮度 0-255之间的整型值，获取失败返回-1
	 */
	public int getScreenBrightness() {
		// The -1 return is the "unknown" marker that switchToNightMode and returnToNormal check
		// before touching the window.
		int nowBrightnessValue = -1;
		try {
			nowBrightnessValue = android.provider.Settings.System.getInt(
					this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	/**
	 * 描述：切换到日间模式
	 */
	public void switchToDayMode() {
		this.returnToNormal();
	}

	/**
	 * 描述：恢复到普通模式
	 */
	public void returnToNormal() {
		// Acts only after switchToNightMode has recorded a brightness in this instance;
		// sSystemBrightNess starts at -1. A saved 200 becomes 200/255 ≈ 0.784. Automatic
		// brightness is also switched to manual here, but automicBrightness is not updated, so
		// onStop restores automatic mode only if night mode recorded it.
		if (this.sSystemBrightNess != -1) {
			try {
				if (Settings.System.getInt(this.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
					Settings.System.putInt(getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			WindowManager.LayoutParams wm = this.getWindow().getAttributes();
			float tempBrightness = (float) this.sSystemBrightNess;
			wm.screenBrightness = tempBrightness * (1f / 255f);
			this.getWindow().setAttributes(wm);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// automicBrightness is not cleared here, so automatic mode is written again on each
			// later stop until night mode records a new value.
			if (this.automicBrightness) {
				Settings.System.putInt(this.getContentResolver(), 
						Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
