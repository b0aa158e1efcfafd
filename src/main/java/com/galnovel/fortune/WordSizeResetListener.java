/*
 * Reset button of the word-size dialog. It restores wordSize to wordSizeDefault, writes it in
 * whole pixels to the settings row, refreshes the list and closes the dialog. Closing makes
 * WordSizeDismissListener save the size.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

import com.galnovel.publicutils.PublicUtils;

/**
 * 字号重置
 */
class WordSizeResetListener implements OnClickListener {
	private final Dialog dialog;
	private final int position;
	
	final PushContextHolder owner;
	WordSizeResetListener(PushContextHolder owner, int position, Dialog dialog){
		this.owner = owner;
		this.position = position;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// The label truncates to whole pixels, so a default of 18.0 shows as "18像素".
		PublicUtils.wordSize = PublicUtils.wordSizeDefault;
		owner.activity.item02Data
				.get(position)
				.put("tip2",
						(int) PublicUtils.wordSize + "像素");
		owner.activity.item02Adapter.notifyDataSetChanged();
		dialog.dismiss();
	}

}
