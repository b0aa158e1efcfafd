package com.galnovel.wealth;

/**
 * 新用户任务
 *
 */
public class MNewUserItemBean {
	/**
	 * 用户id
	 */
	public int id;
	
	/**
	 * 用户名字
	 */
	public String name;
	
	/**
	 * 用户头像
	 */
	public String faceURL;
	
	/**
	 * 获取时间
	 */
	public String time;
	
	/**
	 * 奖励星币
	 */
	public int money;
	
	/**
	 * 奖励积分
	 */
	public int points;
	
	/**
	 * 任务总共赚取星币
	 */
	public int allMoney = 0;
	
	/**
	 * 任务总共赚取积分
	 */
	public int allPoints = 0;
}
