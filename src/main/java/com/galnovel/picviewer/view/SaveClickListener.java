/*
 * Handles the save button: shows a cancellable progress dialog, stored on the viewer so
 * handleMessage can dismiss it, then saves the current page on a new thread.
 */
package com.galnovel.picviewer.view;

import android.app.ProgressDialog;
import android.view.View;

import com.galnovel.picviewer.R;

class SaveClickListener implements View.OnClickListener
{
    final PicViewerView view;

    SaveClickListener(PicViewerView view)
    {
        this.view = view;
    }

    @Override
    public void onClick(View v)
    {
        view.progressDialog = new ProgressDialog(view.context);
        view.progressDialog.setCancelable(true);
        view.progressDialog.setCanceledOnTouchOutside(false);
        view.progressDialog.setMessage(view.context.getResources().getString(R.string.picviewer_saving_tip));
        view.progressDialog.show();
        // save
        new Thread(new SaveRunnable(this)).start();
    }
}
