/*
 * Confirm action of the start-download dialog. It starts the download service, then asks the
 * binder to fetch this bean's APK and report to the activity's handler.
 */
package com.galnovel.adbyzyy;

import android.content.Intent;

import com.galnovel.publicutils.PublicDialogListener;

class DownloadDialogListener implements PublicDialogListener {

	final DownloadClickListener host;
	private final Intent intent;
	DownloadDialogListener(DownloadClickListener host,Intent intent){
		super();
		this.host = host;
		this.intent = intent;
	}
	@Override
	public void confirmAction() {
		// The service is started, not only bound, so under Android's service rules it stays alive
		// independently of the binding. The binder used next was checked non-null by
		// DownloadClickListener before this dialog was shown.
		this.host.activity.startService(this.intent);
		this.host.activity.downloadBinder.startDownloadWithHandler(this.host.activity.bean.getId(), this.host.activity.bean.getApkPath(), this.host.activity.handler);
	}

	@Override
	public void cancelAction() {

	}

	
}
