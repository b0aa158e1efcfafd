/*
 * Checks the ZhiWenActivity answer count on submit: below 5 it shows the zhiwen_weiwancheng toast,
 * and at 5 or more it calls showResult.
 */
package com.galnovel.fortune;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

class ZhiWenSubmitClickListener implements View.OnClickListener {
    final ZhiWenActivity activity;

    ZhiWenSubmitClickListener(ZhiWenActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        // Four answers give the toast; five or six both reach showResult.
        if (this.activity.answers.size() < 5) {
            Toast toast = Toast.makeText(this.activity, R.string.zhiwen_weiwancheng,
                    Toast.LENGTH_SHORT);
            // The toast is centred vertically with a one-pixel offset in x and y.
            toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
            toast.show();
        } else {
            activity.showResult();
        }
    }
}
