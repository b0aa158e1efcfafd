/*
 * Rewards a successful share started from ShareFatherActivity by calling Rewarder with 3. Errors
 * and cancellations are ignored.
 */
package com.galnovel.share;

import com.galnovel.reward.Rewarder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class FatherShareResultListener implements UMShareListener {

    final ShareFatherActivity activity;

    FatherShareResultListener(ShareFatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Rewarder.getInstance().reward(3);
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
