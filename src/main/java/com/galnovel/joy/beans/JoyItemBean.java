/*
 * Holds one talk entry as filled by the XML handlers in JoyBean and JoyOneBean: picture paths
 * already prefixed with the picture root, display texts, counters and a preformatted add-time
 * string. Equality is by id alone. isAdItem looks the id up in the shared AdUtils.sFlowAdBeans
 * map.
 */
package com.galnovel.joy.beans;

import com.galnovel.ad.AdUtils;

import java.io.Serializable;

public class JoyItemBean implements Serializable {
	private int id;
	private String content;
	private String title;
	private String fenlei;
	private String datu;
	private String xiaotu;
	private int contentId;
	private int reNum;
	private int reUser;
	private int fenLeiId;// 分类id
	private String addTimeStr;// 添加的时间
	private boolean shouCanging = false;// 是否已收藏
	/**
	 * Defaults to empty, so an item without a taolunshijian tag matches none of the types that
	 * filterFlowAds checks.
	 */
	private String flowAdType = "";// 流广告类型
	
	/**
	 * Public and written directly by JoyBean's handler from shop_id; it stays 0 when that tag is
	 * absent.
	 */
	public int shopId = 0;
	
	public boolean isShouCanging() {
		return shouCanging;
	}

	public void setShouCanging(boolean shouCanging) {
		this.shouCanging = shouCanging;
	}

	public int getReNum() {
		return reNum;
	}

	public void setReNum(int reNum) {
		this.reNum = reNum;
	}

	public int getReUser() {
		return reUser;
	}

	public void setReUser(int reUser) {
		this.reUser = reUser;
	}

	public int getFenLeiId() {
		return fenLeiId;
	}

	public void setFenLeiId(int fenLeiId) {
		this.fenLeiId = fenLeiId;
	}

	public String getAddTimeStr() {
		return addTimeStr;
	}

	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}

	public int getContentId() {
		return contentId;
	}

	public void setContentId(int contentId) {
		this.contentId = contentId;
	}

	public String getFenlei() {
		return fenlei;
	}

	public void setFenlei(String fenlei) {
		this.fenlei = fenlei;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDatu() {
		return datu;
	}

	public void setDatu(String datu) {
		this.datu = datu;
	}

	public String getXiaotu() {
		return xiaotu;
	}

	public void setXiaotu(String xiaotu) {
		this.xiaotu = xiaotu;
	}

	@Override
	public boolean equals(Object o) {
		// Only ids are compared. The cast is unchecked, so any other type throws
		// ClassCastException and null fails on getId.
		JoyItemBean bean = (JoyItemBean) o;
		return bean.getId() == id;
	}

	public boolean isAdItem() {
		// True only while JoyBean.filterFlowAds has this id registered; the int id is autoboxed as
		// the map key.
		return AdUtils.sFlowAdBeans.containsKey(id);
	}

	public String getFlowAdType() {
		return flowAdType;
	}

	public void setFlowAdType(String flowAdType) {
		this.flowAdType = flowAdType;
	}

}
