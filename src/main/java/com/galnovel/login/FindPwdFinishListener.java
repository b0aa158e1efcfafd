/*
 * Closes the find-password screen when the view it is attached to is clicked, by finishing the
 * activity given to it.
 */
package com.galnovel.login;

import android.view.View;

class FindPwdFinishListener implements View.OnClickListener {
	
	final FindPwdActivity activity;
	
	FindPwdFinishListener(FindPwdActivity paramFindPwdActivity){
		this.activity = paramFindPwdActivity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
