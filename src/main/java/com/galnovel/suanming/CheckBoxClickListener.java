/*
 * Lets a tap on a label toggle a CheckBox by forwarding it to performClick, which also runs the
 * box's own listeners.
 */
package com.galnovel.suanming;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final AppActivity activity;
    private final CheckBox checkBox;

    CheckBoxClickListener(AppActivity a, CheckBox c) {
        activity = a;
        checkBox = c;
    }

    @Override
    public void onClick(View v) {
    	checkBox.performClick();
    }

}
