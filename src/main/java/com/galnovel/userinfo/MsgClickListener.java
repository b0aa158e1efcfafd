/*
 * On click, broadcasts a com.galnovel.broadcasthelper intent of type usermsg with the activity's
 * currentId as userid, so the receiver for that action acts on the viewed user.
 */
package com.galnovel.userinfo;

import android.content.Intent;
import android.view.View;

/**
 * 发消息
 */
class MsgClickListener implements View.OnClickListener{
	
	final OtherUserInfoActivity activity;
	
	MsgClickListener(OtherUserInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent("com.galnovel.broadcasthelper");
		intent.putExtra("type", "usermsg");
		intent.putExtra("userid", activity.currentId);
		activity.sendBroadcast(intent);
		
	}
}
