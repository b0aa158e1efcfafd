/*
 * Opens DianDengActivity for a result and passes the chosen lamp type along.
 */
package com.galnovel.qifu;

import android.content.Intent;
import android.view.View;

class ChooseToDianDengListener implements android.view.View.OnClickListener {
	
	final ChooseActivity activity;
	
	ChooseToDianDengListener(ChooseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		 Intent intent = new Intent();
         intent.setClass(activity, DianDengActivity.class);
         intent.putExtra("type", activity.dengType);
         // Request code 1 is the code the result comes back under in ChooseActivity.
         activity.startActivityForResult(intent, 1);
	}

}
