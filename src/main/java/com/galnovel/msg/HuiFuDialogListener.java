/*
 * Handles the two choices of a comment dialog for one message: both run the base handler and close
 * the dialog, and only the reply choice then asks the list view to open a reply for that message.
 */
package com.galnovel.msg;

import android.app.Dialog;

import com.galnovel.publicutils.views.PingLunCheckHuiFuListener;

class HuiFuDialogListener extends PingLunCheckHuiFuListener {
	final MsgListView listView ;
	private final Dialog dialog ;
	private final MsgItemBean item ;
	HuiFuDialogListener(MsgListView inListView, Dialog inDialog, MsgItemBean inBean){
		listView = inListView ;
		dialog = inDialog ;
		item = inBean ;
	}
	@Override
	public void OnHuiFu() {
		super.OnHuiFu();
		dialog.dismiss();
		listView.openReply(item);
	}

	@Override
	public void OnCancel() {
		super.OnCancel();
		dialog.dismiss();
	}
}
