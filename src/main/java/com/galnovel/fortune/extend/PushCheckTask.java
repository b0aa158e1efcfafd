/*
 * Runs off the main thread to decide whether a pushed message should be shown, then passes its
 * type to PushReceiver's handler as message 0 so showNotification runs on the handler's thread.
 */
package com.galnovel.fortune.extend;

import com.galnovel.msg.DataHelper;

/**
 * 功能:	Pusher消息验证
 */
class PushCheckTask implements Runnable {

	private final int messageType;
	private final int remindId;
	
	
	final PushReceiver pushReceiver;

	PushCheckTask(PushReceiver pushReceiver,int msgtype,int remindid) {
		super();

		this.pushReceiver = pushReceiver;
		this.messageType = msgtype;
		this.remindId = remindid;

	}
	
	
	/**
	 * Types 1 to 3 and 7 to 100 go on only when DataHelper.isHave reports no record for remindId;
	 * 101 to 103 always go on; other types are dropped. Short-circuiting means isHave runs at most
	 * once.
	 */
	@Override
	public void run() {

		//需要异步查询消息是否已经存在
		if((messageType==PushReceiver.HUATI_MSG && !DataHelper.isHave(pushReceiver.context,remindId)) ||
		(messageType==PushReceiver.HUATIPINGLUN_MSG && !DataHelper.isHave(pushReceiver.context,remindId))||
		(messageType==PushReceiver.JOYPINGLUN_MSG && !DataHelper.isHave(pushReceiver.context,remindId)) ||
		(messageType>=PushReceiver.APPMSG_MIN && messageType<=PushReceiver.APPMSG_MAX 
				&& !DataHelper.isHave(pushReceiver.context,remindId)) ||
		(messageType==PushReceiver.APPMSG_YUNSHI) || (messageType==PushReceiver.APPMSG_NEWCEPING)
		||(messageType==PushReceiver.APPMSG_OPENPAGE)){
			
			pushReceiver.handler.sendMessage(pushReceiver.handler.obtainMessage(0, Integer.valueOf(messageType)));
			
		}
	}

}
