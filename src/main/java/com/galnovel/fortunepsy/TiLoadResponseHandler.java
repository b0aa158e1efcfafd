/*
 * Passes the result of a ti list request to PsyUtils.getTisOver, with true for success and false
 * for failure, together with the handler, refresh type and the config's page.
 */
package com.galnovel.fortunepsy;

import android.content.Context;
import android.os.Handler;

import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 加载题目结果回调类
 */
class TiLoadResponseHandler extends AsyncHttpResponseHandler{

	
	private final Context context;
	private final Handler handler;
	private final int refreshType;
	private final TiLoaderConfig config;

	/**
	 * 构造方法
	 */
	TiLoadResponseHandler(Context _context, Handler _handler,
			int _refreshType, TiLoaderConfig _config){
		super();
		this.context = _context;
		this.handler = _handler;
		this.refreshType = _refreshType;
		this.config = _config;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		// Failure also goes through getTisOver, so both outcomes reach the handler by the same
		// path.
		PsyUtils.getTisOver(context, handler, arg2, false, refreshType, false, config.page);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		PsyUtils.getTisOver(context, handler, arg2, true, refreshType, false, config.page);
	}

}
