/*
 * One ranked user's fields, filled by RankBean's parser and shown by RankListAdapter.
 */
package com.galnovel.wealth;

public class RankItemBean {
	//用户ID
	public int id;
	//用户名称
	public String name;
	//用户头像地址
	public String faceURL;
	//用户积分
	public int points;
	//用户星币
	public int money;
	//用户级别名称
	public String levelName;
	//用户级别ＩＤ
	public int levelId;
	//排行
	public int rank;
}
