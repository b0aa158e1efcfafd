/*
 * Builds a TiLoader for the config's page with the stored refresh type and posts it to the handler
 * as message 0, the what value TiLoadMessageCallback handles.
 */
package com.galnovel.fortunepsy;

import android.content.Context;
import android.os.Handler;

import com.galnovel.fortunepsy.beans.TiLoader;
import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.publicutils.HttpRetBean;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 刷新题目结果回调类
 */
class TiRefreshResponseHandler extends AsyncHttpResponseHandler{

	private final Context context;
	private final TiLoaderConfig config;
	private final int refreshType;
	private final Handler handler;

	/**
	 * 构造方法
	 */
	TiRefreshResponseHandler(Context _context, TiLoaderConfig _config,
			int _refreshType, Handler _handler){
		super();
		this.context = _context;
		this.config = _config;
		this.refreshType = _refreshType;
		this.handler = _handler;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		HttpRetBean bean = new TiLoader(context, false, config.page);
		bean.setRefreshType(refreshType);
		// A failure carries status -1 and no parsed data.
		bean.setStatus("-1");
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		HttpRetBean bean = new TiLoader(context, false, config.page);
		bean.setRefreshType(refreshType);
		// Status 3 is set before analyseBean, so the parse may still overwrite it.
		bean.setStatus("3");
		bean.analyseBean(arg2);
		handler.sendMessage(handler.obtainMessage(0, bean));
	}

}
