/*
 * Looks up a stroke-count reading. doInBackground parses two numeric strings, folds their sum into
 * a lookup key, queries the local SQLite file and fills the result field. doStuffWithResult then
 * passes that bean to General2Activity.updateContent or shows a toast. The returned Boolean is
 * always true, so success shows only as a non-null result, and doStuffWithResult depends on
 * doInBackground having run first.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General2Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.BiHuaBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 笔划类
 */
public class BiHuaTask extends LoadingDialog<String, Boolean> {
	private String firstNumber;
	private String secondNumber;
	/**
	 * Stays null when no row matched or any step threw, and that null is what selects the failure
	 * toast.
	 */
	private BiHuaBean result = null;
	private General2Activity activity;

	public BiHuaTask(General2Activity activity, int dialogMessageId,
			int errorMessageId) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... args) {
		firstNumber = args[0];
		secondNumber = args[1];
		// These defaults stay in place if parsing fails: a non-numeric first string leaves one=1
		// and two=0, so the key becomes 1.
		int one = 1;
		int two = 0;
		try {
			one = Integer.parseInt(firstNumber);
			two = Integer.parseInt(secondNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The key is the sum wrapped by 102, with 0 mapped to 1. For example, 40 and 70 give 110 %
		// 102 = 8, while 51 and 51 give 0, which becomes 1.
		int he = (one + two) % 102;
		if (he == 0) {
			he = 1;
		}
		SQLiteDatabase db = null;
		Cursor cu = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			cu = db.rawQuery(Utils.getBiHuaStr(he + ""), null);
			// Only the first matching row is read: column 0 is the number and column 2 holds a
			// blob decoded by Utils.jieMi.
			if (cu.moveToFirst()) {
				result = new BiHuaBean();
				result.setBianhao(cu.getInt(0));
				result.setHe(firstNumber);
				if (PublicUtils.YUYAN == 0) {
					result.setNeirong(Utils.toLong(Utils.jieMi(cu.getBlob(2))));
				} else {
					result.setNeirong(Utils.jieMi(cu.getBlob(2)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cu != null) {
				cu.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean status) {
		if (result != null) {
			activity.updateContent(result);
		} else {
			Toast toast = Toast.makeText(activity, R.string.bihuafail,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}

}
