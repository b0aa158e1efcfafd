/*
 * Looks up a dream entry. doInBackground converts the query with Utils.toSimple, runs the SQL
 * built by Utils.getJieMengStr against the local database file and copies the first row into a
 * JieMengBean. doStuffWithResult passes that bean to General1Activity.updateContent or shows the
 * no-match toast. Exceptions are printed and swallowed, leaving result null, so the returned true
 * never signals failure.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General1Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.JieMengBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 解梦类
 */
public class JieMengTask extends LoadingDialog<String, Boolean> {
	private JieMengBean result = null;
	private General1Activity activity;
	private String query;

	public JieMengTask(General1Activity activity, int dialogMessageId,
			int errorMessageId) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... args) {
		query = args[0];
		// The query is converted before it goes into the SQL, so lookups use the converted form
		// rather than the raw input.
		query = Utils.toSimple(query);
		SQLiteDatabase db = null;
		Cursor cu = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			// 执行SQL语句
			cu = db.rawQuery(Utils.getJieMengStr(query), null);
			if (cu.moveToFirst()) {
				result = new JieMengBean();
				result.setBianhao(cu.getInt(0));
				// When YUYAN is 0, both the string in column 1 and the decoded blob in column 2
				// also go through Utils.toLong; otherwise they are stored as read.
				if (PublicUtils.YUYAN == 0) {
					result.setNeirong(Utils.toLong(cu.getString(1)));
					result.setHanyi(Utils.toLong(Utils.jieMi(cu.getBlob(2))));
				} else {
					result.setNeirong(cu.getString(1));
					result.setHanyi(Utils.jieMi(cu.getBlob(2)));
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
			Toast toast = Toast.makeText(activity, R.string.nomeng,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}

}
