/*
 * HTTP response handler that saves a downloaded body to a file and reports the outcome. On success
 * it writes the body as text to the path held in a shared StringBuffer, then sends the raw bytes
 * to a Handler marked as success. On failure it sends the error body marked as failure.
 */
package com.galnovel.publicutils;

import android.os.Handler;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FileSaveResponseHandler extends AsyncHttpResponseHandler {
	
	private final StringBuffer pathBuffer;
	private final Handler handler;
	
	FileSaveResponseHandler(Handler aHandler, StringBuffer aPathBuffer) {
		this.handler = aHandler;
		this.pathBuffer = aPathBuffer;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		//服务器错误返回
		PublicUtils.sendResult(handler, responseBody,false);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		//首先保存返回的文件
		PublicUtils.writeFile(pathBuffer.toString(), new String(responseBody),false);
		PublicUtils.sendResult(handler, responseBody,true);
	}
}
