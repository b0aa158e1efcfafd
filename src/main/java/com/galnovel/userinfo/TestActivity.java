/*
 * Starts the profile screen for testing: after the app-wide PublicUtils.init, it opens
 * OtherUserInfoActivity for user id 21.
 */
package com.galnovel.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

public class TestActivity extends FatherActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		//整个应用的初始化程序
		PublicUtils.init(this);
		
		// No isfullscreen extra is added, so the profile screen keeps its status bar.
		Intent intent = new Intent();
		intent.setClass(this, OtherUserInfoActivity.class);
		intent.putExtra("currentid", 21);
		startActivity(intent);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
