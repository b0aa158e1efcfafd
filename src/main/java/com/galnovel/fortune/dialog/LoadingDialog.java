/*
 * Runs a subclass's background work behind a progress dialog. A non-null result goes to
 * doStuffWithResult, while a null result, a cancel or any published progress ends in an error
 * toast. onPreExecute creates the dialog that onPostExecute and abortWithToast later dismiss.
 */
package com.galnovel.fortune.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 加载对话框
 */
public abstract class LoadingDialog<Input, Result> extends AsyncTask<Input, Void, Result> {
    protected Context context;
    private ProgressDialog progressDialog;
    // 对话框中显示的信息
    private int messageResId;
    // 加载失败显示的信息
    private int errorResId;

    public LoadingDialog(Context context, int messageResId, int errorResId) {
        this.context = context;
        this.messageResId = messageResId;
        this.errorResId = errorResId;
    }

    @Override
    public void onCancelled() {
        showErrorToast();
        super.onCancelled();
    }

    @Override
    public void onPreExecute() {
        String message = context.getString(messageResId);
        // The dialog has an empty title, is indeterminate and can be cancelled; cancelling it
        // calls cancel on this task.
        progressDialog = ProgressDialog.show(context, "", message, true, true,
                new LoadingDialogCancelListener(this));
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // null signals failure, so doInBackground must return null rather than throw to get the
        // error toast.
        if (result != null) {
            doStuffWithResult(result);
        } else {
            showErrorToast();
        }
    }

    protected void showErrorToast() {
        Toast toast = Toast.makeText(context, errorResId, 2000);
        // 设置toast显示在屏幕垂直居中
        toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
        toast.show();
    }

    protected void abortWithToast(Void... values) {
        Toast toast = Toast.makeText(context, errorResId, Toast.LENGTH_LONG);
        // 设置toast显示在屏幕垂直居中
        toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
        toast.show();
        // After cancel, the framework calls onCancelled instead of onPostExecute.
        cancel(true);
        progressDialog.dismiss();
        super.onProgressUpdate(values);
    }

    @Override
    public abstract Result doInBackground(Input... params);

    /**
     * 使用返回的结果
     */
    public abstract void doStuffWithResult(Result result);

    @Override
    protected void onProgressUpdate(Void... values) {
        // Any publishProgress call from doInBackground aborts the task here on the UI thread.
        abortWithToast(values);
    }
}
