/*
 * Deletes every temp file that DataUtils lists for the setting screen and reports progress to the
 * activity's uiHandler. It sends message 2 before the loop, 0 once per file and 1 at the end. When
 * nothing was found it sends only 3.
 */
package com.galnovel.fortune;

import com.galnovel.fortune.util.DataUtils;
import com.galnovel.fortune.util.Utils;

import java.io.File;
import java.util.ArrayList;

class ClearCacheTask implements Runnable {
    final SettingActivity activity;

    ClearCacheTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressCurrent = 0;
        ArrayList<File> alltempFiles = DataUtils.getAllTempFiles(activity);
        if (alltempFiles.size() > 0) {
            activity.uiHandler.sendEmptyMessage(2);
            // progressCurrent was reset to 0 above, and the bar's maximum here equals the file
            // count. For example, 5 files give a maximum of 5, matching the five 0 messages the
            // loop sends.
            activity.progressMax = alltempFiles.size();
            Utils.vlog("222-->" + alltempFiles.size());
            activity.clearProgress.setMax(activity.progressMax);
            for (int i = 0; i < alltempFiles.size(); i++) {
                File file = alltempFiles.get(i);
                file.delete();
                activity.uiHandler.sendEmptyMessage(0);
            }
            activity.uiHandler.sendEmptyMessage(1);
        } else
            activity.uiHandler
                    .sendEmptyMessage(3);
    }
}
