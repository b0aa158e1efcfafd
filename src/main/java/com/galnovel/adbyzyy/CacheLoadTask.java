/*
 * Loads the ad list from the on-disk cache and reports the result to the handler. A non-empty file
 * becomes an AdLoadBean built with true and is posted as what=0. A missing or empty file posts
 * what=1, which MainActivity answers by starting the network request.
 */
package com.galnovel.adbyzyy;

import android.content.Context;
import android.os.Handler;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicUtils;

import java.io.File;

class CacheLoadTask implements Runnable {

	private final Context context;
	private final Handler handler;
	CacheLoadTask(Context context,Handler handler){
		super();
		this.context = context;
		this.handler = handler;
	}
	@Override
	public void run() {
		// Same path that AdsResponseHandler writes to, so both must change together.
		StringBuffer path = new StringBuffer(PublicUtils.getFilePath(this.context, "databasesm"));
		path = path.append(File.separator).append(this.context.getPackageName()).append("-").append("adbyzyy_data.dz");
		String content = PublicUtils.readFile(path.toString());
		// Null and the empty string are both treated as no cache.
		if(content != null && !"".equals(content)){
			HttpRetBean infoBean = new AdLoadBean(this.context,true);
			infoBean.analyseBean(content.getBytes());
			handler.sendMessage(handler.obtainMessage(0, infoBean));
		}else{
			handler.sendEmptyMessage(1);
		}
	}
}
