/*
 * Click handler that reports a reply tap to the listener through OnHuiFu, holding the check view
 * it was made for.
 */
package com.galnovel.publicutils.views;

import android.view.View;

class ReplyClickListener implements View.OnClickListener {
    final PublicPinLunCheckView checkView;
    private final PingLunCheckHuiFuListener listener;

    ReplyClickListener(PublicPinLunCheckView checkView, PingLunCheckHuiFuListener listener) {
        this.checkView = checkView;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.OnHuiFu();
    }
}
