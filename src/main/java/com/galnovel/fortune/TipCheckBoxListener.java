/*
 * Stores the inverse of the checkbox state under tipgood_key and only then calls
 * onTipSettingChanged, so the activity is told after the value has been committed.
 */
package com.galnovel.fortune;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

/**
 * 提示设置
 */
class TipCheckBoxListener implements View.OnClickListener {
	private final CheckBox checkBox;
	final FortuneMainActivity activity;

	TipCheckBoxListener(FortuneMainActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		SharedPreferences defaultSharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		// isExit ends up as the negation of isChecked. A checked box saves false and an unchecked
		// box saves true.
		boolean isExit = true;
		if (!checkBox.isChecked()) {
			isExit = true;
		} else if (checkBox.isChecked()) {
			isExit = false;
		}
		defaultSharedPreferences.edit().putBoolean("tipgood_key", isExit)
				.commit();
		activity.onTipSettingChanged();
	}
}
