/*
 * On click, broadcasts com.galnovel.broadcasthelper with type userwish and the activity's
 * currentId as userid; it differs from MsgClickListener only in the type.
 */
package com.galnovel.userinfo;

import android.content.Intent;
import android.view.View;

/**
 * 给他的点儿祝福
 *
 */
class WishClickListener implements View.OnClickListener{
	
	final OtherUserInfoActivity activity;
	
	WishClickListener(OtherUserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent("com.galnovel.broadcasthelper");
		intent.putExtra("type", "userwish");
		intent.putExtra("userid", activity.currentId);
		activity.sendBroadcast(intent);
	}
}
