/*
 * Click handler that closes OtherUserInfoActivity by calling finish on the activity it was given.
 */
package com.galnovel.userinfo;

import android.view.View;

/**
 * 退出
 */
class BackClickListener implements View.OnClickListener {
	
	final OtherUserInfoActivity activity;
	
	BackClickListener(OtherUserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
