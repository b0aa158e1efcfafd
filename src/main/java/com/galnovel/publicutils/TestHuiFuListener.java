/*
 * Reply listener for the test dialog; both callbacks only call the superclass versions and add
 * nothing of their own.
 */
package com.galnovel.publicutils;

import com.galnovel.publicutils.views.PingLunCheckHuiFuListener;

class TestHuiFuListener extends PingLunCheckHuiFuListener{

	final TestActivity activity;
	
	TestHuiFuListener(TestActivity aActivity) {
		this.activity = aActivity;
	}
	
	@Override
	public void OnHuiFu(){
		super.OnHuiFu();
		//回复按钮动作监听
	}
	
	@Override
	public void OnCancel(){
		super.OnCancel();
		//取消按钮动作监听
	}
	
}
