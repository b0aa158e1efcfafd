/*
 * Runs on the Looper thread of the handler. A message with what 1001 carries the alias string,
 * which goes to JPush with null tags and the shared callback, so a reply can queue another try.
 */
package com.galnovel.pusher;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

class AliasHandler extends Handler
{
	
	final PusherUtils utils;
	
	AliasHandler(PusherUtils utils)
	{
		this.utils = utils;
	}
	
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		switch (msg.what) 
		{
			case 1001:
				//调用JPush API设置Alias
				JPushInterface.setAliasAndTags(utils.context, (String)msg.obj, null, utils.aliasCallback);
				break;
			default:
				break;
		}
	}
}
