/*
 * Click handler that reports a cancel tap to the listener through OnCancel, holding the check view
 * it was made for.
 */
package com.galnovel.publicutils.views;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final PublicPinLunCheckView checkView;
    private final PingLunCheckHuiFuListener listener;

    CancelClickListener(PublicPinLunCheckView checkView, PingLunCheckHuiFuListener listener) {
        this.checkView = checkView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.OnCancel();
    }
}
