/*
 * Keeps the activity's isEdited flag in step with the text field: it is true only while the text
 * differs from tiBean.saveNeirong.
 */
package com.galnovel.fortunepsy;

import android.text.Editable;
import android.text.TextWatcher;

class NeirongTextWatcher implements TextWatcher {
	
	private final TiActivity activity;
	
	NeirongTextWatcher(TiActivity a){
		this.activity = a;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every edit, so typing the saved text back in clears the flag again.
		this.activity.isEdited = !(this.activity.tiBean.saveNeirong.equals(s.toString()));
	}
	
}
