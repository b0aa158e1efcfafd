/*
 * Keeps one SQLite table of saved entries (ti id, title, save time, type, file name) with insert,
 * listing, paging, lookup by id and deletion. Every operation lazily opens a writable handle into
 * the shared db field, and close releases it so the next call reopens it. Cursors returned by the
 * query methods must be closed by the caller.
 */
package com.galnovel.fortunepsy;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class SavedTiDbHelper extends SQLiteOpenHelper
{
	public static final int VERSION = 1;
	public static final String TB_NAME = "psy_savedti";
	
	
	private SQLiteDatabase db;
	
	public SavedTiDbHelper(Context context) {
		// The table name doubles as the database name, and VERSION is passed as the schema
		// version.
		super(context, TB_NAME, null, VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer sb=new StringBuffer();
		sb.append("CREATE TABLE IF NOT EXISTS ")
		.append(TB_NAME)
		.append("(")
		.append("id").append(" integer primary key autoincrement ,")	// 保存ID
		.append("tiid").append(" integer, ")		// 题目ID
		.append("biaoti").append(" varchar,")		// 标题
		.append("savetime").append(" varchar,")	// 保存时间
		.append("type").append(" integer,")			// 题目类型
		.append("savename").append(" varchar")		// 保存文件名
		.append(")");
		db.execSQL(sb.toString());
		
		// Caches the handle received during creation so later calls skip getWritableDatabase.
		this.db=db;
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	public void insert(ContentValues cv){
		if(db==null)
			db=this.getWritableDatabase();
		db.insert(TB_NAME, null, cv);
	}
	
	public Cursor query(){
		if(db==null)
			db=this.getWritableDatabase();
		StringBuffer sb=new StringBuffer();
		sb.append("select * from ").append(TB_NAME);
		return db.rawQuery(sb.toString(),null);
	}

	public Cursor query(int offset,int pageSize){
		if(db==null)
			db=this.getWritableDatabase();
		StringBuffer sb=new StringBuffer();
		// Rows come newest first by the text order of savetime; offset 20 with pageSize 10 yields
		// rows 21 to 30.
		sb.append("select * from ").append(TB_NAME).append(" order by savetime desc limit ?,?");
		return db.rawQuery(sb.toString(),new String[]{String.valueOf(offset),String.valueOf(pageSize)});
	}
	
	public Cursor query(int id){
		if(db==null)
			db=this.getWritableDatabase();
		StringBuffer sb=new StringBuffer();
		sb.append("select * from ").append(TB_NAME).append(" where id = ?");
		return db.rawQuery(sb.toString(),new String[]{String.valueOf(id)});
	}
	
	public int del(int id){
		if(db==null)
			db=this.getWritableDatabase();
		// Returns the number of rows removed, 0 when no row has that id.
		return db.delete(TB_NAME, "id=?", new String[]{String.valueOf(id)});
	}
	public void delAll(){
		if(db==null)
			db=this.getWritableDatabase();
		// Removes every row while leaving the table in place.
		db.execSQL("delete from "+TB_NAME);
	}
	
	@Override
	public void close(){
		// Closes only the cached handle; db is cleared so later calls reopen the database.
		if(db!=null)
			db.close();
		db=null;
	}
}
