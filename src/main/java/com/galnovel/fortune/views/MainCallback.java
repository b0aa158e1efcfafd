package com.galnovel.fortune.views;

/**
 * 跳转回调
 * 
 * 
 */
public interface MainCallback {
	/**
	 * 跳转时页面回调函数
	 * 
	 * @param type
	 * @param value
	 */
	public void itemCallBack(int type, int value);
}
