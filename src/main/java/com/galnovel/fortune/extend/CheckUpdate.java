/*
 * Stores an UpdateInfo, starts CheckUpdateTask on a new thread, and reports the outcome through
 * checkUpdateOver, which CheckUpdateHandler invokes on message 0 with the stored updateInfo.
 */
package com.galnovel.fortune.extend;

import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.FortuneMainActivity;
import com.galnovel.fortune.R;

/**
 * 功能:应用检查更新
 */
public class CheckUpdate {

    private FortuneMainActivity activity = null;

    UpdateInfo updateInfo = null;


    /**
     * Built while this object is constructed, so the no-argument Handler binds to that thread's
     * looper.
     */
    private Handler updateHandler = new CheckUpdateHandler(this);

    public CheckUpdate(FortuneMainActivity activity) {
        this.activity = activity;
    }

    public UpdateInfo getSelfUpdateInfo() {

        return updateInfo;
    }

    public void checkUpdate(UpdateInfo updateInfo) {

        this.updateInfo=updateInfo;
        new Thread(new CheckUpdateTask(this)).start();

    }

    private void handleNewVersion(UpdateInfo u) {
    }

    public void checkUpdateOver(UpdateInfo u) {

        // The toast appears only when no newer version applies and the request is shouDong.
        if (null != u && !u.isError() && u.haveNewVersion()) {
            handleNewVersion(u);
        } else if (u.isShouDong()) {
            Toast t = Toast.makeText(activity, R.string.yijingzuixin, Toast.LENGTH_SHORT);
            t.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
            t.show();
        }
    }
}
