/*
 * Background task that saves the activity's picPath image through PublicUtils.savePic and posts
 * the returned string to the activity's handler as message 0.
 */
package com.galnovel.publicutils;

import android.os.Message;

class PicSaveRunnable implements Runnable {
	
	final PicSaveClickListener activityClickListener;
	
	PicSaveRunnable(PicSaveClickListener clickListener) {
		this.activityClickListener = clickListener;
	}

	@Override
	public void run() {
		//保存图片
		String backString = PublicUtils.savePic(activityClickListener.activity,activityClickListener.activity.picPath, "");
		
		//消息通知
		Message message = activityClickListener.activity.handler.obtainMessage();
		message.what = 0;
		message.obj = backString;
		activityClickListener.activity.handler.sendMessage(message);
	}
}
