/*
 * Closes the reply screen: any click on the bound view finishes the MsgHuiFuActivity it was given.
 */
package com.galnovel.msg;

import android.view.View;

class HuiFuBackClickListener implements View.OnClickListener {
	final MsgHuiFuActivity activity ;
	HuiFuBackClickListener(MsgHuiFuActivity inActivity){
		activity = inActivity ;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
