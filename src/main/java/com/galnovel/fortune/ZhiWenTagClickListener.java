/*
 * Reads the String stored under R.id.tag_one on the clicked view and passes it to showTab on the
 * activity held by the MuluAdapter.
 */
package com.galnovel.fortune;

import android.view.View;

class ZhiWenTagClickListener implements View.OnClickListener {
    final ZhiWenActivity.MuluAdapter tagHandler;

    ZhiWenTagClickListener(ZhiWenActivity.MuluAdapter tagHandler) {
        this.tagHandler = tagHandler;
    }

    public void onClick(View paramView) {
        // A view without that tag passes null on to showTab, and a tag of another type throws
        // ClassCastException here.
        String str = (String) paramView.getTag(R.id.tag_one);
        tagHandler.activity.showTab(str);
    }
}
