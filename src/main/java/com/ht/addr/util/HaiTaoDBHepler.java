package com.ht.addr.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Connection and query for DBService, on the region database that DBHelper copies from assets.
 */
public class HaiTaoDBHepler {
	private Context context;
	
	public HaiTaoDBHepler(Context context) {
		this.context=context;
	}
	
	public SQLiteDatabase getConnection() {
		return DBHelper.openDatabase(context);
	}
	
	public Cursor commonQuery(SQLiteDatabase db, String sql) {
		return db.rawQuery(sql, null);
	}
}
