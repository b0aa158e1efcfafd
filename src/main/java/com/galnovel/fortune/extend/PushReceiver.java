/*
 * Handles JPush broadcasts. Custom messages are parsed from a JSON extra and, depending on type,
 * login and user settings, shown either at once or after PushCheckTask confirms on another thread
 * that the message is new. onReceive stores context, extras and a fresh handler in fields that
 * PushCheckTask and showNotification read later. The check reports back through handleMessage,
 * which shows the notification on the thread that ran onReceive. Opened JPush notifications bring
 * FortuneMainActivity forward.
 */
package com.galnovel.fortune.extend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import cn.jpush.android.api.JPushInterface;

import com.galnovel.fortune.FortuneMainActivity;
import com.galnovel.fortune.R;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.msg.MainActivity;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.pusher.PusherUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver implements Handler.Callback {
	
	
	public static final String MSGTYPE_KEY = "msgtype_key";
	
	/**
	 * Types 1 to 3, like 7 to 100, are shown only to the logged-in matching user and only after
	 * PushCheckTask finds no stored record for remindid.
	 */
	public static final int HUATI_MSG = 1;
	public static final int HUATIPINGLUN_MSG = 2;
	public static final int JOYPINGLUN_MSG = 3;
	
	/**
	 * Types 4 and 5 are shown at once, with no login or duplicate check.
	 */
	public static final int JOYUPDATE_MSG =4;
	public static final int APPUPDATE_MSG =5;
	public static final int APPOTHER_MSG=6;
	
	/**
	 * Inclusive bounds: any type from 7 to 100 is handled like types 1 to 3.
	 */
	public static final int APPMSG_MIN=7;
	public static final int APPMSG_MAX=100;
	
	
	/**
	 * Types 101 to 103 skip the login and duplicate checks but need PusherUtils.YUNSHI_TUISONG,
	 * and their notification opens only FortuneMainActivity.
	 */
	public static final int APPMSG_YUNSHI=101;
	public static final int APPMSG_NEWCEPING=102;
	public static final int APPMSG_OPENPAGE=103;
	
	
	
	
	
	
	/**
	 * Mode 3 preference: true until the first sounded notification, then false from then on.
	 */
	private final String firstTipKey = "firsttip_key";
	
    private Bundle extras = null;
    
    Context context = null;
    
    Handler handler = null;
	
    
    
	@Override
	public void onReceive(Context context, Intent intent) {
		
		this.context = context;
		this.extras = intent.getExtras();
		// A new Handler for each broadcast, bound to the receiving thread's looper; PushCheckTask
		// posts to it from its worker thread.
		handler = new Handler(this);
        
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
        	
        	

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
        	
        	// The mode is reread on every message, defaulting to 3; mode 5 suppresses everything
        	// except update and other-app messages.
        	PusherUtils.sTuiSong=PreferenceManager.getDefaultSharedPreferences(this.context).getInt("tuisong_key", 3);
        	
            CharSequence pushContent = extras.getCharSequence(JPushInterface.EXTRA_EXTRA);
            
            if(pushContent != null){
            	
            	
            	int msgtype = -1;
            	int remindid = -1;
            	int userid = -1;
            	
        		JSONObject msgtypeObj;
				// Fields are read in order, so a failure keeps the earlier values. A missing
				// "remindid" leaves the type set but remindid and userid at -1. A bad payload
				// leaves the type at -1, which matches no branch and shows nothing.
				try {
					msgtypeObj = new JSONObject(pushContent.toString());
					msgtype = msgtypeObj.getInt("type");
					remindid = msgtypeObj.getInt("remindid");
					userid = msgtypeObj.getInt("receiverid");
				} catch (Exception e) {
					e.printStackTrace();
				}

            	if(msgtype == APPUPDATE_MSG || msgtype == JOYUPDATE_MSG){ //更新消息,直接显示就可以了
            		showNotification(msgtype);
            	}else if(msgtype == HUATI_MSG || msgtype == HUATIPINGLUN_MSG || msgtype == JOYPINGLUN_MSG || (msgtype>=APPMSG_MIN && msgtype<=APPMSG_MAX) ){ //是消息
            		// Mode, login and UserInfoUtils.checkIsUserId on the receiverid must all pass
            		// before the asynchronous check starts.
            		if(PusherUtils.sTuiSong != 5 && UserInfoUtils.checkLogined(context)){
            			if(UserInfoUtils.checkIsUserId(context,userid)){
            				checkPushAsync(msgtype, remindid); //异步验证消息是否存在才显示更新
            			}
            		}
            		
            		
            	}else if(msgtype==APPMSG_YUNSHI || msgtype==APPMSG_NEWCEPING || msgtype==APPMSG_OPENPAGE){
            		if(PusherUtils.sTuiSong != 5 && PusherUtils.YUNSHI_TUISONG){
            			
            			checkPushAsync(msgtype, remindid); //异步验证消息是否存在才显示更新
            		}
            	}else if(msgtype == APPOTHER_MSG){ //其他应用消息,直接显示
            		showNotification(msgtype);
            	}
            }
        	
        	
        	
            

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            // Reports the open with the message id, then starts FortuneMainActivity in a new task,
            // clearing the activities above it.
            JPushInterface.reportNotificationOpened(context,extras.getString(JPushInterface.EXTRA_MSG_ID));

            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setClass(context, FortuneMainActivity.class);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launchIntent);
            

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

        }
	}
	
	
	private void checkPushAsync(int msgtype,int remindid){
		new Thread(new PushCheckTask(this,msgtype,remindid)).start(); //异步验证的线程
	}
	

	/**
	 * 
	 * 功能: 显示消息函数
	 * @param msgtype 消息类型
	 */
	private void showNotification(int msgtype) {

		CharSequence title = extras.getCharSequence(JPushInterface.EXTRA_TITLE);
		// Falls back to string resources when the push has no title or message.
		if(title == null) {
			Resources resource = context.getResources();
			title = resource.getString(R.string.push_message_default_title);
		}

		CharSequence message = extras.getCharSequence(JPushInterface.EXTRA_MESSAGE);
		if(message == null) {
			Resources resource = context.getResources();
			message = resource.getString(R.string.push_message_default_content);
		}

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		Notification notify = new Notification(R.drawable.icon, title, System.currentTimeMillis());

		notify.flags |= Notification.FLAG_AUTO_CANCEL;

		notify.icon = R.drawable.icon;
		
		// Modes: 1 always plays the default sound; 2 plays it only during daytime hours; 3 only
		// for the first notification ever; 4 vibrates without sound; other values leave the
		// defaults untouched.
		if (PusherUtils.sTuiSong == 1) {

			notify.defaults |= Notification.DEFAULT_SOUND;
			notify.vibrate = null;

		} else if (PusherUtils.sTuiSong == 2) {

			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			String nowTime = formatter.format(new Date());
			// Zero-padded "HH:mm" strings sort like times, and both bounds are exclusive, so
			// "12:30" plays a sound while "08:00", "20:00" and "21:15" stay silent.
			if (nowTime.compareTo("20:00") < 0 && nowTime.compareTo("08:00") > 0) {
				notify.defaults |= Notification.DEFAULT_SOUND;
				notify.vibrate = null;
			} else {
				notify.sound = null;
				notify.vibrate = null;
			}

		} else if (PusherUtils.sTuiSong == 3) {

			SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
			boolean firstTip = spf.getBoolean(firstTipKey, true);
			if (firstTip) {
				spf.edit().putBoolean(firstTipKey, false).commit();
				notify.defaults |= Notification.DEFAULT_SOUND;
				notify.vibrate = null;
			} else {
				notify.sound = null;
				notify.vibrate = null;
			}

		} else if (PusherUtils.sTuiSong == 4) {

			notify.defaults |= Notification.DEFAULT_VIBRATE;
			notify.sound = null;

		}

		PendingIntent intent;
		
		// A live app gets a stack of activities; otherwise the package's launcher intent starts it
		// fresh.
		if(PublicUtils.isAppAlive(context, context.getPackageName())){   //如果程序是存活的
			
			// PendingIntent.getActivities needs API 11, so older systems get a single
			// launcher-style intent.
			if (android.os.Build.VERSION.SDK_INT < 11) {
				//低版本的操作

				Intent launchIntent = new Intent(Intent.ACTION_MAIN);
				launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				launchIntent.setClass(context, FortuneMainActivity.class);
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				putLaunchSource(launchIntent,msgtype);
				
				intent = PendingIntent.getActivity(context, 0, launchIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				
			}else{
				//高版本的操作
				
				Intent launchIntent = new Intent(context,FortuneMainActivity.class);
				
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				putLaunchSource(launchIntent,msgtype);
				
				// MainActivity is started on top of FortuneMainActivity, except for types 101 to
				// 103, which open only the main screen.
				Intent _3DCIntent = new Intent(context,MainActivity.class);
				
				Intent [] totalIntent = new Intent[]{launchIntent,_3DCIntent};
				
				if(msgtype==APPMSG_YUNSHI || msgtype==APPMSG_NEWCEPING || msgtype==APPMSG_OPENPAGE){
					totalIntent = new Intent[]{launchIntent};
				}
				
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
				// its extras, in step with the fixed notification id 1.
				intent = PendingIntent.getActivities(context, 0, totalIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
			}
			
			
			
		}else{ //程序已经没存活了
			
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			putLaunchSource(launchIntent,msgtype);
			intent = PendingIntent.getActivity(context, 0, launchIntent,PendingIntent.FLAG_UPDATE_CURRENT);
		}
		
		PublicUtils.initYuYan(context);
		// When YUYAN is 0, the title and message pass through PublicUtils.toLong before display.
		if(PublicUtils.YUYAN==0){ //按语言设置进行转换
			title=PublicUtils.toLong(title.toString());
			message=PublicUtils.toLong(message.toString());
		}
		notify.setLatestEventInfo(context, title, message, intent);

		if(null != notify) {
			nm.notify(1, notify);
		}
	}
	
	/**
	 * Tags the launch intent with a "from" value in a Bundle under "lanchextrakey": yunshi, ceping
	 * or openpage for 101 to 103, and msg for every other type.
	 */
	private void putLaunchSource(Intent intent,int msgtype){
		
		Bundle bundle = new Bundle();
		if(msgtype == APPMSG_YUNSHI){
			bundle.putString("from", "yunshi");
		}else if(msgtype == APPMSG_NEWCEPING){
			bundle.putString("from", "ceping");
        }else if(msgtype == APPMSG_OPENPAGE){
        	bundle.putString("from", "openpage");
        }else{
        	bundle.putString("from", "msg");
        }
		
		intent.putExtra("lanchextrakey", bundle);
        
	}

	// 将所有的 intent extra 数据拼成字符串
	private static String bundleToString(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Receives message 0 from PushCheckTask, with the type as an Integer; returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		
		if(msg.what == 0){
			showNotification((Integer)msg.obj);
		}
		
		return false;
	}



}
