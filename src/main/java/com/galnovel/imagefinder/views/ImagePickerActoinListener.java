/*
 * ImagePickerView calls onActionButtonClicker when its add button is clicked.
 */
package com.galnovel.imagefinder.views;

/**
 * 描述：点了选图栏的添加按钮
 */
public interface ImagePickerActoinListener {
	public void onActionButtonClicker();
}
