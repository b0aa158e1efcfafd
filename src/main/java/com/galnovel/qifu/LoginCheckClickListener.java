/*
 * Starts a report on the current item only when the clicked view allows it and the user is logged
 * in.
 */
package com.galnovel.qifu;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class LoginCheckClickListener implements android.view.View.OnClickListener {
	 
	 final QiFuDetailActivity activity;
	 LoginCheckClickListener(QiFuDetailActivity activity) {
		 this.activity = activity;
	 }	
	
	@Override
	public void onClick(View v) {
	    // The tag under tag_one must hold an Integer. The login check runs only when that tag is
	    // 0, because && short-circuits.
	    if ((Integer) v.getTag(R.id.tag_one) == 0 && LoginUtils.checkLogined(activity)) {
	    	activity.reportJuBao(activity.qiFuItem.id);
        }
		
	}

}
