/*
 * A banner slot that starts at most one ad load per view and stays GONE until showAd runs, which
 * the Baidu listener triggers on a shown ad. initBanner checks the tag's AdConfigBean and the
 * membership flag, picks one of three ad types at random by the AdUtils percentages, and adds a
 * Baidu or Tuia view; destroyAdView releases whatever adType recorded.
 */
package com.galnovel.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AppActivity;
import com.db.ta.sdk.BannerTmView;

import java.util.Random;

public class ZyyAdView extends LinearLayout {

	private boolean loaded = false;
	private int adType = 0;
	
	public ZyyAdView(Context context) {
		super(context);
	}
	
	public ZyyAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ZyyAdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	private AdView baiduAdView = null;
	BannerTmView tuiaBannerView = null;
	@SuppressWarnings("deprecation")
	public void initBanner(final Activity activity){
		boolean canShow = canShow();
		// If showing is refused, loaded stays false, so a later call can try again.
		if(loaded || !canShow){
			System.out.println("@@@-->>not loaddddaddddd");
			return;
		}
		loaded = true;
		setVisibility(View.GONE);
		// pick an ad network by the configured percentages
		int random = 1 + (new Random()).nextInt(100);
		// Example with sItem01=30, sItem02=50, sItem03=10: 1–30 gives 0, 31–80 gives 1, 81–90
		// gives 2, and 91–100 fall through to random % 3, so 93 gives 0, 94 gives 1 and 95 gives
		// 2.
		if(random <= AdUtils.sItem01){
			adType = 0;
		}else if(random > AdUtils.sItem01 && random <= AdUtils.sItem01 + AdUtils.sItem02){
			adType = 1;
		}else if(random > AdUtils.sItem01 + AdUtils.sItem02 && random <= AdUtils.sItem01 + AdUtils.sItem02 + AdUtils.sItem03){
			System.out.println("@@@-->>XunFei banner");
			adType = 2;
		}else{
			int t = random % 3;
			if(t == 0){
				adType = 0;
			}else if(t == 1){
				adType = 1;
			}else if(t == 2){
				adType = 2;
			}
		}
		if(adType == 0){
			System.out.println("@@@-->>gdt banner");
		}else if(adType == 1){
			System.out.println("@@@-->>baidu banner");
			AppActivity.setActionBarColorTheme(
            		AppActivity.ActionBarColorTheme.ACTION_BAR_BLUE_THEME);
			baiduAdView = new AdView(activity, "BAIDU_BANNER_PLACE_ID");
			baiduAdView.setListener(new BaiduBannerListener(this));
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.BOTTOM;
			addView(baiduAdView, layoutParams);
		}else if(adType == 2){
			View adView = LayoutInflater.from(activity).inflate(R.layout.ad_tuia_banner, null);
			tuiaBannerView = (BannerTmView) adView.findViewById(R.id.bannerView);
			tuiaBannerView.setAdListener(new TuiaBannerListener(this));
			
			try{
				// SDK Exceptions and Errors are printed and swallowed rather than thrown out of
				// initBanner.
				tuiaBannerView.loadAd(1699);
			}catch (Exception e) {
				e.printStackTrace();
			}catch (Error e) {
				e.printStackTrace();
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.BOTTOM;
			addView(adView, layoutParams);
		}
	}
	
	
	final void showAd(){
		AdConfigBean bean = null;
		if(getTag() != null){
			// Untagged views or unknown tags are shown without counting a show.
			bean = AdUtils.sConfigs.get(getTag());
			if(bean != null){
				bean.showOne();
			}
		}
		setVisibility(View.VISIBLE);
	}
	
	private boolean canShow(){
		boolean canShow = true;
		if(getTag() != null){
			AdConfigBean bean = AdUtils.sConfigs.get(getTag());
			if(bean != null){
				if(bean.getAdOn() == 0){
					canShow = false;
				}else{
					canShow = bean.enableShow();
				}
			}
		}
		// Members never get a banner; with no tag or no config the slot is otherwise allowed.
		return canShow && !AdUtils.isMember;
	}
	
	public void destroyAdView(){
		if(adType == 0){
			
		}else if(adType == 1){
			if(baiduAdView != null){
				baiduAdView.destroy();
				baiduAdView = null;
			}
		}else if(adType == 2){
			if(tuiaBannerView != null){
				tuiaBannerView.destroy();
			}
		}
	}
}
