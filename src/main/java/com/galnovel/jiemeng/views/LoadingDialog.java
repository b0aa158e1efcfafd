/*
 * Runs background work under a cancelable, indeterminate ProgressDialog. onPreExecute shows the
 * dialog, and onPostExecute dismisses it and passes a non-null result to doStuffWithResult. A null
 * result or a cancellation shows the toast whose resource id was given at construction. Cancelling
 * the dialog cancels the task through LoadingDialogCancelListener.
 */
package com.galnovel.jiemeng.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public abstract class LoadingDialog<Input, Result> extends AsyncTask<Input, Void, Result> {
    protected Context context;
    private int messageResId;
    private ProgressDialog progressDialog;
    private int toastResId;

    public LoadingDialog(Context context, int messageResId, int toastResId) {
        this.context = context;
        this.messageResId = messageResId;
        this.toastResId = toastResId;
    }

    @Override
    public abstract Result doInBackground(Input... params);

    public abstract void doStuffWithResult(Result result);

    /**
     * Runs after cancel(), including when the user cancels the progress dialog; onPostExecute is
     * then skipped, so the error toast is shown here instead.
     */
    public void onCancelled() {
        showErrorToast();
        super.onCancelled();
    }

    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        this.progressDialog.dismiss();
        // A null result counts as failure: doStuffWithResult is skipped and the toast is shown.
        if (result != null) {
            doStuffWithResult(result);
        } else {
            showErrorToast();
        }
    }

    public void onPreExecute() {
        String message = this.context.getString(this.messageResId);
        this.progressDialog = ProgressDialog.show(this.context, "", message, true, true, new LoadingDialogCancelListener(this));
        super.onPreExecute();
    }

    protected void cancelWithToast(Void... values) {
		Toast toast = Toast.makeText(this.context, this.toastResId, 1);
        toast.setGravity(16, 1, 1);
        toast.show();
        cancel(true);
        this.progressDialog.dismiss();
        super.onProgressUpdate(values);
    }

    /**
     * Publishing any progress from doInBackground shows the toast, cancels the task and dismisses
     * the dialog.
     */
    protected void onProgressUpdate(Void... values) {
        cancelWithToast(values);
    }

    protected void showErrorToast() {
		Toast toast = Toast.makeText(this.context, this.toastResId, 2000);
        toast.setGravity(16, 1, 1);
        toast.show();
    }
}
