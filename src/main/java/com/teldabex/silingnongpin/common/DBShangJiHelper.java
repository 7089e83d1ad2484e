/*
 * Stores and reads search keywords in the shangji table that DBShangJi creates. Each method opens
 * a writable database, does one insert, sorted query or full delete, then closes it, so no
 * connection outlives a call. quaryAll returns keywords in ascending searchKeyWord order, building
 * each SearchShangJi from the keyword alone; an empty table gives an empty list.
 * insertSearchShangJi adds a row even when the same keyword is already stored.
 */
package com.teldabex.silingnongpin.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldabex.silingnongpin.bean.SearchShangJi;

import java.util.ArrayList;
import java.util.List;

public class DBShangJiHelper {

	Context context;
	DBShangJi db;
	public DBShangJiHelper(Context context) {
		this.context = context;
		db = new DBShangJi(context);
	}

	public void insertSearchShangJi(SearchShangJi shangji) {
		// 获取数据库对象
		SQLiteDatabase sd = db.getWritableDatabase();
		// 创建ContentValues存值
		ContentValues values = new ContentValues();
		values.put("searchKeyWord", shangji.getSearchKeyWord());
		// 将数据插入到shangji表内
		sd.insert("shangji", null, values);
		sd.close();
	}

	public List<SearchShangJi> quaryAll() {
		SQLiteDatabase sd = db.getWritableDatabase();
		Cursor cursor = sd.query("shangji", null, null, null, null, null,
				"searchKeyWord");
		SearchShangJi shangji;
		List<SearchShangJi> list = new ArrayList<SearchShangJi>();
		while (cursor.moveToNext()) {
			int shangjiId = cursor.getInt(cursor.getColumnIndex("id"));
			String searchKeyWord = cursor.getString(cursor.getColumnIndex("searchKeyWord"));
			shangji = new SearchShangJi(searchKeyWord);
			list.add(shangji);
		}
		cursor.close();
		sd.close();
		return list;
	}

	public void deleteAll() {
		SQLiteDatabase sd = db.getWritableDatabase();
		sd.delete("shangji", null, null); 
		sd.close();
	}
}
