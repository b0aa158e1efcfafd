/*
 * Refreshes PublicUtils.screenWidth and screenHeight each time a subclass screen is created, right
 * after the parent's onCreate.
 */
package com.galnovel.publicutils;

import android.os.Bundle;

/**
 * 描述：各个界面的父类，初始化屏幕尺寸；夜间模式亮度和好评任务由PublicFragmentActivity处理
 */
public class FatherActivity extends PublicFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PublicUtils.initScreenSize(this);
	}
}
