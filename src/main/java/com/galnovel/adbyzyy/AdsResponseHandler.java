/*
 * Receives the result of the network ad request and turns it into a what=0 message on the given
 * handler. Both outcomes carry an AdLoadBean built with false as its second argument. A failure
 * sets status "-1". A success is first written to the same cache file that CacheLoadTask reads,
 * then parsed by analyseBean.
 */
package com.galnovel.adbyzyy;

import android.content.Context;
import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;

import org.apache.http.Header;

class AdsResponseHandler extends AsyncHttpResponseHandler {

	private final Context context;
	private final Handler handler;
	AdsResponseHandler(Context context,Handler handler){
		super();
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Failure keeps no response data. The fixed status "-1" is the value MainActivity maps to
		// the network error tip.
		HttpRetBean infoBean = new AdLoadBean(this.context,false);
		infoBean.setStatus("-1");
		this.handler.sendMessage(this.handler.obtainMessage(0, infoBean));
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// This path must stay identical to the one CacheLoadTask builds, or the next cached load
		// finds nothing and falls back to the network.
		StringBuffer path = new StringBuffer(PublicUtils.getFilePath(this.context, "databasesm"));
		path = path.append(File.separator).append(this.context.getPackageName()).append("-").append("adbyzyy_data.dz");
		// The raw body is saved before parsing, so the cache always holds the last successful
		// response as received.
		PublicUtils.writeFile(path.toString(), new String(responseBody), false);
		HttpRetBean infoBean = new AdLoadBean(this.context,false);
		infoBean.analyseBean(responseBody);
		this.handler.sendMessage(this.handler.obtainMessage(0, infoBean));
	}

	
}
