/*
 * Resets the ZhiWen quiz: empties answers, tells timuAdapter to redraw, and scrolls ceshiList back
 * to the first row.
 */
package com.galnovel.fortune;

import android.view.View;

class ZhiWenClearClickListener implements View.OnClickListener {
    final ZhiWenActivity activity;

    ZhiWenClearClickListener(ZhiWenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.answers.clear();
        // The adapter must be notified after the clear so its rows stop showing the removed
        // answers.
        this.activity.timuAdapter.notifyDataSetChanged();
        activity.ceshiList.setSelection(0);
    }
}
