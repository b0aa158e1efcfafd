/*
 * Sorts messages by descending id: ids 5 and 9 compare as 4, which places 9 first.
 */
package com.galnovel.msg;

import java.util.Comparator;

class MsgIdComparator implements Comparator<MsgItemBean> {
	final MsgListView listView ;
	MsgIdComparator(MsgListView inListView){
		listView = inListView;
	}
	@Override
	public int compare(MsgItemBean lhs, MsgItemBean rhs) {
		return rhs.getId()-lhs.getId();
	}
	
}
