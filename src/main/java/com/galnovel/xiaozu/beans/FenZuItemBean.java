/*
 * Serializable record for one group, filled by FenZuBean's parser and compared by id alone.
 */
package com.galnovel.xiaozu.beans;

import java.io.Serializable;

public class FenZuItemBean implements Serializable{
	/**
	 * Group id, the only field equals looks at.
	 */
	private int id;
	/**
	 * Raw add time from the reply; addTimeStr holds its display form made by FenZuBean.
	 */
	private long addTime;
	private String title;
	private String pic;
	/**
	 * Filled from talk_id, paired with hotTitle from talk_hot_title.
	 */
	private int hotId;
	private String hotTitle;
	private String newTitle;
	private String addTimeStr;
	/**
	 * Counts from talk_num and attention_num; guanZhu holds the separate attention value.
	 */
	private int talkNum;
	private int guanZhuNum;
	private int guanZhu;
	/**
	 * classAddTime and classAddTimeStr mirror addTime and addTimeStr for the class_addtime
	 * element.
	 */
	private long classAddTime;
	private String classAddTimeStr;
	private String classDesc;
	public String getClassDesc() {
		return classDesc;
	}
	public void setClassDesc(String classDesc) {
		this.classDesc = classDesc;
	}
	public long getClassAddTime() {
		return classAddTime;
	}
	public void setClassAddTime(long classAddTime) {
		this.classAddTime = classAddTime;
	}
	public String getClassAddTimeStr() {
		return classAddTimeStr;
	}
	public void setClassAddTimeStr(String classAddTimeStr) {
		this.classAddTimeStr = classAddTimeStr;
	}
	public String getAddTimeStr() {
		return addTimeStr;
	}
	public void setAddTimeStr(String addTimeStr) {
		this.addTimeStr = addTimeStr;
	}
	public int getTalkNum() {
		return talkNum;
	}
	public void setTalkNum(int talkNum) {
		this.talkNum = talkNum;
	}
	public int getGuanZhuNum() {
		return guanZhuNum;
	}
	public void setGuanZhuNum(int guanZhuNum) {
		this.guanZhuNum = guanZhuNum;
	}
	public int getGuanZhu() {
		return guanZhu;
	}
	public void setGuanZhu(int guanZhu) {
		this.guanZhu = guanZhu;
	}
	public int getHotId() {
		return hotId;
	}
	public void setHotId(int hotId) {
		this.hotId = hotId;
	}
	
	public long getAddTime() {
		return addTime;
	}
	public void setAddTime(long addTime) {
		this.addTime = addTime;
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
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	
	public String getHotTitle() {
		return hotTitle;
	}
	public void setHotTitle(String hotTitle) {
		this.hotTitle = hotTitle;
	}
	public String getNewTitle() {
		return newTitle;
	}
	public void setNewTitle(String newTitle) {
		this.newTitle = newTitle;
	}
	/**
	 * The argument must be a FenZuItemBean since it is cast directly; any two with the same id are
	 * equal, which is what ArrayList.contains, indexOf and remove go by.
	 */
	@Override
	public boolean equals(Object o) {
		FenZuItemBean bean = (FenZuItemBean) o;
		return bean.getId() == this.id;
		
	}
	
}
