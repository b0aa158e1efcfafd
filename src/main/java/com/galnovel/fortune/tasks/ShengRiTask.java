/*
 * Looks up a birthday text for a month and day. doInBackground either answers 8/31 from a string
 * resource or reads the first row matched by Utils.getShengRiStr. doStuffWithResult passes the
 * ShengRiBean to General2Activity.updateContent or shows a failure toast. Errors are printed and
 * leave result null.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General2Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.ShengRiBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 生日类
 */
public class ShengRiTask extends LoadingDialog<String, Boolean> {
	private ShengRiBean result = null;
	private General2Activity activity;
	private String unusedArg;
	private String month;
	private String day;

	public ShengRiTask(General2Activity activity, int dialogMessageId,
			int errorMessageId) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... args) {
		month = args[0];
		day = args[1];
		// This is an exact string match, so "08" would not take this branch. The resource text is
		// returned without opening the database, and the bean gets no number.
		if ("8".equals(month) && "31".equals(day)) {
			result = new ShengRiBean();
			result.setNeirong(activity.getResources().getString(
					R.string.shengri831));
			return true;
		}
		SQLiteDatabase db = null;
		Cursor cu = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			// 执行SQL语句
			cu = db.rawQuery(Utils.getShengRiStr(month, day), null);
			// Column 0 is the number and column 2 the text blob; column 1 is not read.
			if (cu.moveToFirst()) {
				result = new ShengRiBean();
				result.setBianhao(cu.getInt(0));
				// 解密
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
		// Both the resource path and a matched row set result, so only a missing row or a failure
		// reaches the toast.
		if (result != null) {
			activity.updateContent(result);
		} else {
			Toast toast = Toast.makeText(activity, R.string.shengrifail,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}

}
