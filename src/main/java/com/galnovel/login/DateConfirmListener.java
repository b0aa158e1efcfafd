/*
 * Confirms a date dialog. The picked date is stored on the bean only when it falls before the
 * given minimum date; either way the dialog closes and the list is refreshed.
 */
package com.galnovel.login;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import com.galnovel.login.beans.UserInfoBean;

/**
 * @ClassName: DateConfirmListener
 * @Description: Date picker confirm button listener
 */
class DateConfirmListener implements View.OnClickListener {

	final UserInfoListAdapter.ItemClickListener adapterHolder;

	private final int year;
	private final int month;
	private final int day;
	private final DatePicker picker;
	private final UserInfoBean bean;
	private final Dialog dialog;

	DateConfirmListener(UserInfoListAdapter.ItemClickListener adapterHolder, int year, int month, int day, 
			DatePicker picker, UserInfoBean bean, Dialog dialog) {
		this.adapterHolder = adapterHolder;
		this.year = year;
		this.month = month;
		this.day = day;
		this.picker = picker;
		this.bean = bean;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// min_date and the printed line are for logging only; the decision uses the zero-padded
		// keys below.
		String min_date = String.format("%d-%02d-%d", year, month, day);
		String date = String.format("%d-%02d-%d", picker.getYear(),
				picker.getMonth() + 1, picker.getDayOfMonth());
		System.out.println("@@@--->>" + date + ">>" + min_date + ">>"
				+ date.compareTo(min_date));

		// zero-padded day so that the string comparison orders dates correctly
		String minDateKey = String.format("%d-%02d-%02d", year, month + 1, day);
		String dateKey = String.format("%d-%02d-%02d", picker.getYear(),
				picker.getMonth() + 1, picker.getDayOfMonth());
		if (dateKey.compareTo(minDateKey) < 0) {
			// The stored value uses date, whose day is unpadded, e.g. "2001-03-5", not the padded
			// dateKey.
			bean.value = date;
			bean.xianshi = bean.value;
			bean.isChange = true;
		}
		dialog.dismiss();
		adapterHolder.adapter.updateItems();
	}

}
