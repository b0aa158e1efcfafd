/*
 * Base activity for three jobs: reading-mode brightness, the review-reward prompt and social
 * sharing. onStart dims or restores this window according to PublicUtils.sReadMode. onStop returns
 * the system to automatic brightness if night mode turned that off. On each resume doGoodMission
 * reads static PublicUtils flags that it shares with this package's listeners. It either sends the
 * reward broadcast after a market visit or, on the configured resume count, asks the server
 * whether to show the review dialog. share opens the share panel and keeps the item for
 * ShareResultListener.
 */
package com.galnovel.share;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.galnovel.publicsocial.ShareItem;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class PublicShareFragmentActivity extends FragmentActivity {
	
	//亮度模式值

	public int sSystemBrightNess = -1; 
	/**
	 * Set when night mode found automatic brightness on and switched it to manual. onStop switches
	 * automatic mode back while this is true.
	 */
	public boolean automicBrightness = false;
	/**
	 * On the 0–255 system scale, 30 becomes 30/255 ≈ 0.118 as a window fraction.
	 */
	public final int nightModeBrightNess = 30;
	
	/**
	 * Stays null until share runs. ShareResultListener reads it to choose the reward.
	 */
	ShareItem shareItem = null;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() { 
		super.onStart();
		
		// sReadMode 0 means night and 1 means day; other values leave the window alone. Writing
		// system settings can throw SecurityException, which is caught here so the activity still
		// starts.
		try {
		if (PublicUtils.sReadMode == 0)
		{
			switchToNightMode();
		}		
		else if (PublicUtils.sReadMode == 1)
		{
			switchToDayMode();
		}
		}
		catch (SecurityException se){
			se.printStackTrace();
		}
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		
        // 判断是否进行好评奖励
		PublicUtils.sCurrentContext = this;
		// Runs on every resume, so the return from the market app is where the reward decision is
		// made.
		this.doGoodMission();
	}
	
	//判断是否进行好评任务
	public void doGoodMission()
	{
		// Requires a positive user id, no review dialog showing, and a channel key other than -1.
		if ((PublicUtils.sUserId > 0)
		&&(PublicUtils.sIsGoodDialog == false)
		&&(PublicUtils.sGoodTipChannelKey != -1))
		{
			// The first resume after HaopingClickListener sets sIsGooding clears that flag. It
			// rewards only if RewardTimerTask has already fired; coming back sooner ends the
			// attempt without a reward.
			if (PublicUtils.sIsGooding)
			{
				PublicUtils.sIsGooding = false;
				if (PublicUtils.sGoodTimeOn)
				{
					PublicUtils.sGoodTimeOn = false;
					// 执行好评奖励
					System.out.println("@@@--->>进行好评奖励");
					// The reward is requested by broadcasting this action with type goodreward.
					Intent intent = new Intent("com.galnovel.broadcasthelper");
					intent.putExtra("type", "goodreward");
					PublicShareFragmentActivity.this.sendBroadcast(intent);
				}
			}
			else
			{
				// 判断是否显示提示框
				PublicUtils.sCalCount++;
				System.out.println("@@@--->>sCalCount-->" + PublicUtils.sCalCount + ">>>" + PublicUtils.sGoodTipCount + ">>>" + PublicUtils.sGoodTipChannelKey);
				// Equality test: with sGoodTipCount 5 only the fifth qualifying resume can send
				// the request, and the sixth, giving 6, does not match.
				if (PublicUtils.sCalCount == PublicUtils.sGoodTipCount)
				{
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PublicShareFragmentActivity.this);
					boolean goodmissionok = preferences.getBoolean("goodmission_key", false);
					if (goodmissionok == false)
					{
						String currentTime = PublicUtils.getTimeStr("yyyyMMdd");
						// A missing key defaults to today, so the first check goes ahead. After
						// that, the request is sent only on the day the stored string equals
						// today's.
						String saveTime = preferences.getString("goodmissiontip_key", currentTime);
						System.out.println("@@@--->>doGoodMission-->begin-->>>>" + currentTime + ">>>" + saveTime);
						if (saveTime.equals(currentTime))
						{
							MissionInfoHandler missionInfoHandler = new MissionInfoHandler(PublicShareFragmentActivity.this, preferences);
							StringBuffer urlbuf = new StringBuffer("http://");
							urlbuf.append(HttpUtils.sDomainName).append("/?main_page=mission_info");
							RequestParams params = new RequestParams();
							params.put("user_id", PublicUtils.sUserId);
							params.put("type", 11);
							// MissionInfoHandler receives the reply and either shows the dialog or
							// marks the mission done.
							HttpUtils.post(urlbuf.toString(), params, missionInfoHandler);
						}
					}
					else
					{
						System.out.println("@@@-->>好评奖励已经执行过了，不执行了。");
					}
				}
			}
		}
	}
	
	void showGoodDialog()
	{
		// The coloured ranges are found from marker characters in the formatted text. Changing the
		// resource wording therefore moves those ranges.
		String tipcontentori = String.format(getResources().getString(R.string.public_gooddialog_content), PublicUtils.sGoodMoney, PublicUtils.sGoodPoints);
		int xingbiStart = tipcontentori.indexOf("得") + 1;
		int xingbiEnd = tipcontentori.lastIndexOf("星");
		int jifenStart = tipcontentori.indexOf("和") + 1;
		int jifenEnd = tipcontentori.indexOf("积");
		SpannableStringBuilder tipcontentstyle = new SpannableStringBuilder(tipcontentori); 
		tipcontentstyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_xingbi_color)), xingbiStart, xingbiEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tipcontentstyle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.public_xingbi_color)), jifenStart, jifenEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		final Dialog sGoodtipdialog = new Dialog(this, R.style.public_dialog_style);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PublicShareFragmentActivity.this);
		sGoodtipdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sGoodtipdialog.setContentView(R.layout.public_tipgooddialog);
		// A touch outside cannot close it, but the back key can; either way
		// GoodDialogDismissListener runs.
		sGoodtipdialog.setCanceledOnTouchOutside(false);
		sGoodtipdialog.setCancelable(true);
		WindowManager.LayoutParams wls = sGoodtipdialog.getWindow().getAttributes();
		// Integer arithmetic, so a 1080-pixel screen gives 1080 * 7 / 8 = 945.
		wls.width = PublicUtils.screenWidth * 7/8;
		TextView dialogtitle = (TextView)sGoodtipdialog.findViewById(R.id.title);
		TextView dialogcontent = (TextView)sGoodtipdialog.findViewById(R.id.content);
		dialogtitle.setText(R.string.public_gooddialog_title);
		dialogcontent.setText(tipcontentstyle);
		TextView dixia = (TextView)sGoodtipdialog.findViewById(R.id.haoping);
		dixia.setOnClickListener(new HaopingClickListener(PublicShareFragmentActivity.this, preferences, sGoodtipdialog));
		dixia = (TextView)sGoodtipdialog.findViewById(R.id.nottip);
		dixia.setOnClickListener(new NotTipClickListener(PublicShareFragmentActivity.this, preferences, sGoodtipdialog));
		dixia = (TextView)sGoodtipdialog.findViewById(R.id.tipnext);
		dixia.setOnClickListener(new NextTipClickListener(PublicShareFragmentActivity.this, preferences, sGoodtipdialog));
		sGoodtipdialog.setOnDismissListener(new GoodDialogDismissListener(PublicShareFragmentActivity.this));
		// Set before show so doGoodMission skips while the dialog is up. The dismiss listener
		// clears it.
		PublicUtils.sIsGoodDialog = true;
		sGoodtipdialog.show();
	}
	
	/**
	 * Saves the system brightness in sSystemBrightNess, which stays -1 if the read fails, and then
	 * does nothing. Otherwise it turns automatic mode to manual and dims only this window.
	 */
	public void switchToNightMode() {

		//检测当前的亮度值  
		sSystemBrightNess = getScreenBrightness(); 
		if (sSystemBrightNess != -1) {
			//检测当前的亮度模式  

			try {  
				int brightmode = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);  

				automicBrightness = (brightmode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				if (automicBrightness) {
					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				}
			} catch (Exception e) {  
				e.printStackTrace();  
			}  
			WindowManager.LayoutParams wl = getWindow().getAttributes();    
			// Window brightness is a 0–1 fraction while the setting is 0–255, hence the division.
			float tmpFloat = (float)nightModeBrightNess * (1 / 255F);  
			wl.screenBrightness = tmpFloat;    
			getWindow().setAttributes(wl); 	
		}
	}
	
	/*
	 * Get the screen brightness 
	 * 
	 * @return brightness value if success, -1 otherwise 
	 */  
	public int getScreenBrightness() {  
		int nowBrightnessValue = -1;  
		try {  
			nowBrightnessValue = android.provider.Settings.System.getInt(
					getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);  
		} catch (Exception e) {  
			e.printStackTrace();    
		}  
		return nowBrightnessValue;  
	}  
	
	public void switchToDayMode(){
		returnToNormal();
	}
	
	/* 
	 *恢复开启夜间模式前的亮度值  
	 */ 
	public void returnToNormal()
	{  	
		//检测当前的亮度值是否为已保存的亮度值  
		if (sSystemBrightNess != -1) {

			//检测当前的亮度模式  

			try {  
				int brightmode = android.provider.Settings.System.getInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);  

				// This flag is local, so automicBrightness and onStop are not affected by it.
				boolean automicBrightness = (brightmode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
				if (automicBrightness) {
					android.provider.Settings.System.putInt(getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
				}
			} catch (Exception e) {  
				e.printStackTrace();  
			}  
			WindowManager.LayoutParams wl = getWindow().getAttributes();    
			// A saved value of 255 gives 1.0, and 128 gives about 0.502.
			float tmpFloat = (float)sSystemBrightNess * (1 / 255F);  
			wl.screenBrightness = tmpFloat;    
			getWindow().setAttributes(wl); 			
		}  
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		try {
			// The flag is not cleared here, so every later stop writes automatic mode again.
			if (automicBrightness == true) {
				android.provider.Settings.System.putInt(this.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
			}
		}
		catch (Exception ex) {
            ex.printStackTrace();

		}
	}

    public void share(ShareItem item) {
    	shareItem = item;
		SHARE_MEDIA[] umdisplaylist = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
		// The googleplay channel leaves SINA out.
		if ("googleplay".equals(PublicUtils.getChannel(PublicShareFragmentActivity.this))) {
			umdisplaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ};
		} else {
	    	umdisplaylist = new SHARE_MEDIA[]{SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ};
		}
		// Reads shareItem, which was set above, to choose the reward.
		ShareResultListener umShareListener = new ShareResultListener(PublicShareFragmentActivity.this);
    	new ShareAction(PublicShareFragmentActivity.this).setDisplayList(umdisplaylist)
		.withText(item.getContent())
		.withTitle(item.getTitle())
		.withTargetUrl(item.getShareUrl(PublicShareFragmentActivity.this))
		.withMedia(new UMImage(PublicShareFragmentActivity.this, item.getImageurl())).setCallback(umShareListener).open();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Passes results from the launched share apps to the SDK so it can finish the share and
    	// call the listener.
    	UMShareAPI.get(PublicShareFragmentActivity.this).onActivityResult(requestCode,resultCode, data);
    }
}
