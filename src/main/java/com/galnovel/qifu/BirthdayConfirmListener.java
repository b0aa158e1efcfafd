/*
 * Commits the date picked in the birthday dialog. It formats the date, stores it on the activity's
 * qiFuItem, shows it in the birthday TextView and closes the dialog.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

class BirthdayConfirmListener implements android.view.View.OnClickListener {
	
	final BirthdayPickerClickListener owner;
	private final DatePicker datePicker;
	private final TextView birthdayView;
	private final Dialog dialog;
	
	BirthdayConfirmListener(BirthdayPickerClickListener owner, DatePicker datePicker, TextView birthdayView, Dialog dialog) {
		this.owner = owner;
		this.datePicker = datePicker;
		this.birthdayView = birthdayView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		int nowYear = datePicker.getYear();
        // DatePicker months are 0-based, so one is added for display; a picker month of 2 becomes
        // "03".
        int nowMon = datePicker.getMonth() + 1;
        int nowDay = datePicker.getDayOfMonth();
        // Month is zero-padded but day is not, e.g. 1990, 3, 5 gives "1990年03月5日".
        String nowDateTime = String.format("%d年%02d月%d日", nowYear, nowMon, nowDay);
        owner.activity.qiFuItem.userBirthday = nowDateTime;
        System.out.println("@@@--->>" + nowDateTime);
        // Switches the text to the content colour so the value no longer looks like a placeholder.
        birthdayView.setTextColor(owner.activity.getResources().getColor(R.color.qf_mycontent_color));
        birthdayView.setText(owner.activity.qiFuItem.userBirthday);
        dialog.dismiss();
	}

}
