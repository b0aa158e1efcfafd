/*
 * Handles the search result code on the main thread. Code 1 opens ZiLeiItemsActivity as a type 3
 * search result list carrying the found beans, and codes 2 to 4 each show a toast.
 */
package com.galnovel.jiemeng;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(activity, ZiLeiItemsActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("searchresult", activity.mengBeans);
			activity.startActivity(intent);
			break;
		case 2:
			Toast.makeText(activity, R.string.jiemeng_meng_no, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, R.string.jiemeng_search_error, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity, R.string.jiemeng_storage_error, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
		// Dialog 0 is removed after every code, unknown ones included, so it is closed whatever
		// the outcome.
		activity.removeDialog(0);
	}
}
