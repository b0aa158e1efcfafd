/*
 * Click handler that forwards a tap to the given PsyView's menuAction; the click itself touches
 * only the PsyView, not the stored fragment.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.fortunepsy.views.PsyView;

class CePingPsyMenuClickListener implements View.OnClickListener {
    final CePingFragmentNew fragment;
    private final PsyView psyView;

    CePingPsyMenuClickListener(CePingFragmentNew fragment, PsyView psyView) {
        this.fragment = fragment;
        this.psyView = psyView;
    }

    public void onClick(View view) {
        this.psyView.menuAction();
    }
}
