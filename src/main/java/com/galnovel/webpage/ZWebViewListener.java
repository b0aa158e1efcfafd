package com.galnovel.webpage;

/**
 * ZWebView 的宿主：页面加载、出错和网页里 fortune 对象的回调
 */
public interface ZWebViewListener {
	/** 页面开始加载 */
	void checkPage(String url);

	/** 页面加载失败 */
	void onReceivedError(int errorCode, String failingUrl);

	/** 网页推荐的点击：类名和附加信息 */
	void yunshi_tuijianclick(String appurl, String appname);

	/** 网页里的点击 */
	void yunshi_itemclick(int type, int value);

	/** 重新加载 */
	void beginreload();

	/** 网页的标题 */
	void inittitle(String title);
}
