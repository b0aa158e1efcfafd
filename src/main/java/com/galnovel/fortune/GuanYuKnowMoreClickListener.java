/*
 * Opens FortuneKnowMore from FortuneGuanYuActivity with an explicit Intent that carries no extras,
 * so that screen receives only its target class.
 */
package com.galnovel.fortune;

import android.content.Intent;
import android.view.View;

class GuanYuKnowMoreClickListener implements View.OnClickListener {
    final FortuneGuanYuActivity activity;

    GuanYuKnowMoreClickListener(FortuneGuanYuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity,
                FortuneKnowMore.class);
        activity.startActivity(intent);
    }
}
