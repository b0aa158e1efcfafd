/*
 * Opens the message screen when the message row of GengDuoFragment is tapped, through
 * MsgUtils.gotoMsg with the fragment's activity.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.msg.MsgUtils;

class GengDuoMsgClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoMsgClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        MsgUtils.gotoMsg(this.fragment.getActivity());
    }
}
