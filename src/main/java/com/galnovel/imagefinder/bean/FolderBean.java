/*
 * A directory's display name plus its images in insertion order. FinderUtils adds to the list
 * through getImageItemBeans, which returns the field itself.
 */
package com.galnovel.imagefinder.bean;

import java.util.ArrayList;

/**
 * 描述：一个图片目录：目录名和其中的图片(至少一张，第一张作封面)
 */
public class FolderBean {
	private String name;
	private ArrayList<ImageItemBean> imageItemBeans = new ArrayList<ImageItemBean>();

	public FolderBean(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public ArrayList<ImageItemBean> getImageItemBeans() {
		return imageItemBeans;
	}
}
