/*
 * Looks up the row for a pair of xuexings entries in the SQLite file Utils.DATABASEFILENAME1 and
 * shows it in a General2Activity. doInBackground fills xueXingBean from the first row of the
 * Utils.getXueingStr query. doStuffWithResult runs afterwards and shows the bean, or the
 * xuexingfail toast when it is still null.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General2Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.XueXingBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

public class XueXingTask extends LoadingDialog<String, Boolean> {
	/**
	 * Slot 0 is an empty placeholder, so the real entries sit at 1 to 4. For example, {"2", "4"}
	 * gives "A型" and "O型".
	 */
	public static String[] xuexings = { "", "AB型", "A型", "B型", "O型" };

	private General2Activity activity = null;

	private String firstXueXing;

	private String secondXueXing;

	private XueXingBean xueXingBean = null;

	public XueXingTask(General2Activity activity, int loadingMessage,
			int errormMessage) {
		super(activity, loadingMessage, errormMessage);
		xueXingBean = null;
		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... params) {
		// Parsing and lookup sit outside the try, so a non-number or an index above 4 throws from
		// this method.
		int i = Integer.parseInt(params[0]);
		firstXueXing = xuexings[i];

		i = Integer.parseInt(params[1]);
		secondXueXing = xuexings[i];

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			String query = Utils.getXueingStr(firstXueXing, secondXueXing);
			c = db.rawQuery(query, null);

			// Only columns 1 and 2 of the first row are read.
			if (c.moveToFirst()) {
				xueXingBean = new XueXingBean();
				xueXingBean.setNixuexing(firstXueXing);
				xueXingBean.setTaxuexing(secondXueXing);

				// When PublicUtils.YUYAN is 0, both texts also go through Utils.toLong, after
				// Utils.jieMi for the blob.
				if (PublicUtils.YUYAN == 0) {
					xueXingBean.setZhuti(Utils.toLong(c.getString(1)));

					xueXingBean.setNeirong(Utils.toLong(Utils.jieMi(c
							.getBlob(2))));
				} else {

					xueXingBean.setZhuti(c.getString(1));

					xueXingBean.setNeirong(Utils.jieMi(c.getBlob(2)));
				}

			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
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
		if (xueXingBean != null) {
			activity.updateContent(xueXingBean);
		} else {
			Toast toast = Toast.makeText(activity, R.string.xuexingfail,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}

	}
}
