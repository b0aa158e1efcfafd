/*
 * Finishes ZhiWenActivity when its back view is clicked; nothing about the answers is handled
 * here.
 */
package com.galnovel.fortune;

import android.view.View;

class ZhiWenBackClickListener implements View.OnClickListener {
    final ZhiWenActivity activity;

    ZhiWenBackClickListener(ZhiWenActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.finish();
    }
}
