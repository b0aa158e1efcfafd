/*
 * Click handler that switches the owning CePingFragmentNew to its second tab by calling updateUI
 * with index 1.
 */
package com.galnovel.fortune.views;

import android.view.View;

class CePingSecondTabClickListener implements View.OnClickListener {
    final CePingFragmentNew fragment;

    CePingSecondTabClickListener(CePingFragmentNew fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.updateUI(1);
    }
}
