/*
 * Static wrappers over SavedTiDbHelper for the saved-test list: query a page of saved tests, save
 * one, delete by row id or delete all, and check whether a test id is saved. Each method opens its
 * own helper and closes it before returning, so no database state is kept between calls.
 */
package com.galnovel.fortunepsy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galnovel.fortunepsy.beans.TiBean;

import java.util.ArrayList;

/**
 * 对数据库操作的包装
 */
public class DataHelper {

	/**
	 * 获取已收藏的测试题目
	 */
	public static ArrayList<TiBean> getSavedTis(Context context, int page,
			int type, int style) {
		ArrayList<TiBean> tis = new ArrayList<TiBean>();
		SavedTiDbHelper helper = new SavedTiDbHelper(context);
		Cursor cursor = helper.query(page, type);
		// Column positions 0 to 5 must match the column order of the query in SavedTiDbHelper.
		// Every bean gets the same caller-given style.
		while (cursor.moveToNext()) {
			TiBean item = new TiBean(false, style);
			item.helpId = cursor.getInt(0);// 收藏内容id
			item.tiId = cursor.getInt(1);
			item.biaoti = cursor.getString(2);
			item.shijian = cursor.getString(3);
			item.type = cursor.getInt(4);
			item.saveName = cursor.getString(5);// 收藏名称
			tis.add(item);
		}
		// The cursor is closed before its helper; an empty result still returns an empty list.
		cursor.close();
		helper.close();
		return tis;
	}

	/**
	 * 收藏
	 */
	public static void saveTi(Context context, TiBean bean) {
		SavedTiDbHelper helper = new SavedTiDbHelper(context);
		ContentValues values = new ContentValues();
		// helpId is not written. The delete methods go by helpId, which getSavedTis reads back
		// from column 0.
		values.put("tiid", bean.tiId);
		values.put("biaoti", bean.biaoti);
		values.put("savetime", bean.shijian);
		values.put("type", bean.type);
		values.put("savename", bean.saveName);
		helper.insert(values);
		helper.close();
	}

	/**
	 * 删除收藏内容
	 */
	public static void delTiItem(Context context, TiBean item) {
		SavedTiDbHelper dbHelper = new SavedTiDbHelper(context);
		// This deletes by the bean's helpId, the saved row's id, not by its tiId.
		dbHelper.del(item.helpId);
		dbHelper.close();
	}

	/**
	 * 删除取消收藏内容
	 */
	public static void delTiItem(Context context, int id) {
		SavedTiDbHelper dbHelper = new SavedTiDbHelper(context);
		dbHelper.del(id);
		dbHelper.close();
	}

	/**
	 * 删除全部收藏内容
	 */
	public static void delAllTiItem(Context context) {
		SavedTiDbHelper dbHelper = new SavedTiDbHelper(context);
		dbHelper.delAll();
		dbHelper.close();
	}

	/**
	 * 是否已收藏
	 */
	public static boolean isHave(Context context, int tiId) {
		SavedTiDbHelper helper = new SavedTiDbHelper(context);
		Cursor cursor = helper.query(tiId);
		int c = cursor.getCount();
		cursor.close();
		helper.close();
		// Any number of matching rows above zero counts as saved, so duplicate saves still give
		// true.
		return c != 0;
	}
}
