package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.Set;

/**
 * Stand-in for the JPush SDK: no push server here, so nothing is pushed unless a test plays the server with
 * {@link #deliver}, and as the push service, nothing after {@link #stopPush} until {@link #resumePush}; an alias is
 * accepted. The actions are those the app's receiver names in the manifest.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String EXTRA_TITLE = "cn.jpush.android.api.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.api.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.api.EXTRA";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.api.MSG_ID";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.api.NOTIFICATION_ID";

	private static boolean stopped;

	public static void setDebugMode(boolean debug) {
	}

	/**
	 * Does nothing, whereas JPush's init starts its push service.
	 */
	public static void init(Context context) {
	}

	/**
	 * Calls back at once with code 0 and the alias and tags as given; JPush sets them on its
	 * server and calls back later.
	 */
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, alias, tags);
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void reportNotificationOpened(Context context, String msgId) {
	}

	/** A custom message from the push server reaching the app, as the service hands it on: title, text, JSON extra. */
	public static void deliver(Context context, String title, String message, String extra) {
		if (stopped) {
			return;
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName())
				.setPackage(context.getPackageName());
		context.sendBroadcast(intent.putExtra(EXTRA_TITLE, title).putExtra(EXTRA_MESSAGE, message).putExtra(EXTRA_EXTRA, extra));
	}
}
