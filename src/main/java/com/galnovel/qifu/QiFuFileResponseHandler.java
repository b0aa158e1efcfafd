/*
 * Caches a downloaded lamp-info reply to a file, then parses it and delivers the result through
 * the given Handler.
 */
package com.galnovel.qifu;

import android.os.Handler;

import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class QiFuFileResponseHandler extends AsyncHttpResponseHandler {
	
	private final StringBuffer fileNameBuffer;
	private final Handler handler;
	
	QiFuFileResponseHandler(StringBuffer fileNameBuffer, Handler handler) {
		this.fileNameBuffer = fileNameBuffer;
		this.handler = handler;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
         
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] retStringBytes) {
		// The file name is read from the shared buffer when the reply arrives, not when the
		// request was made. The raw bytes are written before parsing.
		PublicUtils.writeFile(fileNameBuffer.toString(), new String(retStringBytes), false);
        QiFuUtils.analyseDengInfos(handler, retStringBytes, false);
	}

}
