/*
 * Language option that sets YUYAN_SHOUDONG to 1 and sets sIsChangedYuYan. It saves the value under
 * "yyk" in default shared preferences, closes the dialog and shows a centered toast. Closing fires
 * LanguageDismissListener, which relabels the row from the static value.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.galnovel.publicutils.PublicUtils;

/**
 * 简体转换
 */
class SimplifiedLanguageListener implements OnClickListener {
	private final Dialog dialog;
	
	final PushContextHolder owner;
	SimplifiedLanguageListener(PushContextHolder owner, Dialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		PublicUtils.sIsChangedYuYan = true;
		PublicUtils.YUYAN_SHOUDONG = 1;
		SharedPreferences appPreferences = PreferenceManager
				.getDefaultSharedPreferences(owner.activity);
		appPreferences
				.edit()
				.putInt("yyk",
						PublicUtils.YUYAN_SHOUDONG).commit();
		// Dismiss comes after YUYAN_SHOUDONG is set, because the dismiss listener builds the row
		// label from it.
		dialog.dismiss();
		Toast t = Toast.makeText(owner.activity, R.string.qiehuantishi,
				Toast.LENGTH_SHORT);
		t.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
		t.show();
	}

}
