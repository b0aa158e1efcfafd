/*
 * Builds and shows the keyword search dialog on each click. The dialog has no title bar and closes
 * when touched outside. Its search and cancel buttons get SearchBeginClickListener and
 * SearchCancelClickListener, both built with this dialog and its keyword field.
 */
package com.galnovel.jiemeng;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;

class SearchDialogClickListener implements View.OnClickListener {
	final MainActivity activity;

	SearchDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 首先实例化dialog
		final Dialog dialog = new Dialog(activity, R.style.public_dialog_style);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.jiemeng_search);
		dialog.setCanceledOnTouchOutside(true);
		TextView searchBegin = (TextView) dialog.findViewById(R.id.search_begin);
		TextView serach_cancel = (TextView) dialog.findViewById(R.id.serach_cancel);
		final EditText keywordText = (EditText)dialog.findViewById(R.id.jiemeng_keyword);
		
		// Both button handlers hold this dialog so they can dismiss it; a new dialog and new
		// handlers are created on every click.
		searchBegin.setOnClickListener(new SearchBeginClickListener(this, keywordText, dialog));
		serach_cancel.setOnClickListener(new SearchCancelClickListener(this, dialog));
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
		// The width is seven eighths of PublicUtils.screenWidth using integer math, so 720 gives
		// 720 * 7 / 8 = 630 pixels.
		lParams.width = PublicUtils.screenWidth * 7 / 8;
		dialogWindow.setAttributes(lParams);
		dialog.show();
	}

}
