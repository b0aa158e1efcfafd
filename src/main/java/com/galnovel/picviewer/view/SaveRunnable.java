/*
 * Runs on a background thread, saves the image of the viewer's current page with
 * PublicUtils.savePic, then sends a message with what 0 and a success or failure tip to the
 * viewer's handler for display on its thread.
 */
package com.galnovel.picviewer.view;

import android.os.Message;

import com.galnovel.picviewer.R;
import com.galnovel.publicutils.PublicUtils;

class SaveRunnable implements Runnable
{
    final SaveClickListener saveListener;

    SaveRunnable(SaveClickListener saveListener)
    {
        this.saveListener = saveListener;
    }

    @Override
    public void run()
    {
        // For a remote list getOnePic resolves the entry through PublicUtils.getPath; an
        // out-of-range index gives "".
        String onePic = saveListener.view.adapter.getOnePic(saveListener.view.pager.getCurrentItem());
        String path = PublicUtils.savePic(saveListener.view.context, onePic, "星座");
        Message msg = null;
        // An empty path from savePic counts as failure; any other value counts as success.
        if ("".equals(path))
        {
            msg = saveListener.view.handler.obtainMessage(0, saveListener.view.context.getResources().getString(R.string.picviewer_save_fail));
        }
        else
        {
            msg = saveListener.view.handler.obtainMessage(0, saveListener.view.context.getResources().getString(R.string.picviewer_save_succ));
        }
        saveListener.view.handler.sendMessage(msg);
    }
}
