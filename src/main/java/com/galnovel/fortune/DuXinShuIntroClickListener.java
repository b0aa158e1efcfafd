/*
 * On click, opens an intro dialog for DuXinShuActivity with no title bar and the
 * fortune_duxinshu_jieshao layout. A tap outside closes it, and so does its queding view, which
 * gets a DuXinShuIntroDismissListener.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;

class DuXinShuIntroClickListener implements View.OnClickListener {
    final DuXinShuActivity activity;

    DuXinShuIntroClickListener(DuXinShuActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        Dialog localDialog = new Dialog(activity, R.style.public_dialog_style);
        // Feature 1 is Window.FEATURE_NO_TITLE, and Android accepts it only before setContentView.
        localDialog.requestWindowFeature(1);
        localDialog.setContentView(R.layout.fortune_duxinshu_jieshao);
        localDialog.setCanceledOnTouchOutside(true);
        ((TextView) localDialog.findViewById(R.id.queding)).setOnClickListener(new DuXinShuIntroDismissListener(
                this, localDialog));
        Window localWindow = localDialog.getWindow();
        android.view.WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        // Multiplying before dividing keeps the integer fraction exact enough: a 1920-pixel screen
        // height gives 1680.
        localLayoutParams.height = (7 * PublicUtils.screenHeight / 8);
        localLayoutParams.width = (7 * PublicUtils.screenWidth / 8);
        localWindow.setAttributes(localLayoutParams);
        localDialog.show();
    }
}
