/*
 * Date-change callback for a DatePicker whose onDateChanged is empty, so moving the picker changes
 * no state here. The picked date is read only when the confirm button is pressed.
 */
package com.galnovel.login;

import android.widget.DatePicker;

/**
 * @ClassName: DatePickerChangeListener
 * @Description: DatePicker change listener
 */
class DatePickerChangeListener implements DatePicker.OnDateChangedListener {

	final UserInfoListAdapter.ItemClickListener adapterHolder;

	DatePickerChangeListener(UserInfoListAdapter.ItemClickListener adapterHolder) {
		this.adapterHolder = adapterHolder;
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

	}
}
