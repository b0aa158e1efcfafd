/*
 * Click handler that finishes the daily card activity, reached through the title task it holds.
 */
package com.galnovel.zyytarot;

import android.view.View;

class DailyCardBackListener implements View.OnClickListener {

	final DailyCardTitleTask task ;
	DailyCardBackListener(DailyCardTitleTask task){
		this.task = task ;
	}
	
	@Override
	public void onClick(View v) {
		task.activity.finish();
	}

}
