/*
 * Public-field holder; isChange starts false, the rest at Java defaults.
 */
package com.galnovel.login.beans;

public class UserInfoBean {
	public String value;
	public int tipRes;
	public String xianshi;
	public boolean isChange = false;
	public int selectedIndex;
}
