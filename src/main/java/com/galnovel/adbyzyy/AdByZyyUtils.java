/*
 * Static entry points for the ad feature: loading ads on a cache thread or from the server,
 * stopping the download service, and reporting an install.
 */
package com.galnovel.adbyzyy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.HttpUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class AdByZyyUtils {
	public static final String ADDATA_FILENAME = "adbyzyy_data.dz";
	/**
	 * AdReceiver scans this shared list when a package is installed and marks rewarded entries in
	 * it.
	 */
	public static ArrayList<AdByZyyBean> sAdBeans = new ArrayList<AdByZyyBean>();//缓存所有广告数据

	public static void getAdsBenDi(Context context, Handler handler) {
		new Thread(new CacheLoadTask(context, handler)).start();
	}

	/**
	 * The package name and user id go in the URL query string, while the posted RequestParams
	 * stays empty; AdsResponseHandler receives the reply together with the caller's handler.
	 */
	public static void getAds(Context context, Handler handler) {
		AdsResponseHandler httpHandler = new AdsResponseHandler(context, handler);
		StringBuffer sb = new StringBuffer();
		sb.append("http://").append(HttpUtils.sDomainName);
		RequestParams params = new RequestParams();
		sb.append("/?main_page=adbyzyy").append("&packagename=").append(context.getPackageName())
				.append("&user_id=").append(UserInfoUtils.sUserInfo.getUserId());
		HttpUtils.post(sb.toString(), params, httpHandler);

	}

	public static void adByZyyDestroy(Activity activity) {
		Intent service = new Intent();
		service.setClass(activity, AdByZyyDowloadService.class);
		activity.stopService(service);
	}
	
	/**
	 * Unlike getAds, the ids travel as posted form parameters, and EmptyResponseHandler takes the
	 * reply.
	 */
	public static void sendInstallInfo(int userId, int adZyyId){
		EmptyResponseHandler httpHandler = new EmptyResponseHandler();
		StringBuffer sb = new StringBuffer();
		sb.append("http://").append(HttpUtils.sDomainName);
		sb.append("/?main_page=ad_installinfo");
		RequestParams params = new RequestParams();
		params.put("adbyzyy_id", String.valueOf(adZyyId));
		params.put("user_id", String.valueOf(userId));
		HttpUtils.post(sb.toString(), params, httpHandler);
	}
}
