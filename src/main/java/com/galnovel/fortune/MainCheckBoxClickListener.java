/*
 * Forwards a click on another view in FortuneMainActivity to the given CheckBox. Tapping that view
 * therefore toggles the box and fires the box's own listener, as if the box itself were clicked.
 */
package com.galnovel.fortune;

import android.view.View;
import android.widget.CheckBox;

class MainCheckBoxClickListener implements View.OnClickListener {
    final FortuneMainActivity activity;
    private final CheckBox checkBox;

    MainCheckBoxClickListener(FortuneMainActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    public void onClick(View paramView) {
        this.checkBox.performClick();
    }
}
