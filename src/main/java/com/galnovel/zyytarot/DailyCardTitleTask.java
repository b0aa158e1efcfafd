/*
 * Runnable that sets the daily card screen's top title from the spread name and wires the back
 * button to finish the activity.
 */
package com.galnovel.zyytarot;

import android.widget.ImageView;
import android.widget.TextView;

import com.tarot.tarotreading.R;

class DailyCardTitleTask implements Runnable {

	final DailyCardActivity activity ;
	DailyCardTitleTask(DailyCardActivity activity){
		this.activity = activity ;
	}
	
	@Override
	public void run() {
		String title = activity.divineBean.getName();
		// A name ending in " Spread" loses the suffix, e.g. "Celtic Cross Spread" becomes "Celtic
		// Cross"; replaceAll also strips any earlier occurrence.
		if(title.endsWith(" Spread")){
			title = title.replaceAll(" Spread","");
		}
		((TextView) activity.findViewById(R.id.tarot_top_title)).setText(title);
		ImageView backBtn = (ImageView) activity.findViewById(R.id.tarot_back);
		backBtn.setOnClickListener(new DailyCardBackListener(this));
	}

}
