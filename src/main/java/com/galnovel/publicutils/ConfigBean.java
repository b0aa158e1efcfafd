/*
 * The app's own versionCode is read once, in the constructor. versionCode and newVersionUrl are
 * package-private and are filled by same-package code such as ConfigHandler.
 */
package com.galnovel.publicutils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 描述：服务器配置，versionCode大于本应用的versionCode即为有新版本，newVersionUrl为更新地址
 */
public class ConfigBean {
	private final int appVersionCode;
	int versionCode;
	String newVersionUrl = "";

	public ConfigBean(Context context) throws PackageManager.NameNotFoundException {
		appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	}

	public boolean haveNewVersion() {
		// A server value of 12 against an app value of 11 gives true. versionCode stays 0 until it
		// is parsed, so no update is reported before then.
		return versionCode > appVersionCode;
	}

	/**以market开头时去应用市场，否则用浏览器打开*/
	public String getNewVersionUrl() {
		return newVersionUrl;
	}
}
