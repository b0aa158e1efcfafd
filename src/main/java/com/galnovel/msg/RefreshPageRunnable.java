/*
 * Reads the page at offset (pageNum-1)*pageSize, advances pageNum and posts the list to the view's
 * handler as message 3, not the 2 that a page load sends.
 */
package com.galnovel.msg;

import java.util.ArrayList;

class RefreshPageRunnable implements Runnable {
	final MsgListView listView ;
	RefreshPageRunnable(MsgListView inListView){
		listView = inListView ;
	}
	@Override
	public void run() {
		ArrayList<MsgItemBean> msgBeans = DataHelper.getMsgItems(listView.context, (listView.pageNum-1)*listView.pageSize, listView.pageSize) ;
		listView.pageNum++ ;
		listView.mHandler.sendMessage(listView.mHandler.obtainMessage(3, msgBeans));
	}
	
}
