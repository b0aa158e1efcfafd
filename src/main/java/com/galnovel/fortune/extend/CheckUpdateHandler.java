/*
 * Calls checkUpdateOver with the CheckUpdate's current updateInfo when a message with what 0
 * arrives; any other message code is ignored.
 */
package com.galnovel.fortune.extend;

import android.os.Handler;
import android.os.Message;

/**
 * 功能:检查更新
 */
class CheckUpdateHandler extends Handler {

    final CheckUpdate checkUpdate;

    CheckUpdateHandler(CheckUpdate checkupdate) {

        super();

        checkUpdate = checkupdate;

    }

    @Override
    public void handleMessage(Message message) {

        if (message.what == 0) {

            checkUpdate.checkUpdateOver(checkUpdate.updateInfo);
        }
    }
}
