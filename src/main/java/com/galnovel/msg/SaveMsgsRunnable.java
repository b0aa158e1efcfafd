/*
 * Saves the given untyped message list through DataHelper.saveMsgItems, using the list view's
 * context.
 */
package com.galnovel.msg;

import java.util.ArrayList;

class SaveMsgsRunnable implements Runnable {
	final MsgListView listView ;
	private final ArrayList msgList ;
	SaveMsgsRunnable(MsgListView inListView,ArrayList inList){
		listView = inListView ;
		msgList = inList ;
	}
	@Override
	public void run() {
		DataHelper.saveMsgItems(listView.context, msgList);
	}
	
}
