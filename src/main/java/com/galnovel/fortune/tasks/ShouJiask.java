/*
 * Fetches the row for one weihao string from the SQLite file Utils.DATABASEFILENAME1 and shows it
 * in a General1Activity. doInBackground builds the query through Utils.getShouJiStr and fills
 * shouJiBean from the first row. doStuffWithResult then shows the bean, or the noshouji toast when
 * it is still null; the Boolean result carries no meaning.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General1Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.ShouJiBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

public class ShouJiask extends LoadingDialog<String, Boolean> {

	private General1Activity activity = null;

	private ShouJiBean shouJiBean = null;

	private String weihao = null;

	public ShouJiask(General1Activity activity, int loadingMessage,
			int errormMessage) {
		super(activity, loadingMessage, errormMessage);
		shouJiBean = null;
		this.activity = activity;

	}

	@Override
	public Boolean doInBackground(String... params) {

		// Used as given, with no parsing, and the same string is stored on the bean.
		weihao = params[0];

		String queryStr = Utils.getShouJiStr(weihao);

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);

			// A missing table or other SQLite error throws here and is caught below, which leaves
			// shouJiBean null and leads to the noshouji toast.
			c = db.rawQuery(queryStr, null);

			if (c.moveToFirst()) {
				shouJiBean = new ShouJiBean();
				shouJiBean.setWeihao(weihao);

				// Column 0 is not read. Columns 1 and 2 are strings, and column 3 is a blob passed
				// through Utils.jieMi; all three also go through Utils.toLong when
				// PublicUtils.YUYAN is 0.
				if (PublicUtils.YUYAN == 0) {
					shouJiBean.setZhuti(Utils.toLong(c.getString(1)));
					shouJiBean.setJixiong(Utils.toLong(c.getString(2)));
					shouJiBean
							.setNeirong(Utils.toLong(Utils.jieMi(c.getBlob(3))));
				} else {

					shouJiBean.setZhuti(c.getString(1));
					shouJiBean.setJixiong(c.getString(2));
					shouJiBean.setNeirong(Utils.jieMi(c.getBlob(3)));
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			// The cursor is closed before the database that produced it, and both are null-checked
			// because the open or the query may have thrown.
			if (c != null) {
				c.close();
			}
			if (db != null) {
				db.close();
			}

		}
		return true;
	}

	@Override
	public void doStuffWithResult(Boolean result) {
		if (shouJiBean != null) {
			activity.updateContent(shouJiBean);
		} else {
			Toast toast = Toast.makeText(activity, R.string.noshouji,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}

	}
}
