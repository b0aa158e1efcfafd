/*
 * Saves the word size through SettingActivity.saveWordSize whenever the word-size dialog closes,
 * whether by confirm, reset or a tap outside.
 */
package com.galnovel.fortune;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

/**
 * 字号对话框关闭
 */
class WordSizeDismissListener implements OnDismissListener {
	
	final PushContextHolder owner;
	WordSizeDismissListener(PushContextHolder owner) {
		this.owner = owner;
	}

	public void onDismiss(DialogInterface dialog) {
		owner.activity.saveWordSize();
	}

}
