/*
 * Serializable holder for one topic, filled by the SAX parsers in HuaTiBean and HuaTiOneBean
 * through its setters and the public userId field. Besides the parsed values, it carries the flags
 * shouCang and shouCanging, which neither parser sets. Equality is decided by id alone.
 */
package com.galnovel.xiaozu.beans;

import java.io.Serializable;

public class HuaTiItemBean implements Serializable{
	
	private int id;
	private String title;	//标题
	private long publishTime;
	private int hotCount;
	private String authorName;
	private String authorPic;
	private String className;
	private int havePic;
	private int haveSound;
	private int contentId;
	private String content;
	/**
	 * Stays null unless a non-empty pic_list was parsed.
	 */
	private String[] picArray = null;
	/**
	 * Display form of publishTime, set by the parsers right after publishTime; calling
	 * setPublishTime alone does not refresh it.
	 */
	private String publishTimeStr;
	private boolean shouCanging = false;
	/**
	 * Written directly by the parsers from user_id and has no accessor.
	 */
	public int userId;
	private boolean shouCang;
	
	/**
	 * rewardMoney and likeIt stay 0 when the response has no reward_money or like_it tag.
	 */
	private int rewardMoney = 0;
	public int getLikeIt() {
		return likeIt;
	}
	public void setLikeIt(int likeIt) {
		this.likeIt = likeIt;
	}
	public int getRewardMoney() {
		return rewardMoney;
	}
	public void setRewardMoney(int rewardMoney) {
		this.rewardMoney = rewardMoney;
	}
	private int likeIt = 0;
	private int points;
	private int levelId;
	private String levelName;
	
	public int getPoints() {
		return points;
	}
	public void setPoints(int points) {
		this.points = points;
	}
	public int getLevelId() {
		return levelId;
	}
	public void setLevelId(int levelId) {
		this.levelId = levelId;
	}
	public String getLevelName() {
		return levelName;
	}
	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}
	public boolean isShouCanging() {
		return shouCanging;
	}
	public void setShouCanging(boolean shouCanging) {
		this.shouCanging = shouCanging;
	}
	public boolean isShouCang() {
		return shouCang;
	}
	public void setShouCang(boolean shouCang) {
		this.shouCang = shouCang;
	}
	public String getPublishTimeStr() {
		return publishTimeStr;
	}
	public void setPublishTimeStr(String publishTimeStr) {
		this.publishTimeStr = publishTimeStr;
	}
	public int getContentId() {
		return contentId;
	}
	public void setContentId(int contentId) {
		this.contentId = contentId;
	}
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String[] getPicArray() {
		return picArray;
	}
	public void setPicArray(String[] picArray) {
		this.picArray = picArray;
	}
	public int getHavePic() {
		return havePic;
	}
	public void setHavePic(int havePic) {
		this.havePic = havePic;
	}
	public int getHaveSound() {
		return haveSound;
	}
	public void setHaveSound(int haveSound) {
		this.haveSound = haveSound;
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
	public long getPublishTime() {
		return publishTime;
	}
	public void setPublishTime(long publishTime) {
		this.publishTime = publishTime;
	}
	
	public int getHotCount() {
		return hotCount;
	}
	public void setHotCount(int hotCount) {
		this.hotCount = hotCount;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getAuthorPic() {
		return authorPic;
	}
	public void setAuthorPic(String authorPic) {
		this.authorPic = authorPic;
	}
	/**
	 * Two items are equal when their ids match, so ArrayList contains, indexOf and remove find an
	 * item by id. The argument must be a non-null HuaTiItemBean, or the cast or the getId call
	 * throws.
	 */
	@Override
	public boolean equals(Object o) {
		HuaTiItemBean other = (HuaTiItemBean)o;
		if(other.getId() == this.id)return true;
		return false;
	}
}
