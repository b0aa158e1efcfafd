/*
 * On click, saves "tipgood_key" as the opposite of the checkbox state, so checked gives false and
 * unchecked gives true, then ends the process. commit() writes synchronously, so the value is
 * stored before System.exit(0) runs.
 */
package com.galnovel.suanming;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

class ExitWithTipListener implements View.OnClickListener {
    final AppActivity activity;
    private final CheckBox checkBox;

    ExitWithTipListener(AppActivity a, CheckBox c) {
        activity = a;
        checkBox = c;
    }

    @Override
    public void onClick(View v) {
    	SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(activity);
		boolean notTipValue;
		if (checkBox.isChecked()) {
			notTipValue=false;
		}else{
			if (checkBox.isChecked()) {
				notTipValue=false;
			}else{
				notTipValue=true;
			}
		}
		preference.edit().putBoolean("tipgood_key", notTipValue).commit();
    	System.exit(0);
    }

}
