/*
 * Builds and shows the birthday picker dialog, then wires its three listeners. The picker starts
 * from three activity fields that BirthdayDateChangedListener keeps updated. Confirm writes the
 * result through BirthdayConfirmListener, and cancel just dismisses.
 */
package com.galnovel.qifu;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;

import java.util.Calendar;

class BirthdayPickerClickListener implements android.view.View.OnClickListener {
	
	final DianDengActivity activity;
	private final TextView birthdayView;
	
	BirthdayPickerClickListener(DianDengActivity activity, TextView birthdayView) {
		this.activity = activity;
		this.birthdayView = birthdayView;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click, so listeners never outlive the dialog they close.
		final Dialog dialog = new Dialog(activity);
        // Must run before setContentView, which the framework requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.userinfo_datepicker);
        dialog.setCanceledOnTouchOutside(true);
        final DatePicker datePicker = (DatePicker) dialog.findViewById(R.id.datepicker);
        Calendar calendar = Calendar.getInstance();
        // A sexIndex of 0 is taken to mean no date has been picked yet, so today's date is used.
        if (activity.sexIndex == 0) {
            activity.sexIndex = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, the same as the month DatePicker.init expects.
            activity.gongkaiIndex = calendar.get(Calendar.MONTH);
            activity.qiXianIndex = calendar.get(Calendar.DAY_OF_MONTH);
        }
        datePicker.init(activity.sexIndex, activity.gongkaiIndex, activity.qiXianIndex, new BirthdayDateChangedListener(this));
        
        Button confirmButton = (Button) dialog.findViewById(R.id.confirm);
        confirmButton.setOnClickListener(new BirthdayConfirmListener(this, datePicker, birthdayView, dialog));
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new BirthdayCancelListener(this, dialog));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer arithmetic, e.g. a screen width of 1080 gives 1080*7/8 = 945.
        params.width = PublicUtils.screenWidth * 7 / 8;
        dialog.show();
	}

}
