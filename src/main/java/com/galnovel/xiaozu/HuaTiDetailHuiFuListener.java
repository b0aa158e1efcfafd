/*
 * Dialog listener that keeps PingLunCheckHuiFuListener's behaviour and also dismisses the dialog
 * it was built with.
 */
package com.galnovel.xiaozu;

import android.app.Dialog;

import com.galnovel.publicutils.views.PingLunCheckHuiFuListener;

class HuaTiDetailHuiFuListener extends PingLunCheckHuiFuListener {
	
	final HuaTiDetailActivity activity;
    private final Dialog dialog;
    
    HuaTiDetailHuiFuListener(HuaTiDetailActivity aActivity, Dialog aDialog)
    {
        this.activity = aActivity;
        this.dialog = aDialog;
    }
    
    @Override
    public void OnHuiFu()
    {
        // Base behaviour runs first, then the dialog is dismissed before itemAction(2, 2) runs on
        // the activity.
        super.OnHuiFu();
        dialog.dismiss();
        activity.itemAction(2, 2);
    }
    

    @Override
    public void OnCancel()
    {
        super.OnCancel();
        dialog.dismiss();
    }
}
