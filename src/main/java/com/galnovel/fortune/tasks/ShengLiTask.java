/*
 * Looks up a text entry keyed by a name taken from the part table and a second string. args[0]
 * indexes the table, args[1] is passed as is, and both go into the SQL built by
 * Utils.getShengLiStr. The first matching row fills a ShengLiBean that doStuffWithResult passes to
 * General2Activity.updateContent. No row, or any exception, leaves result null and shows the toast
 * instead.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General2Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.ShengLiBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 生理类
 */
public class ShengLiTask extends LoadingDialog<String, Boolean> {
	private ShengLiBean result = null;
	private General2Activity activity;
	// 部位
	private String[] part = { "", "耳鸣", "面热", "眼跳", "喷嚏", "心惊" };
	private String partIndex;
	private String buwei;

	public ShengLiTask(General2Activity activity, int dialogMessageId,
			int errorMessageId) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... args) {
		partIndex = args[0];
		buwei = args[1];
		SQLiteDatabase db = null;
		Cursor cu = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			// 执行SQL语句
			cu = db.rawQuery(Utils.getShengLiStr(part[Integer
					.parseInt(partIndex)], buwei), null);
			// Columns 1 to 3 are plain strings for setBuwei, setShijian and setZuoyou, and column
			// 4 is a decoded blob. When YUYAN is 0, every text goes through Utils.toLong.
			if (cu.moveToFirst()) {
				result = new ShengLiBean();
				result.setBianhao(cu.getInt(0));
				if (PublicUtils.YUYAN == 0) {
					result.setBuwei(Utils.toLong(cu.getString(1)));
					result.setShijian(Utils.toLong(cu.getString(2)));
					result.setZuoyou(Utils.toLong(cu.getString(3)));
					result.setNeirong(Utils.toLong(Utils.jieMi(cu.getBlob(4))));
				} else {
					result.setBuwei(cu.getString(1));
					result.setShijian(cu.getString(2));
					result.setZuoyou(cu.getString(3));
					result.setNeirong(Utils.jieMi(cu.getBlob(4)));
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
			Toast toast = Toast.makeText(activity, R.string.noshengli,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}

}
