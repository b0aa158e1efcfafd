/*
 * Rewards a successful share opened by PublicShareFragmentActivity.share, based on the item that
 * activity stored. Sharetype 2 calls reward with 12; anything else, including no stored item,
 * calls it with 3.
 */
package com.galnovel.share;

import com.galnovel.reward.Rewarder;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareResultListener implements UMShareListener {

    final PublicShareFragmentActivity activity;

    ShareResultListener(PublicShareFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        System.out.println("@@@yunshi share onresult-->>>" + activity.shareItem.sharetype + ">>>2");
        if (activity.shareItem != null && activity.shareItem.sharetype == 2) {
            Rewarder.getInstance().reward(12);
        } else {
            Rewarder.getInstance().reward(3);
        }
    }

    /**
     * Errors and cancellations give no reward.
     */
    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
}
