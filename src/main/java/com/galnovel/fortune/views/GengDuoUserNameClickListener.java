/*
 * Opens the user info screen when the user name is tapped, the same LoginUtils.gotoUserInfo target
 * as the face area.
 */
package com.galnovel.fortune.views;

import android.view.View;

import com.galnovel.login.utils.LoginUtils;

class GengDuoUserNameClickListener implements View.OnClickListener {
    final GengDuoFragment fragment;

    GengDuoUserNameClickListener(GengDuoFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        LoginUtils.gotoUserInfo(this.fragment.getActivity());
    }
}
