/*
 * Starts SettingActivity when the settings row of GengDuoFragment is tapped. It builds an explicit
 * intent against the fragment's activity and starts it through the fragment itself, with no result
 * requested.
 */
package com.galnovel.fortune.views;

import android.content.Intent;
import android.view.View;

import com.galnovel.fortune.SettingActivity;

class GengDuoSettingClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoSettingClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.fragment.getActivity(), SettingActivity.class);
        this.fragment.startActivity(intent);
    }
}
