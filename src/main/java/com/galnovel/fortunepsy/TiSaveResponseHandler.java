/*
 * On success first writes the response body to the file named by fileName, then hands it to
 * PsyUtils.getTisOver with the refresh type and page; failure skips the write and reports through
 * getTisOver with false.
 */
package com.galnovel.fortunepsy;

import android.content.Context;
import android.os.Handler;

import com.galnovel.fortunepsy.beans.TiLoaderConfig;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 加载题目并保存到文件的回调类
 */
class TiSaveResponseHandler extends AsyncHttpResponseHandler{

	private final Context context;
	private final Handler handler;
	private final int refreshType;
	private final TiLoaderConfig config;
	/**
	 * A StringBuffer read only when the response arrives, so the name can still be set after
	 * construction.
	 */
	private final StringBuffer fileName;

	/**
	 * 构造方法
	 */
	TiSaveResponseHandler(Context _context, Handler _handler,
			int _refreshType, TiLoaderConfig _config, StringBuffer _fileName){
		super();
		this.context = _context;
		this.handler = _handler;
		this.refreshType = _refreshType;
		this.config = _config;
		this.fileName = _fileName;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2,
			Throwable arg3) {
		PsyUtils.getTisOver(context, handler, arg2, false, refreshType, false, config.page);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
		// 保存文件
		PublicUtils.writeFile(fileName.toString(), new String(arg2), false);
		// 解析题目列表
		PsyUtils.getTisOver(context, handler, arg2, true, refreshType, false, config.page);
	}

}
