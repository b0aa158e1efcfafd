/*
 * Dispatches taps on the settings list by position: 0 checks for an app update, 1 opens a web page
 * in WebAcvitity and 2 opens FortuneGuanYuActivity. Any other position does nothing.
 */
package com.galnovel.fortune;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.webpage.WebAcvitity;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> paramAdapterView,
                            View paramView, int paramInt, long paramLong) {
        switch (paramInt) {
            case 0:
                // The checking tip is shown before checkUpdate, so the user sees it whatever the
                // check later reports.
                PublicUtils.toastInfo(activity,
                        R.string.public_checkingnewversion_tip);
                PublicUtils.checkUpdate(activity);
                return;
            case 1:
                Intent localIntent = new Intent();
                localIntent.setClass(activity, WebAcvitity.class);
                // The page address is built at click time from HttpUtils.sDomainName, so the
                // current domain value is used. The extra_info_tag string is passed to WebAcvitity
                // as a fixed literal.
                localIntent.putExtra("weburl_tag",
                        "http://" + HttpUtils.sDomainName + "/webpage_jumper.php");
                localIntent.putExtra("extra_info_tag", "type=14&isfullscreen=0");
                activity.startActivity(localIntent);
                return;
            case 2:
                Intent localIntent1 = new Intent();
                localIntent1.setClass(activity, FortuneGuanYuActivity.class);
                activity.startActivity(localIntent1);
                return;
        }
    }
}
