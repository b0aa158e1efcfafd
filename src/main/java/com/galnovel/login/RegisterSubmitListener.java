/*
 * Passes a click on to the registration activity's register method, so the listener itself holds
 * no logic.
 */
package com.galnovel.login;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {
	
	final RegisterActivity activity;
	
	RegisterSubmitListener(RegisterActivity paramRegisterActivity){
		this.activity = paramRegisterActivity;
	}
	
	@Override
	public void onClick(View v) {
		this.activity.register();
	}
}
