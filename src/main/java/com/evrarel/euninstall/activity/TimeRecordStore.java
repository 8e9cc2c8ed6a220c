/*
 * Stores start and end times as rows in the "domo_time" table, using the database helper inherited
 * from DatabaseManager.
 */
package com.evrarel.euninstall.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrarel.eframe.DatabaseManager;

public class TimeRecordStore extends DatabaseManager {

	public TimeRecordStore(Context pcontext) {
		super(pcontext);
	}

	/**
	 * Returns the new row id narrowed to int; SQLiteDatabase.insert gives -1 when the insert
	 * fails, and that value passes through unchanged.
	 */
	public int insertRecord(long start, long end) {
		ContentValues values = new ContentValues();
		values.put("domo_start_time", start);
		values.put("domo_end_time", end);
		SQLiteDatabase db = helper.getWritableDatabase();
		return (int) db.insert("domo_time", null, values);
	}
}
