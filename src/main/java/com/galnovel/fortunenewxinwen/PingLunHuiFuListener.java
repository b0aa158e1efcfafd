/*
 * Reacts to the choice made in a reply dialog. Both choices run the base handling and dismiss the
 * dialog, and only OnHuiFu then calls activity.itemAction(2, 2).
 */
package com.galnovel.fortunenewxinwen;

import android.app.Dialog;

import com.galnovel.publicutils.views.PingLunCheckHuiFuListener;

class PingLunHuiFuListener extends PingLunCheckHuiFuListener {
	final XWAllPingLunActivity activity;

	private final Dialog dialog;

	PingLunHuiFuListener(XWAllPingLunActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void OnHuiFu() {
		super.OnHuiFu();
		dialog.dismiss();
		activity.itemAction(2, 2);
	}
	
	@Override
	public void OnCancel() {
		super.OnCancel();
		dialog.dismiss();
	}
}
