/*
 * Wraps two shared android-async-http clients. post and get return at once and report to the
 * handler later, while postSync blocks the calling thread until the handler has run.
 */
package com.galnovel.publicutils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

/**
 * 描述：网络请求工具，服务器地址在PublicUtils.init时从设置(R.string.domain_name)读取
 */
public class HttpUtils {
	/**接口服务器，不带http://*/
	public static String sDomainName;
	/**辅助服务器，不带http://*/
	public static String sDomainHelperName;

	/**
	 * One client instance is shared by every asynchronous call in the app.
	 */
	private static final AsyncHttpClient sClient = new AsyncHttpClient();
	private static final SyncHttpClient sSyncClient = new SyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sClient.post(url, params, handler);
	}

	/**
	 * 描述：同步请求，在工作线程中调用
	 */
	public static void postSync(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sSyncClient.post(url, params, handler);
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		sClient.get(url, params, handler);
	}
}
