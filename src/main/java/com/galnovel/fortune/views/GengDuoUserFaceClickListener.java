/*
 * Opens the user info screen when the face area of GengDuoFragment is tapped, through
 * LoginUtils.gotoUserInfo with the fragment's activity.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class GengDuoUserFaceClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoUserFaceClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        LoginUtils.gotoUserInfo(this.fragment.getActivity());
    }
}
