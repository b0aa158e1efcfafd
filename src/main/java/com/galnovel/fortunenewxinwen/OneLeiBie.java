/*
 * One category entry, whose isSelected flag is rewritten by MainActivity.refreshSelection.
 */
package com.galnovel.fortunenewxinwen;

/**
 * Desc	 	: 一个新闻类别（-1 全部，-2 我的收藏，其他为服务器的类别）
 */
public class OneLeiBie {
	public int leibieid;
	public String name;
	/**
	 * 是否为当前选中的类别
	 */
	public boolean isSelected = false;
}
