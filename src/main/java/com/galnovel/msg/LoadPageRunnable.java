/*
 * Reads the next page of stored messages, advances pageNum and posts the list to the list view's
 * handler as message 2.
 */
package com.galnovel.msg;

import java.util.ArrayList;

class LoadPageRunnable implements Runnable {
	final MsgListView listView ;
	LoadPageRunnable(MsgListView inListView){
		listView = inListView ;
	}
	@Override
	public void run() {
		// The offset counts from page 1, so pageNum 3 with pageSize 10 reads from offset 20.
		ArrayList<MsgItemBean> msgBeans = DataHelper.getMsgItems(listView.context, (listView.pageNum-1)*listView.pageSize, listView.pageSize) ;
		listView.pageNum++ ;
		listView.mHandler.sendMessage(listView.mHandler.obtainMessage(2, msgBeans));
	}
	
}
