/*
 * Carries out one page item click for YunShiFragment on the fragment's handler, choosing the
 * action by type code.
 */
package com.galnovel.fortune.views;

import com.galnovel.fortunenewxinwen.XinWenUtils;
import com.galnovel.fortunepsy.PsyUtils;
import com.galnovel.joy.utils.JoyUtils;

class YunShiItemRunnable implements Runnable {
    final YunShiFragment fragment;
    private final int type;
    private final int value;

    YunShiItemRunnable(YunShiFragment fragment, int type, int value) {
        this.fragment = fragment;
        this.type = type;
        this.value = value;
    }

    /**
     * -6 stores value as the new xingzuoId and saves it without reloading. -5 and -1 to -3 go to
     * mMainCallback when one is set, and -4 reloads the page. 1, 2 and 3 open item value through
     * JoyUtils, XinWenUtils and PsyUtils respectively, and any other code only logs. For example,
     * type -6 with value 5 saves 5, and the next loadPage requests xingzuoid=5.
     */
    public void run() {
        if (this.type == -6) {
            this.fragment.xingzuoId = this.value;
            this.fragment.saveXingzuoId();
        } else if (this.type == -5) {
            if (this.fragment.mMainCallback != null) {
                this.fragment.mMainCallback.itemCallBack(this.type, this.value);
            }
        } else if (this.type == -4) {
            this.fragment.loadPage();
        } else if (!(this.type == -1 || this.type == -2 || this.type == -3)) {
            if (this.type == 1) {
                JoyUtils.openOneJoy(this.fragment.getActivity(), this.value);
            } else if (this.type == 2) {
                XinWenUtils.openOneXinWen(this.fragment.getActivity(), this.value);
            } else if (this.type == 3) {
                PsyUtils.openPsyTi(this.fragment.getActivity(), this.value);
            }
        } else if (this.fragment.mMainCallback != null) {
            this.fragment.mMainCallback.itemCallBack(this.type, this.value);
        }
        System.out.println("@@@-->>>herrriiii----->>>>js call android--->" + this.type + ">>>" + this.value);
    }
}
