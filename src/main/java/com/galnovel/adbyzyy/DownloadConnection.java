/*
 * Receives the download service binder for the detail screen. It stores the binder on the activity
 * and registers the activity's handler under this bean's id.
 */
package com.galnovel.adbyzyy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DownloadConnection implements ServiceConnection {

	final AdDetailActivity activity;
	DownloadConnection(AdDetailActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		this.activity.downloadBinder= (AdByZyyDowloadService.DownloadBinder) service;
		// Registration is keyed by the bean id, the same key used to start, query and remove
		// downloads elsewhere.
		this.activity.downloadBinder.bindHandler(this.activity.bean.getId(), this.activity.handler);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}

	
}
