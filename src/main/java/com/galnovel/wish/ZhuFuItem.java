/*
 * Data holder for one blessing; the fields default to 0 or an empty string, and addTimeStr has no
 * default, so it is null until set.
 */
package com.galnovel.wish;

public class ZhuFuItem
{
	public int id 	   = 0;
	public String userFace = "";
	public int wishId  = 0;
	public int userId  = 0;
	public int zhuFuType = 0;
	public String userName = "";
	public String content = "";
	public long addTime = 0;
	public String addTimeStr;
	public ZhuFuItem()
	{
		
	}
}
