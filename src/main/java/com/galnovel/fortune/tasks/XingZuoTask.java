/*
 * Looks up the row for a pair of xingzuos entries in the SQLite file Utils.DATABASEFILENAME1 and
 * shows it in a General2Activity. Both names are stored on xingZuoBean along with the row's texts.
 * doStuffWithResult reads that field after doInBackground, treats null as failure and ignores the
 * Boolean result.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General2Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.XingZuoBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

public class XingZuoTask extends LoadingDialog<String, Boolean> {

	/**
	 * Indexed by the parsed parameters; slot 0 is an empty string, and the twelve names sit at 1
	 * to 12.
	 */
	public static String[] xingzuos = { "", "摩羯座", "水瓶座", "双鱼座", "白羊座",
			"金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座",
			"射手座" };

	private General2Activity activity = null;

	private String firstXingZuo;

	private String secondXingZuo;

	private XingZuoBean xingZuoBean = null;

	public XingZuoTask(General2Activity activity, int loadingMessage,
			int errormMessage) {
		super(activity, loadingMessage, errormMessage);
		xingZuoBean = null;

		this.activity = activity;
	}

	@Override
	public Boolean doInBackground(String... params) {
		// Parsed and looked up before the try, so a non-number or an index outside 0..12 throws
		// rather than ending in the failure toast. For example, {"4", "12"} gives "白羊座" and "射手座".
		int i = Integer.parseInt(params[0]);
		firstXingZuo = xingzuos[i];

		i = Integer.parseInt(params[1]);
		secondXingZuo = xingzuos[i];

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			String query = Utils.getXingZuoStr(firstXingZuo, secondXingZuo);
			c = db.rawQuery(query, null);

			// Only the first matching row is used; with no row, xingZuoBean stays null.
			if (c.moveToFirst()) {
				xingZuoBean = new XingZuoBean();
				xingZuoBean.setNixingzuo(firstXingZuo);
				xingZuoBean.setTaxingzuo(secondXingZuo);

				// Unlike the other lookups, column 0 is read as text here, and all three columns
				// go through Utils.toLong when PublicUtils.YUYAN is 0.
				if (PublicUtils.YUYAN == 0) {
					xingZuoBean.setXingzuo(Utils.toLong(c.getString(0)));
					xingZuoBean.setYouqing(Utils.toLong(c.getString(1)));
					xingZuoBean
							.setNeirong(Utils.toLong(Utils.jieMi(c.getBlob(2))));
				} else {
					xingZuoBean.setXingzuo(c.getString(0));
					xingZuoBean.setYouqing(c.getString(1));
					xingZuoBean.setNeirong(Utils.jieMi(c.getBlob(2)));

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
		if (xingZuoBean != null) {
			activity.updateContent(xingZuoBean);
		} else {
			Toast toast = Toast.makeText(activity, R.string.xingzuofail,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}

	}
}
