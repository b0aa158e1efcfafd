/*
 * Looks up the row for a pair of shengxiaos entries in the SQLite file Utils.DATABASEFILENAME1 and
 * shows it in a General2Activity. doInBackground fills shengXiaoBean from the first matching row,
 * and doStuffWithResult reads that field afterwards. A null bean is the only failure signal.
 */
package com.galnovel.fortune.tasks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.widget.Toast;

import com.galnovel.fortune.General2Activity;
import com.galnovel.fortune.R;
import com.galnovel.fortune.beans.ShengXiaoBean;
import com.galnovel.fortune.dialog.LoadingDialog;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.PublicUtils;

public class ShengXiaoTask extends LoadingDialog<String, Boolean> {

	/**
	 * Indexed by the parsed parameters; slot 0 is a single-space placeholder, so the twelve real
	 * entries sit at 1 to 12.
	 */
	public static String[] shengxiaos = { " ", "鼠", "牛", "虎", "兔", "龙", "蛇",
			"马", "羊", "猴", "鸡", "狗", "猪" };

	private General2Activity activity = null;

	private ShengXiaoBean shengXiaoBean = null;

	private String firstShengXiao;

	private String secondShengXiao;

	public ShengXiaoTask(General2Activity activity, int loadingMessage,
			int errormMessage) {
		super(activity, loadingMessage, errormMessage);
		shengXiaoBean = null;
		this.activity = activity;

	}

	@Override
	public Boolean doInBackground(String... params) {

		// Both params must be decimal strings within 0..12. They are parsed and looked up outside
		// the try, so a bad value throws out of this method instead of leaving the bean null. For
		// example, {"1", "5"} gives "鼠" and "龙".
		int i = Integer.parseInt(params[0]);
		firstShengXiao = shengxiaos[i];

		i = Integer.parseInt(params[1]);
		secondShengXiao = shengxiaos[i];

		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(Utils.DATABASEFILENAME1,
					null);
			String query = Utils.getShengXiaoStr(firstShengXiao,
					secondShengXiao);
			c = db.rawQuery(query, null);

			// Only the first row is read: column 0 is an int, and columns 1 to 5 hold the texts.
			if (c.moveToFirst()) {
				shengXiaoBean = new ShengXiaoBean();
				shengXiaoBean.setNishengxiao(firstShengXiao);
				shengXiaoBean.setTashengxiao(secondShengXiao);
				shengXiaoBean.setBianhao(c.getInt(0));

				// When PublicUtils.YUYAN is 0, every text goes through Utils.toLong, which for the
				// blob columns is applied after Utils.jieMi.
				if (PublicUtils.YUYAN == 0) {
					shengXiaoBean.setShengxiao(Utils.toLong(c.getString(1)));
					shengXiaoBean.setNeirong1(Utils.toLong(Utils.jieMi(c
							.getBlob(2))));
					shengXiaoBean.setNeirong2(Utils.toLong(Utils.jieMi(c
							.getBlob(3))));
					shengXiaoBean.setNeirong3(Utils.toLong(Utils.jieMi(c
							.getBlob(4))));
					shengXiaoBean.setNeirong4(Utils.toLong(Utils.jieMi(c
							.getBlob(5))));
				} else {

					shengXiaoBean.setShengxiao(c.getString(1));
					shengXiaoBean.setNeirong1(Utils.jieMi(c.getBlob(2)));
					shengXiaoBean.setNeirong2(Utils.jieMi(c.getBlob(3)));
					shengXiaoBean.setNeirong3(Utils.jieMi(c.getBlob(4)));
					shengXiaoBean.setNeirong4(Utils.jieMi(c.getBlob(5)));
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
		if (shengXiaoBean != null) {
			activity.updateContent(shengXiaoBean);
		} else {
			Toast toast = Toast.makeText(activity, R.string.shengxiaofail,
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 1, 1);
			toast.show();
		}

	}
}
