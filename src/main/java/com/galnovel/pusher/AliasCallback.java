/*
 * Receives JPush's answer to an alias request. On code 6002 it puts the same alias back on the
 * shared handler for one more attempt, which gives a repeating retry loop.
 */
package com.galnovel.pusher;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback
{
	
	final PusherUtils utils;
	
	AliasCallback(PusherUtils utils)
	{
		this.utils = utils;
	}
	
	@Override
	public void gotResult(int code, final String alias, final Set<String> tags) 
	{
		switch (code) 
		{

		case 6002:
			//超时，60秒后重试
			utils.aliasHandler.sendMessageDelayed(utils.aliasHandler.obtainMessage(1001, alias), 1000 * 60);
			break;
		default:
			break;
		}
	}
	
}
