/*
 * Creates the app's SQLite schema from CommonUtils.CREATE_SQL_STATEMENTS on first open. When
 * DATABASE_VERSION rises, it replays UPGRADE_SQL_STATEMENTS for each step between the old and new
 * versions.
 */
package com.evrarel.eframe;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


/**
 * 
 * Function: 数据库创建或者更新类.
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "example_eUninstall.db"; // 数据库名.
	/**
	 * Raising this number makes the helper call onUpgrade on an existing database; for example,
	 * going from 1 to 3 runs rows 0 and 1.
	 */
	private static final int DATABASE_VERSION = 1; // 数据库版本号.

	
	final DatabaseManager manager;
	
	DatabaseHelper(DatabaseManager manager, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.manager = manager;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String createStatement : CommonUtils.CREATE_SQL_STATEMENTS) {
			db.execSQL(createStatement);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String[][] upgradeStatements = CommonUtils.UPGRADE_SQL_STATEMENTS;
		// each version step runs the statements stored one row below it
		for (int i = oldVersion; i < newVersion; i++) {
			for (String upgradeStatement : upgradeStatements[i - 1]) {
				db.execSQL(upgradeStatement);
			}
		}
	}

}
