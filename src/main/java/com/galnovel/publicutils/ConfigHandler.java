/*
 * Writes the trimmed text of each versioncode and url element into the given bean.
 */
package com.galnovel.publicutils;

import android.content.Context;

/**
 * 描述：解析配置XML，元素versioncode(最新版本号)和url(更新地址)
 */
class ConfigHandler extends PublicSaxHandler {
	private final ConfigBean bean;

	ConfigHandler(Context context, ConfigBean bean) {
		this.bean = bean;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if ("versioncode".equals(localName)) {
			// parseInt throws NumberFormatException on non-numeric text, which leaves the parser.
			bean.versionCode = Integer.parseInt(tempBuilder.toString().trim());
		} else if ("url".equals(localName)) {
			bean.newVersionUrl = tempBuilder.toString().trim();
		}
	}
}
