/*
 * Acts on a menu entry by the integer stored under R.id.tag_one: 0 toggles clean mode, 1 clears
 * all messages, and any other value does nothing.
 */
package com.galnovel.msg;

import android.view.View;

class TestPopItemClickListener implements View.OnClickListener {
	final TestActivity activity ;
	TestPopItemClickListener(TestActivity inActivity){
		activity = inActivity ;
	}
	@Override
	public void onClick(View v) {
		int tag = (Integer)(v.getTag(R.id.tag_one));
		if(tag == 0){
			activity.listView.switchCleanModule();
		}else if(tag == 1){
			activity.listView.clearAllMsgs();
		}
	}
	
}
