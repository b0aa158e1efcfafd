/*
 * Reads a drawn lot from the local database. args[0] is the lot type: it chooses the SQL from
 * Utils.getChouQianSearchStr and also how the first row's columns map into a QianBean.
 * doStuffWithResult hands the bean to General2Activity.updateContent or shows a failure toast.
 * Because the type decides both the query and the column layout, a change to one type's query must
 * keep its column order in step with the matching branch below.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General2Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.QianBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

/**
 * 问神签类
 */
public class QiuQianTask extends LoadingDialog<String, Boolean> {
	private QianBean result = null;
	private General2Activity activity;
	private String type;
	private String index;

	public QiuQianTask(General2Activity activity, int dialogMessageId,
			int errorMessageId) {
		super(activity, dialogMessageId, errorMessageId);
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... args) {
		// Types "1", "2" and "3" each have their own column layout; any other value leaves a
		// matched bean with only its type set.
		type = args[0];
		index = args[1];
		SQLiteDatabase db = null;
		Cursor cu = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			// 执行SQL语句
			cu = db.rawQuery(Utils.getChouQianSearchStr(type), null);
			if (cu.moveToFirst()) {
				result = new QianBean();
				// Type 1: column 0 is the number, column 1 feeds setQianshu, and columns 2 to 5
				// feed setMingzi, setZhuti, setShiju and setNeirong. Qianshu is decoded but never
				// passed through Utils.toLong.
				if ("1".equals(type)) {
					result.setBianhao(cu.getInt(0));
					result.setQianshu(Utils.jieMi(cu.getBlob(1)));
					if (PublicUtils.YUYAN == 0) {
						result.setMingzi(Utils.toLong(Utils.jieMi(cu.getBlob(2))));
						result.setZhuti(Utils.toLong(Utils.jieMi(cu.getBlob(3))));
						result.setShiju(Utils.toLong(Utils.jieMi(cu.getBlob(4))));
						result.setNeirong(Utils.toLong(Utils.jieMi(cu
								.getBlob(5))));
					} else {
						result.setMingzi(Utils.jieMi(cu.getBlob(2)));
						result.setZhuti(Utils.jieMi(cu.getBlob(3)));
						result.setShiju(Utils.jieMi(cu.getBlob(4)));
						result.setNeirong(Utils.jieMi(cu.getBlob(5)));
					}
				} else if ("2".equals(type)) {
					result.setQianshu(Utils.jieMi(cu.getBlob(1)));
					if (PublicUtils.YUYAN == 0) {
						result.setMingzi(Utils.toLong(Utils.jieMi(cu.getBlob(2))));
						result.setZhuti(Utils.toLong(Utils.jieMi(cu.getBlob(3))));
						result.setGongwei(Utils.toLong(Utils.jieMi(cu
								.getBlob(4))));
						result.setShiju(Utils.toLong(Utils.jieMi(cu.getBlob(5))));
						result.setShiyi(Utils.toLong(Utils.jieMi(cu.getBlob(6))));
						result.setJieyun(Utils.toLong(Utils.jieMi(cu.getBlob(7))));
						result.setXiongji(Utils.toLong(Utils.jieMi(cu
								.getBlob(8))));
						result.setGushi(Utils.toLong(Utils.jieMi(cu.getBlob(9))));
						result.setNeirong(Utils.toLong(Utils.jieMi(cu
								.getBlob(10))));
					} else {
						result.setMingzi(Utils.jieMi(cu.getBlob(2)));
						result.setZhuti(Utils.jieMi(cu.getBlob(3)));
						result.setGongwei(Utils.jieMi(cu.getBlob(4)));
						result.setShiju(Utils.jieMi(cu.getBlob(5)));
						result.setShiyi(Utils.jieMi(cu.getBlob(6)));
						result.setJieyun(Utils.jieMi(cu.getBlob(7)));
						result.setXiongji(Utils.jieMi(cu.getBlob(8)));
						result.setGushi(Utils.jieMi(cu.getBlob(9)));
						result.setNeirong(Utils.jieMi(cu.getBlob(10)));
					}
				} else if ("3".equals(type)) {
					if (PublicUtils.YUYAN == 0) {
						result.setMingzi(Utils.toLong(Utils.jieMi(cu.getBlob(1))));
						result.setNeirong(Utils.toLong(Utils.jieMi(cu
								.getBlob(2))));
					} else {
						result.setMingzi(Utils.jieMi(cu.getBlob(1)));
						result.setNeirong(Utils.jieMi(cu.getBlob(2)));
					}
				}
			}
			// Runs whether or not a row matched. With no row, result is still null, so this call
			// throws, the catch prints the exception and doStuffWithResult takes the toast path.
			result.setQianleixing(type);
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
		// result is non-null as soon as a row was found, even if a later column read threw, so
		// updateContent may receive a partly filled bean.
		if (result != null) {
			activity.updateContent(result);
		} else {
			Toast toast = Toast.makeText(activity, R.string.jiedufail,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}
	}

}
