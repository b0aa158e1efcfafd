/*
 * Mutable record of one user's profile strings, balances, level and counters, with plain getters
 * and setters plus a face URL builder. The defaults are userId -1, level 1, the three public ids
 * -1, other numbers 0, and strings empty rather than null. Readers therefore see no null strings
 * unless a setter or assignment passes one in.
 */
package com.galnovel.login.beans;

import com.galnovel.publicutils.HttpUtils;

public class UserBean {

	// id name email face city memo auth_code auth_time regtime
	// u_money u_points level_id level_name unread_msg

	private int userId = -1;
	private String name = "";
	private String email = "";
	private String face = "";
	private String city = "";
	private String memo = "";
	private String authCode = "";
	private long authTime = 0;
	private long regTime = 0;

	private int userMoney = 0;
	private int userPoints = 0;

	private int level = 1;
	private String levelName = "";

	private int unReadMsg = 0;
	private int loginType = 0;

	
	/**
	 * These public fields have no setters and are set by direct assignment; the three ids start at
	 * -1.
	 */
	public int xingzuoId = -1;
	public String birthday = "";
	public int xingbieId = -1;
	public int xuexingId = -1;
	public String qianming = "";
	
	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getUnReadMsg() {
		return unReadMsg;
	}

	public void setUnReadMsg(int unReadMsg) {
		this.unReadMsg = unReadMsg;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getUserMoney() {
		return userMoney;
	}

	public void setUserMoney(int userMoney) {
		this.userMoney = userMoney;
	}

	public int getUserPoints() {
		return userPoints;
	}

	public void setUserPoints(int userPoints) {
		this.userPoints = userPoints;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFaceUrl() {
		StringBuffer buffer = new StringBuffer("http://");
		buffer.append(HttpUtils.sDomainName).append("/").append(face);
		return buffer.toString();
	}
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getAuthCode() {
		return authCode;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public long getAuthTime() {
		return authTime;
	}

	public void setAuthTime(long authTime) {
		this.authTime = authTime;
	}

	public long getRegTime() {
		return regTime;
	}

	public void setRegTime(long regTime) {
		this.regTime = regTime;
	}

}
