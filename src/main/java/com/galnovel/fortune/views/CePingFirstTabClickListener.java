/*
 * Click handler that switches the owning CePingFragmentNew to its first tab by calling updateUI
 * with index 0.
 */
package com.galnovel.fortune.views;

import android.view.View;

class CePingFirstTabClickListener implements View.OnClickListener {
    final CePingFragmentNew fragment;

    CePingFirstTabClickListener(CePingFragmentNew fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.updateUI(0);
    }
}
