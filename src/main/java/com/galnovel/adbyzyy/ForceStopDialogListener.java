/*
 * Confirm action of the cancel-download dialog. It removes this bean's download through the
 * binder, marks the APK as absent and refreshes the detail screen's reward view.
 */
package com.galnovel.adbyzyy;

import com.galnovel.publicutils.PublicDialogListener;

class ForceStopDialogListener implements PublicDialogListener {

	final DownloadClickListener host;
	ForceStopDialogListener(DownloadClickListener host){
		super();
		this.host = host;
	}
	
	@Override
	public void confirmAction() {
		this.host.activity.downloadBinder.removeDownload(this.host.activity.bean.getId());
		// Clearing isExist sends the next button click down the download path instead of the
		// install path.
		this.host.activity.bean.isExist = false;
		this.host.activity.refreshRewardView();
	}

	@Override
	public void cancelAction() {
		
	}

	
}
