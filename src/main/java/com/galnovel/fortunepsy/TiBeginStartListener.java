/*
 * Starts TiActivity with the current tiBean and style 0, then finishes this screen so back does
 * not return here.
 */
package com.galnovel.fortunepsy;

import android.content.Intent;
import android.view.View;

class TiBeginStartListener implements View.OnClickListener{

	private final TiBeginActivity activity;
	
	TiBeginStartListener(TiBeginActivity a){
		this.activity = a;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, TiActivity.class);
		intent.putExtra("item", activity.tiBean);
		intent.putExtra("style", 0);
		activity.startActivity(intent);
		activity.finish();
	}

}
