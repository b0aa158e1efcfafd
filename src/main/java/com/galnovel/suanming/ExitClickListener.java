/*
 * On click, ends the whole process with System.exit(0) rather than finishing the activity.
 */
package com.galnovel.suanming;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final AppActivity activity;
    ExitClickListener(AppActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
    	System.exit(0);
    }

}
