/*
 * Handles the main button on the detail screen. It chooses between installing an APK already on
 * disk, prompting to cancel a running download, or prompting to start one. It reads the activity's
 * bean flags and downloadBinder, and hands the confirmed action to ForceStopDialogListener or
 * DownloadDialogListener, which reach the activity through this listener.
 */
package com.galnovel.adbyzyy;

import android.content.Intent;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;

class DownloadClickListener implements android.view.View.OnClickListener {

	final AdDetailActivity activity;
	/**
	 * Service intent passed on to DownloadDialogListener, which starts it on confirm.
	 */
	private final Intent intent;
	DownloadClickListener(AdDetailActivity activity,Intent intent){
		super();
		this.activity = activity;
		this.intent = intent;
	}
	@Override
	public void onClick(View v) {
		// A present APK is only opened for installation if the app is not installed or needUpgrad
		// is set. An installed, current app makes the click do nothing.
		if(this.activity.bean.isExist){
			if(!this.activity.bean.isInstall || this.activity.bean.needUpgrad)
				PublicUtils.gotoApkInstall(this.activity,this.activity.bean.apkLocation);
		}else{
			// Until DownloadConnection delivers the binder, this is null and the click is ignored.
			// This check is what lets both dialog listeners use downloadBinder directly.
			if(this.activity.downloadBinder != null){
				// A download already running for this bean id leads to the cancel prompt rather
				// than a second start.
				if(this.activity.downloadBinder.hasDownload(this.activity.bean.getId())){
					PublicUtils.infoTipDialog(this.activity, 
							R.string.adbyzyy_tip, R.string.adbyzyy_forcestop_tipcontent,new ForceStopDialogListener(this));
				}else{
					PublicUtils.infoTipDialog(this.activity, 
							R.string.adbyzyy_tip, R.string.adbyzyy_download_tipcontent,new DownloadDialogListener(this,this.intent));												
				}
			}
		}
	}

	
}
