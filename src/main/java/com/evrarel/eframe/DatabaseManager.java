/*
 * Owns one lazily created DatabaseHelper and the database it opens. open does nothing while a
 * helper exists, and close releases both and clears the helper, so a later open starts afresh.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 
 * Function: 数据库操作类.
 *
 */
public class DatabaseManager {
	SQLiteDatabase database;// 实例化SQLiteDatabase
	public DatabaseHelper helper;
	private Context context;// 记录你是那个Activity调用的
	
	public DatabaseManager(Context context) {
		this.context = context;
	}
	
	private Context getContext() {
		return context;
	}

	public void open() {// 创建或打开一个SQLiteDatabase
		if (helper == null) {
			helper = new DatabaseHelper(this,getContext());
			database = helper.getReadableDatabase(); 
		}
	}
	
	public void close() {// 关闭SQLiteDatabase
		if (null != helper) {
			database.close();
			helper.close();
			helper = null;
		}
	}
}
