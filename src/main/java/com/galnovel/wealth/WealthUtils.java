/*
 * Static entry points for the wealth screens: fetching purchase offers, user levels and rankings,
 * and opening the money, points, purchase and new-user screens after a login check. Purchase and
 * level fetches first deliver any local copy to the caller's Handler as a parsed bean in a what 1
 * message. They then post to the server with a response handler that is given the cache path. Rank
 * fetches only post, and RankResponseHandler reports back with the caller's refresh type.
 */
package com.galnovel.wealth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.galnovel.login.utils.LoginUtils;
import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.RequestParams;

import java.io.File;

public class WealthUtils {
    
    public static void getPurchases(Context context, Handler callBackHandler) {
        StringBuffer localFileBuffer = new StringBuffer();
        localFileBuffer.append("purchaseinfo.xml");
        StringBuffer localFilePath = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
        // The cache path is the databasesm directory, a separator, the package name, a dash and
        // the file name; for example, package "a.b" gives ".../a.b-purchaseinfo.xml".
        localFilePath.append(File.separator).append(context.getPackageName()).append("-").append(localFileBuffer.toString());
        String localData = null;
        // 如果本地文件不存在
        if (!new File(localFilePath.toString()).exists()) {
            localData = PublicUtils.readAssetsFile(context, new StringBuffer().append(localFileBuffer.toString()).toString());
            sendPurchaseResult(callBackHandler, localData.getBytes(), true);

        } else {
            localData = PublicUtils.readFile(localFilePath.toString());
            sendPurchaseResult(callBackHandler, localData.getBytes(), true);
        }

        // The response handler gets the same path the cache was read from.
        WealthCacheResponseHandler responseHandler = new WealthCacheResponseHandler(localFilePath, callBackHandler);
        StringBuffer url = new StringBuffer();
        url.append("http://").append(HttpUtils.sDomainName).append("/?main_page=purchase_info");
        RequestParams params = new RequestParams();
        params.put("packagename", context.getPackageName());
        params.put("is_gp", 0);// 是否是谷歌商店
        params.put("version", "1");
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing metaData bundle or key throws inside the try; the error is printed and the
            // request goes out without umeng_channel.
            String td_channel = appInfo.metaData.getString("UMENG_CHANNEL");
            params.put("umeng_channel", td_channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.post(url.toString(), params, responseHandler);
    }

    static final void sendPurchaseResult(Handler handler, byte[] result, boolean isFromCache) {
        // The bean is parsed synchronously on the calling thread before the message is queued.
        HttpRetBean bean = new PurchaseBean(isFromCache);
        bean.analyseBean(result);
        Message msg = handler.obtainMessage(1, bean);
        handler.sendMessage(msg);
    }

    public static void userLevels(Context context, Handler callbackHandler) {
        StringBuffer localFileBuffer = new StringBuffer().append("fortune_levelinfo.xml");
        StringBuffer localFilePath = new StringBuffer(PublicUtils.getFilePath(context, "databasesm"));
        localFilePath.append(File.separator).append(context.getPackageName()).append("-").append(localFileBuffer.toString());

        // 如果本地文件存在，则先加载本地缓存
        if (new File(localFilePath.toString()).exists()) {
            String localData = PublicUtils.readFile(localFilePath.toString());
            sendLevelResult(callbackHandler, localData.getBytes());
        }

        LevelResponseHandler responseHandler = new LevelResponseHandler(callbackHandler, localFilePath);
        StringBuffer url = new StringBuffer();
        url.append("http://").append(HttpUtils.sDomainName).append("/?main_page=user_levelinfo");
        RequestParams params = new RequestParams();
        HttpUtils.post(url.toString(), params, responseHandler);
    }

    static final void sendLevelResult(Handler handler, byte[] result) {
        HttpRetBean bean = new LevelBean();
        bean.analyseBean(result);
        Message msg = handler.obtainMessage(1, bean);
        handler.sendMessage(msg);
    }

    public static void getRanks(int userId, int page,int isMoney, Handler callbackHandler, int refreshType) {
        // refreshType is handed to the response handler; RankActivity uses 1, 2 and 3 to decide
        // how to merge the results.
        RankResponseHandler responseHandler = new RankResponseHandler(refreshType, callbackHandler);
        StringBuffer url = new StringBuffer();
        url.append("http://").append(HttpUtils.sDomainName).append("/?main_page=ranking_points");
        RequestParams params = new RequestParams();
        // Every parameter is sent as a string.
        params.put("user_id", String.valueOf(userId));
        params.put("page", String.valueOf(page));
        params.put("is_money", String.valueOf(isMoney));
        HttpUtils.post(url.toString(), params, responseHandler);
    }

    public static void gotoMoney(Activity activity) {
        // When checkLogined returns false, no screen starts; every goto method uses this same
        // guard.
        if (LoginUtils.checkLogined(activity)) {
            Intent in = new Intent();
            in.setClass(activity, MoneyActivity.class);
            activity.startActivity(in);
        }
    }

    public static void gotoPoints(Activity activity) {
        if (LoginUtils.checkLogined(activity)) {
            Intent in = new Intent();
            in.setClass(activity, PointsActivity.class);
            activity.startActivity(in);
        }
    }

    public static void gotoPurchase(Activity activity) {
        if (LoginUtils.checkLogined(activity)) {
            Intent in = new Intent();
            in.setClass(activity, PurchaseActivity.class);
            activity.startActivity(in);
        }

    }

    public static void gotoNewUserRecord(Activity activity) {
        if (LoginUtils.checkLogined(activity)) {
            Intent in = new Intent();
            in.setClass(activity, MissionNewUserActivity.class);
            activity.startActivity(in);
        }
    }

    public static void resDispose() {
    }
}
