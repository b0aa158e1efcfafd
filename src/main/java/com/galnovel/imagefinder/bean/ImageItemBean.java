/*
 * One image path with a selection flag that starts false and changes only through setSelected.
 */
package com.galnovel.imagefinder.bean;

/**
 * 描述：一张图片：文件的绝对路径和是否已选
 */
public class ImageItemBean {
	private String imagePath;
	private boolean selected = false;

	public ImageItemBean(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
