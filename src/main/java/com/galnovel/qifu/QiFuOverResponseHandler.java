/*
 * Forwards a list request's outcome to QiFuUtils.getQiFuOver, and can first cache a successful
 * reply to a file. requestWhat and requestArg are carried through unchanged, so the receiver can
 * tell which request a reply belongs to.
 */
package com.galnovel.qifu;

import android.os.Handler;

import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class QiFuOverResponseHandler extends AsyncHttpResponseHandler {
	
	private final Handler handler;
	private final int requestWhat;
	private final int requestArg;
	private final boolean saveToFile;
	private final StringBuffer fileNameBuffer;
	
	QiFuOverResponseHandler(Handler handler, int requestWhat, int requestArg, boolean saveToFile, StringBuffer fileNameBuffer) {
		this.handler = handler;
		this.requestWhat = requestWhat;
		this.requestArg = requestArg;
		this.saveToFile = saveToFile;
		this.fileNameBuffer = fileNameBuffer;
	}

	@Override
	public void onFailure(int arg0, Header[] arg1, byte[] retStringBytes, Throwable e) {
		// The third argument is false on failure and true on success; the failure reply bytes may
		// be null.
		QiFuUtils.getQiFuOver(handler, retStringBytes, false, requestWhat, false, requestArg);
	}

	@Override
	public void onSuccess(int arg0, Header[] arg1, byte[] retStringBytes) {
		// Only successful replies are cached, and only when saveToFile was set at construction.
		if (saveToFile) {
	        PublicUtils.writeFile(fileNameBuffer.toString(), new String(retStringBytes), false);
        }
        QiFuUtils.getQiFuOver(handler, retStringBytes, true, requestWhat, false, requestArg);
	}

}
