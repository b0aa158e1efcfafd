/*
 * Serializable news record passed between activities in Intent extras; two records are equal when
 * their id fields match.
 */
package com.galnovel.fortunenewxinwen;

import java.io.Serializable;
import java.util.ArrayList;

public class XinWenItem implements Serializable {
	public int id;
	public String chuchu;
	public String shijian;
	public String zongBiaoTi;
	public String leixing;
	public String tubiao;
	public int xinwenid;
	public boolean shouCanging = false;
	/**
	 * Set by XinWenActivity while a favorite request is pending.
	 */
	public boolean isShouCanging = false;
	public ArrayList<OneItem> oneItems = null;
	public int page;
	public int renum;

	public XinWenItem(int page) {
		this.page = page;
		oneItems = new ArrayList<OneItem>();
	}
	
	@Override
	public boolean equals(Object o) {
		XinWenItem item = (XinWenItem)o;
		return this.id == item.id;
	}
}
