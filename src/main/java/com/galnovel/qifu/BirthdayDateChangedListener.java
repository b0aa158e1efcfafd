/*
 * Copies each date the user scrolls to into three activity fields, so reopening the picker starts
 * at that date even after cancel.
 */
package com.galnovel.qifu;

import android.widget.DatePicker;

class BirthdayDateChangedListener implements android.widget.DatePicker.OnDateChangedListener {
	
	final BirthdayPickerClickListener owner;
	
	BirthdayDateChangedListener(BirthdayPickerClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDateChanged(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
		// Year goes to sexIndex, month to gongkaiIndex and day to qiXianIndex;
		// BirthdayPickerClickListener reads them back in the same order.
		owner.activity.sexIndex = year;
        owner.activity.gongkaiIndex = monthOfYear;
        owner.activity.qiXianIndex = dayOfMonth;
	}

}
