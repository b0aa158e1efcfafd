/*
 * Default credits-shop callbacks, bound to the Activity that opened the shop. A copied code goes
 * to the system clipboard and is confirmed in a dialog. A local refresh reloads user info and
 * requests a fresh balance. Login and share requests are only shown as informational dialogs.
 */
package com.galnovel.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebView;

import com.galnovel.login.utils.UserInfoUtils;

class DefaultCreditsListener implements CreditActivity.CreditsListener {
	private final Activity activity;

	DefaultCreditsListener(Activity act) {
		activity = act;
	}

	@Override
	public void onCopyCode(WebView view, String str) {
        StringBuffer buffer = new StringBuffer(str);
        // Tries the newer clipboard class first; if it cannot be loaded, the NoClassDefFoundError
        // leads to the older android.text one.
        try {
        	android.content.ClipboardManager clipBoard = (android.content.ClipboardManager)
    				activity.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪切板管理器
        	clipBoard.setText(buffer.toString());
        } catch(NoClassDefFoundError ex) {
        	ex.printStackTrace();
        	try {
        		android.text.ClipboardManager clipBoard;
    	    	clipBoard = (android.text.ClipboardManager)
    							activity.getSystemService(Context.CLIPBOARD_SERVICE); //获取剪切板管理器
    	    	clipBoard.setText(buffer.toString());
        	} catch(NoClassDefFoundError sex) {
        		sex.printStackTrace();
        	}
        }
        // Shown even when copying failed; both buttons have null listeners, so either one just
        // dismisses the dialog.
        new AlertDialog.Builder(view.getContext())
                       .setTitle("复制券码")
                       .setMessage("已复制，券码为：" + str)
                       .setPositiveButton("是", null)
                       .setNegativeButton("否", null)
                       .show();
	}

	@Override
	public void onLocalRefresh(WebView view, String str) {
		// Refreshes UserInfoUtils.sUserInfo before its user id is read below; the str argument is
		// not used.
		UserInfoUtils.readUserInfo(activity);
		ShopUtils.updateMoney(activity, UserInfoUtils.sUserInfo.getUserId());
	}

	@Override
	public void onLoginClick(WebView img, String url) {
        // Only asks the question; neither button navigates anywhere.
        new AlertDialog.Builder(img.getContext()).setTitle("跳转登录")
                                                 .setMessage("跳转到登录页面？")
                                                 .setPositiveButton("是", null)
                                                 .setNegativeButton("否", null).show();
	}

	@Override
	public void onShareClick(WebView view, String str, String str1, String str2, String str3) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        
        // Item order maps the arguments as str2 title, str3 subtitle, str1 thumbnail address and
        // str link.
        String[] strs = new String[] { "标题：" + str2, "副标题：" + str3, 
        		"缩略图地址：" + str1, "链接：" + str};
        builder.setTitle("分享信息")
                .setItems(strs, null)
                .setNegativeButton("确定", null)
                .show();
	}
}
