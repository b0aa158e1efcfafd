/*
 * A test screen that sets up the shared utilities and the user info before showing its layout, and
 * ends the whole process on back.
 */
package com.galnovel.xiaozu;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

/**
 * 圈子测试界面
 */
public class TestActivity extends FatherActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Both initialisations run before setContentView, so the user info is ready before
		// anything in the layout can use it.
		PublicUtils.init(this);
		UserInfoUtils.userInfoInit(this);
		setContentView(R.layout.xiaozu_test);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		/* 返回键处理 */
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Fires on any back event, down or up, and ends the whole process rather than just
			// finishing this activity.
			System.exit(0);
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}

		return returnValue;
	}
}
