/*
 * Click handler used when the ad reply holds more than one entry; it starts MainActivity from the
 * owner's context with no extras.
 */
package com.galnovel.adbyzyy.view;

import android.content.Intent;
import android.view.View;

import com.galnovel.adbyzyy.MainActivity;

class MainClickListener implements View.OnClickListener {
	
	final ADEnterView owner;
	
	MainClickListener(ADEnterView owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.context, MainActivity.class);
		owner.context.startActivity(intent);
	}
}
