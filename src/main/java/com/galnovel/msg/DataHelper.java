/*
 * Moves MsgItemBean objects to and from the local message table kept by MsgDbHelper. Each method
 * opens its own helper, runs one query, insert or delete (or a loop of inserts), then closes the
 * helper, so no connection is kept between calls. Reads map cursor columns to bean fields by
 * position, while writes name the columns. Each read therefore depends on the column order of its
 * own query: the full query is read from index 1 and the paged one from index 0.
 */
package com.galnovel.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;

public class DataHelper {

	/**
	 * 获取数据库中所有数据
	 * 
	 * @param context
	 **/
	public static ArrayList<MsgItemBean> getMsgItems(Context context) {
		// Returns an empty list, not null, when no rows come back.
		ArrayList<MsgItemBean> items = new ArrayList<MsgItemBean>();
		MsgDbHelper dbHelper = new MsgDbHelper(context);
		Cursor cursor = dbHelper.query();
		while (cursor.moveToNext()) {
			MsgItemBean item = new MsgItemBean();
			// Fields are read by position, indexes 1 to 11, so this mapping must follow the column
			// order of MsgDbHelper.query(). Index 0 is not read.
			item.setId(cursor.getInt(1));
			item.setFromUserId(cursor.getInt(2));
			item.setFromUserName(cursor.getString(3));
			item.setUserId(cursor.getInt(4));
			item.setTalkId(cursor.getInt(5));
			item.setTalkListId(cursor.getInt(6));
			item.setContent(cursor.getString(7));
			item.setAddTime(cursor.getInt(8));
			// Saves store only the raw addTime, so the display text is rebuilt from it on every
			// load.
			item.setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(item.getAddTime()));
			item.setIsReplay(cursor.getInt(9));
			item.setFatherContent(cursor.getString(10));
			item.setType(cursor.getInt(11));
			items.add(item);
		}
		// The list is fully built before the cursor closes, so the returned beans do not depend on
		// it.
		cursor.close();
		dbHelper.close();
		return items;
	}

	/**
	 * 分页获取数据库中所有数据
	 * 
	 * @param context
	 **/
	public static ArrayList<MsgItemBean> getMsgItems(Context context,int start,int count) {
		ArrayList<MsgItemBean> items = new ArrayList<MsgItemBean>();
		MsgDbHelper dbHelper = new MsgDbHelper(context);
		// start and count go unchanged to the paged query. This cursor's fields are read from
		// index 0 to 10.
		Cursor cursor = dbHelper.query(start,count);
		while (cursor.moveToNext()) {
			MsgItemBean item = new MsgItemBean();
			item.setId(cursor.getInt(0));
			item.setFromUserId(cursor.getInt(1));
			item.setFromUserName(cursor.getString(2));
			item.setUserId(cursor.getInt(3));
			item.setTalkId(cursor.getInt(4));
			item.setTalkListId(cursor.getInt(5));
			item.setContent(cursor.getString(6));
			item.setAddTime(cursor.getInt(7));
			item.setAddTimeStr(PublicUtils.getPrettyTimeForPHPSimple(item.getAddTime()));
			item.setIsReplay(cursor.getInt(8));
			item.setFatherContent(cursor.getString(9));
			item.setType(cursor.getInt(10));
			items.add(item);
		}
		cursor.close();
		dbHelper.close();
		return items;
	}

	/**
	 * 保存数据库中单条数据
	 * 
	 * @param context
	 * @param item
	 **/
	public static void saveMsgItem(Context context, MsgItemBean item) {
		MsgDbHelper dbHelper = new MsgDbHelper(context);
		// Keys are the column names. addTimeStr is not written because loads derive it from
		// addTime.
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("fromUserId", item.getFromUserId());
		values.put("fromUserName", item.getFromUserName());
		values.put("userId", item.getUserId());
		values.put("talkId", item.getTalkId());
		values.put("talkListId", item.getTalkListId());
		values.put("content", item.getContent());
		values.put("addTime", item.getAddTime());
		values.put("isReplay", item.getIsReplay());
		values.put("fatherContent", item.getFatherContent());
		values.put("type", item.getType());
		dbHelper.insert(values);
		dbHelper.close();
	}

	/**
	 * 保存多条数据到数据库
	 * 
	 * @param context
	 * @param msgItems
	 **/
	public static void saveMsgItems(Context context,
			ArrayList<MsgItemBean> msgItems) {
		// One helper serves the whole batch, so n items make n inserts over one open helper. An
		// empty list opens and closes the helper without writing anything.
		MsgDbHelper dbHelper = new MsgDbHelper(context);
		for (int i = 0; i < msgItems.size(); i++) {
			MsgItemBean item = msgItems.get(i);
			ContentValues values = new ContentValues();
			values.put("id", item.getId());
			values.put("fromUserId", item.getFromUserId());
			values.put("fromUserName", item.getFromUserName());
			values.put("userId", item.getUserId());
			values.put("talkId", item.getTalkId());
			values.put("talkListId", item.getTalkListId());
			values.put("content", item.getContent());
			values.put("addTime", item.getAddTime());
			values.put("isReplay", item.getIsReplay());
			values.put("fatherContent", item.getFatherContent());
			values.put("type", item.getType());
			dbHelper.insert(values);
		}
		dbHelper.close();
	}

	/**
	 * 删除数据库中单条数据
	 * 
	 * @param context
	 * @param item
	 **/
	public static void delMsgItem(Context context, MsgItemBean item) {
		// Only the bean's id decides which row goes. Its other fields play no part.
		MsgDbHelper dbHelper = new MsgDbHelper(context);
		dbHelper.del(item.getId());
		dbHelper.close();
	}

	/**
	 * 删除数据库中单条数据
	 * 
	 * @param context
	 * @param id
	 **/
	public static void delMsgItem(Context context, int id) {
		// Same as the bean overload, for callers that hold only the id.
		MsgDbHelper dbHelper = new MsgDbHelper(context);
		dbHelper.del(id);
		dbHelper.close();
	}

	/**
	 * 删除数据库中所有数据
	 * 
	 * @param context
	 **/
	public static void delAllMsgItem(Context context) {
		MsgDbHelper dbHelper = new MsgDbHelper(context);
		dbHelper.delAll();
		dbHelper.close();
	}
	
	
	/**
	 * 数据是否存在
	 * 
	 * @param context
	 * @param id
	 **/
	public static boolean isHave(Context context, int id) {
		boolean isHave=false;
		MsgDbHelper dbHelper = new MsgDbHelper(context);
		// Looks up rows for the id and uses only their count. For example, count 0 gives false,
		// and 1 or more gives true.
		Cursor cursor=dbHelper.query(id);
		int count=cursor.getCount();
		cursor.close();
		dbHelper.close();
		isHave=count==0 ? false : true;
		return isHave;
	}

}
