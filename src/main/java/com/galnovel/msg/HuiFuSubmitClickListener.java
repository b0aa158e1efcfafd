/*
 * Forwards every click to submitReply on the MsgHuiFuActivity passed in.
 */
package com.galnovel.msg;

import android.view.View;

/**
 * Header button on the reply screen that submits the reply.
 */
class HuiFuSubmitClickListener implements View.OnClickListener {
	final MsgHuiFuActivity activity ;
	HuiFuSubmitClickListener(MsgHuiFuActivity inActivity){
		activity = inActivity ;
	}
	@Override
	public void onClick(View v) {
		activity.submitReply() ;
	}
	
}
