/*
 * Saves a picture through Utils.savePic behind a LoadingDialog and reports the outcome in a toast.
 * doInBackground stores the returned path in the savedPath field. doStuffWithResult then reads
 * that field rather than its Boolean result, which is always true.
 */
package com.galnovel.jiemeng.tasks;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.jiemeng.R;
import com.galnovel.jiemeng.utils.Utils;
import com.galnovel.jiemeng.views.LoadingDialog;

public class BaoCunTask extends LoadingDialog<String, Boolean> {

	private Context context2;
	private String savedPath = "";

	public BaoCunTask(Context context, int backgroundColor,
			int dialogMessageResId) {
		super(context, backgroundColor, dialogMessageResId);
		context2 = context;
	}

	@Override
	public Boolean doInBackground(String... params) {
		// Only the first parameter is used, so a call with no parameters throws
		// ArrayIndexOutOfBoundsException.
		String path = params[0];
		savedPath = Utils.savePic(context2, path);
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		String msg ;
		// An empty savedPath counts as failure; otherwise the saved path is appended to the
		// success message.
		if("".equals(savedPath))
			msg = context2.getResources().getString(R.string.xinwen_savepicfail);
		else  msg = context2.getResources().getString(R.string.xinwen_savepiczhi)+savedPath;
		Toast toast = Toast.makeText(context2,msg, Toast.LENGTH_LONG);
		// The toast is centred vertically and offset by one pixel on each axis.
		toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
		toast.show();
	}
}
