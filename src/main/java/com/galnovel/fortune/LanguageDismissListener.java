/*
 * When the language dialog closes, puts the label for the current PublicUtils.YUYAN_SHOUDONG value
 * into the "tip2" entry of the settings row at position, then refreshes the settings list so that
 * row shows it.
 */
package com.galnovel.fortune;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import com.galnovel.publicutils.PublicUtils;

/**
 * 语言关闭监听
 */
class LanguageDismissListener implements OnDismissListener {
	
	final PushContextHolder owner;
	private final int position;
	
	LanguageDismissListener(PushContextHolder owner, int position){
		this.owner = owner;
		this.position = position;
	}

	public void onDismiss(DialogInterface dialog) {
		// -1, 1 and 0 are the values that SystemLanguageListener, SimplifiedLanguageListener and
		// TraditionalLanguageListener store. Any other value leaves the old label as it was.
		if (PublicUtils.YUYAN_SHOUDONG == -1) {
			owner.activity.item02Data
					.get(position)
					.put("tip2",
							owner.activity.getResources().getString(
									R.string.xitongmoren));
		} else if (PublicUtils.YUYAN_SHOUDONG == 1) {
			owner.activity.item02Data
					.get(position)
					.put("tip2",
							owner.activity.getResources().getString(
									R.string.jiantizi));
		} else if (PublicUtils.YUYAN_SHOUDONG == 0) {
			owner.activity.item02Data
					.get(position)
					.put("tip2",
							owner.activity.getResources().getString(
									R.string.fantizi));
		}
		// Runs on every dismissal, including a tap outside, so the list redraws even when no
		// choice was made.
		owner.activity.item02Adapter.notifyDataSetChanged();
	}

}
