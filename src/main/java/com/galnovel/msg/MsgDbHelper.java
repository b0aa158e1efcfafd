/*
 * Stores reply messages in a local SQLite table whose name is also the database name, and limits
 * every query to the logged-in user's id from UserInfoUtils.sUserInfo. Each data method opens a
 * writable database on first use and caches it in the database field. onCreate also fills that
 * field and close clears it, so the helper reopens on its next call after close. Queries return
 * raw cursors that the caller has to close. Version 2 added the type column, which onUpgrade adds
 * to version 1 databases.
 */
package com.galnovel.msg;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galnovel.login.utils.UserInfoUtils;

class MsgDbHelper extends SQLiteOpenHelper {
	public static final int OLDVERSION = 1 ;
	/**
	 * Raising VERSION makes SQLiteOpenHelper call onUpgrade on existing databases, and onUpgrade
	 * only handles an old version equal to OLDVERSION.
	 */
	public static final int VERSION = 2 ;
	private SQLiteDatabase database ;
	public static final String TB_NAME = "huati_msgs" ;
	public MsgDbHelper(Context context) {
		super(context, TB_NAME, null, VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer buffer = new StringBuffer() ;
		buffer.append("CREATE TABLE IF NOT EXISTS ").append(TB_NAME).append("(")
		.append("id").append(" integer primary key,")
		.append("fromUserId").append(" integer,")
		.append("fromUserName").append(" varchar,")
		.append("userId").append(" integer,")
		.append("talkId").append(" integer,")
		.append("talkListId").append(" integer,")
		.append("content").append(" text,")
		.append("addTime").append(" integer,")
		.append("isReplay").append(" integer,")
		.append("fatherContent").append(" text,")
		.append("type").append(" integer")
		.append(")") ;
		db.execSQL(buffer.toString());
		database = db ;
	}
	public void insert(ContentValues values){
		if(database == null){
			database = getWritableDatabase() ;
		}
		database.insert(TB_NAME, null, values) ;
	}
	//获取所有消息
	public Cursor query() {
		if(database == null){
			database = getWritableDatabase() ;
		}
		StringBuffer buffer = new StringBuffer() ;
		buffer.append("select * from ").append(TB_NAME).append(" where ")
		.append("userId").append(" = ?") ;
		Cursor cursor = database.rawQuery(buffer.toString(),new String[]{String.valueOf(UserInfoUtils.sUserInfo.getUserId())});
		return cursor ;
	}
	/**
	 * Returns one page of the current user's rows, ordered by descending id, with offset and
	 * pageSize bound into limit ?,?; offset 20 with pageSize 10 yields the 21st to 30th rows in
	 * that order.
	 */
	public Cursor query(int offset,int pageSize){
		if(database == null){
			database = getWritableDatabase() ;
		}
		StringBuffer buffer = new StringBuffer() ;
		buffer.append("select * from ").append(TB_NAME).append(" where ")
		.append("userId").append(" = ? ")
		.append(" order by ").append("id").append(" desc")
		.append(" limit ?,?") ;
		Cursor cursor = database.rawQuery(buffer.toString(),new String[]{String.valueOf(UserInfoUtils.sUserInfo.getUserId()),
				String.valueOf(offset),String.valueOf(pageSize)});
		return cursor ;
	}
	/**
	 * Matches the given value against the id column together with the current user's id, so a row
	 * belonging to another user gives an empty cursor.
	 */
	public Cursor query(int talkListId){
		if(database == null){
			database = getWritableDatabase() ;
		}
		StringBuffer buffer = new StringBuffer() ;
		buffer.append("select * from ").append(TB_NAME).append(" where ").append("id")
		.append(" = ? and ").append("userId").append(" = ?") ;
		Cursor cursor = database.rawQuery(buffer.toString(),new String[]{String.valueOf(talkListId),String.valueOf(UserInfoUtils.sUserInfo.getUserId())});
		return cursor ;
	}
	/**
	 * Deletes by id alone, without the userId filter that the queries apply.
	 */
	public void del(int id){
		if(database == null){
			database = getWritableDatabase() ;
		}
		database.delete(TB_NAME, "id"+"=?", new String[]{String.valueOf(id)});
	}
	/**
	 * Empties the whole table, including rows of every user.
	 */
	public void delAll(){
		if(database == null){
			database = getWritableDatabase() ;
		}
		StringBuffer buffer = new StringBuffer() ;
		buffer.append("delete from ").append(TB_NAME);
		database.execSQL(buffer.toString());
	}
	@Override
	public void close() {
		if(database != null){
			database.close();
		}
		// Clearing the field makes the next data call reopen through getWritableDatabase.
		database = null ;
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Adds the type column and sets it to 0 on all existing rows; any other old version is
		// left unchanged.
		if(oldVersion == OLDVERSION){
			StringBuffer buffer = new StringBuffer() ;
			buffer.append("alter table ").append(TB_NAME).append(" add ");
			buffer.append("type").append(" integer") ;
			db.execSQL(buffer.toString());
			StringBuffer updateBuffer = new StringBuffer() ;
			updateBuffer.append("update ").append(TB_NAME).append(" set ");
			updateBuffer.append("type").append(" = 0") ;
			db.execSQL(updateBuffer.toString());
		}
	}
}
