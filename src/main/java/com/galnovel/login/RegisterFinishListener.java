/*
 * Closes the registration screen on click by finishing the RegisterActivity it was built with.
 */
package com.galnovel.login;

import android.view.View;

class RegisterFinishListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	RegisterFinishListener(RegisterActivity paramRegisterActivity){
		this.activity = paramRegisterActivity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
