/*
 * Starts JPush, loads the saved notification mode and links a user id to the device as a JPush
 * alias. setAlias posts the id as text to an AliasHandler, which makes the JPush call. Its
 * AliasCallback posts the alias back after a timeout, so both helpers share this instance's
 * context and handler.
 */
package com.galnovel.pusher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

public class PusherUtils 
{
	/*
	 * 1：开启推送
	 * 3：静音
	 * 4：震动
	 * 5：关闭推送
	 */
	public static final int TUISONG_OPEN = 1;
	/**
	 * The value 2 is missing from the mode list above, and its string resource is labelled "no
	 * disturb".
	 */
	public static final int TUISONG_NODIS = 2;
	public static final int TUISONG_MUTE = 3;
	public static final int TUISONG_VIBRATE = 4;
	public static final int TUISONG_CLOSE = 5;
	//默认是静音推送
	public static int sTuiSong = TUISONG_MUTE;
	public static final String TUISONG_KEY = "tuisong_key";
	public static boolean YUNSHI_TUISONG = true;
	public static final String YUNSHI_TUISONG_KEY = "yunshi_tuisong_key";
	
	public PusherUtils(Context context)
	{
		this.context = context;
	}
	
	public static void pushInit(Context context, int userId)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Mode 3 (mute) is used until a value has been stored under TUISONG_KEY.
		sTuiSong = preferences.getInt(TUISONG_KEY, TUISONG_MUTE);
		// 关闭debug模式
		JPushInterface.setDebugMode(false);
		JPushInterface.init(context);
		// Ids of zero or below are skipped, so no alias is set for a user who is not logged in.
		if(userId > 0)
		{
			PusherUtils pusherUtils = new PusherUtils(context);
			pusherUtils.setAlias(userId);
		}
	}
	
	Context context = null;
	
    /**
     * This must match the what value that AliasHandler handles and AliasCallback posts again;
     * otherwise the messages are dropped.
     */
    private final int aliasMessageWhat = 1001;
    
    public void setAlias(int userId)
    {
    	if(userId > 0)
    	{
    		String userIdTip = String.valueOf(userId);
    		aliasHandler.sendMessage(aliasHandler.obtainMessage(aliasMessageWhat, userIdTip));
    	}
    }
	
    /**
     * Both field initializers run before the constructor body. The handler uses the default
     * Handler constructor, so a PusherUtils must be created on a thread that has a Looper, such as
     * the main thread.
     */
    final TagAliasCallback aliasCallback = new AliasCallback(this);
    final Handler aliasHandler = new AliasHandler(this);
    
    public static void stopPush(Context context)
    {
    	JPushInterface.stopPush(context);
    }
    
    public static void resumePush(Context context)
    {
    	JPushInterface.resumePush(context);
    }
    
}
