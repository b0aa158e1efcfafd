/*
 * Click handler that finishes the list activity it holds, closing that screen on any tap.
 */
package com.galnovel.zyytarot;

import android.view.View;

class TartorListCloseListener implements View.OnClickListener {

	final TartorListActivity activity ;
	TartorListCloseListener(TartorListActivity activity){
		this.activity = activity ;
	}
	
	public void onClick(View v) {
		activity.finish();
	}

}
