package com.galnovel.wealth;

/**
 * 等级－列表条目var
 *
 */
public class LevelItemBean {
	/**
	 * 等级
	 */
	public int id;
	
	/**
	 * 名字
	 */
	public String name;
	
	/**
	 * 积分
	 */
	public int points;
}
