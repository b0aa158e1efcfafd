/*
 * Finishes FortuneKnowMore when its back view is clicked, leaving that screen.
 */
package com.galnovel.fortune;

import android.view.View;

class KnowMoreBackClickListener implements View.OnClickListener {
    final FortuneKnowMore activity;

    KnowMoreBackClickListener(FortuneKnowMore activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.finish();
    }
}
