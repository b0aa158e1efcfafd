/*
 * On a successful response hands the raw body to a new TiInfosLoader built from the stored
 * context, which parses it. Failures are ignored, and nothing is reported back to the caller
 * either way.
 */
package com.galnovel.fortunepsy;

import android.content.Context;

import com.galnovel.fortunepsy.beans.TiInfosLoader;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 加载题目信息结果回调类
 */
class TiInfosResponseHandler extends AsyncHttpResponseHandler{

	private final Context context;

	/**
	 * 构造方法
	 */
	TiInfosResponseHandler(Context _context){
		super();
		this.context = _context;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		TiInfosLoader tiInfosLoader = new TiInfosLoader(context);
		tiInfosLoader.analyseBean(arg2);
	}

}
