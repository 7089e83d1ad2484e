/*
 * Opens ShangJiDB.db at version 1 and, on first creation only, builds a shangji table with an
 * autoincrement id and a searchKeyWord text column.
 */
package com.teldabex.silingnongpin.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBShangJi extends SQLiteOpenHelper {

	public DBShangJi(Context context) {
		super(context, "ShangJiDB.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table shangji("
				+ "id Integer primary key autoincrement,"
				+ "searchKeyWord varchar)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
