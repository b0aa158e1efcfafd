/*
 * Looks up a dream entry for JieMengActivity. The query goes into Utils.getJieMengStrForList
 * unchanged, with no Utils.toSimple step, and the built SQL is logged before it runs. Only the
 * first row fills the bean. On no match or any exception, result stays null and doStuffWithResult
 * shows the no-match toast instead of calling updateContent.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.JieMengActivity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.JieMengBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 解梦类
 */
public class JieMengTaskForList extends LoadingDialog<String, Boolean> {
	private JieMengBean result = null;
	private JieMengActivity activity;
	private String query;

	public JieMengTaskForList(JieMengActivity activity, int dialogMessageId,
			int errorMessageId) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... args) {
		query = args[0];
		SQLiteDatabase db = null;
		Cursor cu = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			// 执行SQL语句
			String str = Utils.getJieMengStrForList(query);
			// Logs the full SQL string, which contains the query text, before execution.
			Utils.vlog("jimenglist-->" + str);
			cu = db.rawQuery(str, null);
			// Column 0 is the number, column 1 a plain string and column 2 a blob decoded by
			// Utils.jieMi. The YUYAN check decides whether Utils.toLong is applied to both texts.
			if (cu.moveToFirst()) {
				result = new JieMengBean();
				result.setBianhao(cu.getInt(0));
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
