/*
 * Opens General1Activity with type 0 when the dream page's search button is tapped, and keeps no
 * other state.
 */
package com.galnovel.fortune;

import android.content.Intent;
import android.view.View;

/**
 * 搜索：打开按文字解梦的页面
 */
class JieMengSearchClickListener implements View.OnClickListener {

	final JieMengActivity activity;

	JieMengSearchClickListener(JieMengActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, General1Activity.class);
		intent.putExtra("type", 0);
		activity.startActivity(intent);
	}
}
