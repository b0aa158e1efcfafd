/*
 * Holds one parsed entry; its text fields fill a page, and num decides whether num_tip shows.
 */
package com.galnovel.qifu;

public class QiFuDengInfo{
	
	public int id = 0;
	public int type = 0;
	public String tip;
	public int num = 0;
	public String num_tip;
	public String hanyi_title;
	public String hanyi;
	public String need_title;
	public String need;
	public String why_title;
	public String why;

	@Override
	public boolean equals(Object o) {
		QiFuDengInfo bean = (QiFuDengInfo) o;
		if (bean.id  == this.id) {
			return true;
		} else {
			return false;
		}
	}

}
