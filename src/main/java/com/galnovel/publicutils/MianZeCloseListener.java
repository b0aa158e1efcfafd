/*
 * Click handler that closes the MianZeActivity it holds by calling finish, leaving that screen.
 */
package com.galnovel.publicutils;

import android.view.View;

class MianZeCloseListener implements View.OnClickListener{

	final MianZeActivity activity;
	
	MianZeCloseListener(MianZeActivity aActivity) {
		this.activity = aActivity;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 * 关闭
	 */
	@Override
	public void onClick(View v) {
		//关闭
		activity.finish();
	}
	
}
