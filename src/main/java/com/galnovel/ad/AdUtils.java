/*
 * Static ad state shared by the whole app: a membership flag kept in default preferences, per-page
 * configs and platform percentages filled by AdConfig, and helpers that pick a splash platform or
 * attach a banner. Config keys are "package-className" strings, the same string that initZyyAdView
 * sets as the banner's tag.
 */
package com.galnovel.ad;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Random;

import com.baidu.mobads.SplashAd;
import com.db.ta.sdk.SplashTmView;

/**
 * 描述：广告总开关：会员标志、各页面配置、三个广告平台的百分比、横幅的加载
 */
public class AdUtils {
	private static final String MEMBER_KEY = "ismember_key";
	/**会员不显示广告*/
	public static boolean isMember = false;
	/**三个广告平台（0 gdt，1 百度，2 推啊）所占的百分比*/
	public static int sItem01 = 0;
	public static int sItem02 = 0;
	public static int sItem03 = 0;
	/**key 为 "包名-类名或标签"*/
	public static HashMap<String, AdConfigBean> sConfigs = new HashMap<String, AdConfigBean>();
	/**key 为内容的 id*/
	public static HashMap<Integer, FlowAdBean> sFlowAdBeans = new HashMap<Integer, FlowAdBean>();
	public static int screenWidth = 0;

	public static void readMember(Context context) {
		// Defaults to false, so ads show until saveMember stores true.
		isMember = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MEMBER_KEY, false);
	}

	public static void saveMember(Context context) {
		// commit writes synchronously, so the flag is on disk before this returns.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(MEMBER_KEY, isMember).commit();
	}

	public static void saveMember(Context context, boolean member) {
		isMember = member;
		saveMember(context);
	}

	public static void flowAdInit(Context context) {
		screenWidth = context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network, meaning no connection, counts as not Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 开屏广告：会员不显示；按百度、推啊所占的百分比选一个平台放进 container，结果回调 listener
	 */
	public static void showSplash(Activity activity, ViewGroup container, AdListener listener) {
		// Members get onAdFailed at once, before any platform is contacted.
		if (isMember) {
			listener.onAdFailed();
			return;
		}
		// random is in 1..100. With sItem01 30 and sItem02 20, a draw of 1..50 picks the Baidu
		// splash and 51..100 the Tuia view. With both at 0 it always picks Tuia, since random is
		// never below 1.
		int random = 1 + (new Random()).nextInt(100);
		if (random <= sItem01 + sItem02) {
			new SplashAd(activity, container, new BaiduSplashListener(listener), "BAIDU_SPLASH_PLACE_ID", true);
		} else {
			SplashTmView splashView = new SplashTmView(activity);
			container.addView(splashView);
			splashView.setAdListener(new TuiaSplashListener(listener));
			splashView.loadAd(1698);
		}
	}

	/**
	 * 在页面布局中找 id 为 zyyadview 的横幅并加载
	 */
	public static void initZyyAdView(String className, Activity activity) {
		initZyyAdView(className, activity.getWindow().getDecorView(), activity);
	}

	/**
	 * 在 view 中找 id 为 zyyadview 的横幅，以 "包名-类名" 为配置 key 加载；没有横幅则不做事
	 */
	public static void initZyyAdView(String className, View view, Activity activity) {
		ZyyAdView adView = (ZyyAdView) view.findViewById(R.id.zyyadview);
		if (adView != null) {
			// The tag becomes the lookup key into sConfigs, built from the activity's package name
			// and the given class name.
			adView.setTag(activity.getPackageName() + "-" + className);
			adView.initBanner(activity);
		}
	}

	/**
	 * 页面布局中没有横幅时，在页面底部加一个
	 */
	public static void addZyyAdView(String className, Activity activity) {
		// Inflated without a parent, then added over the page content at full width, wrapped
		// height and pinned to the bottom.
		View view = LayoutInflater.from(activity).inflate(R.layout.ad_zyyadview, null);
		activity.addContentView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		initZyyAdView(className, view, activity);
	}
}
