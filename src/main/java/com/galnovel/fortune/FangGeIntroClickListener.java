/*
 * On click, builds and shows the FangGe intro dialog: a window with no title bar and the
 * fortune_fangge_jieshao layout, sized to 7/8 of the screen. It closes on an outside touch or when
 * its queding view runs FangGeIntroDismissListener.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;

class FangGeIntroClickListener implements View.OnClickListener {
    final FangGeActivity activity;

    FangGeIntroClickListener(FangGeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        Dialog localDialog = new Dialog(activity, R.style.public_dialog_style);
        localDialog.requestWindowFeature(1);
        localDialog.setContentView(R.layout.fortune_fangge_jieshao);
        localDialog.setCanceledOnTouchOutside(true);
        ((TextView) localDialog.findViewById(R.id.queding))
                .setOnClickListener(new FangGeIntroDismissListener(this,
                        localDialog));
        // The window's layout params are edited and written back with setAttributes before show,
        // so the dialog opens already at 7/8 of the screen; for example, a height of 1280 gives
        // 1120.
        Window localWindow = localDialog.getWindow();
        android.view.WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        localLayoutParams.height = (7 * PublicUtils.screenHeight / 8);
        localLayoutParams.width = (7 * PublicUtils.screenWidth / 8);
        localWindow.setAttributes(localLayoutParams);
        localDialog.show();
    }
}
