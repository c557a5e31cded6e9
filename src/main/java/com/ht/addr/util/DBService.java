/*
 * Reads rows of an address-database table through HaiTaoDBHepler and turns each row into an
 * Address.
 */
package com.ht.addr.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ht.addr.model.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBService {

	SQLiteDatabase conn = null;
	HaiTaoDBHepler helper;
	public DBService(Context c){
		helper= new HaiTaoDBHepler(c);
	}
	/**
	 * Synchronized because conn is a shared field that each call reassigns and closes. A null or
	 * empty where selects the whole table; otherwise the text is appended as-is after WHERE.
	 */
	public synchronized List<Address> findList(String tableName,String where) {
		conn = helper.getConnection();
		Cursor cursor = null;
		String sql = "";
		List<Address> ls = new ArrayList<>();
		try {
			if (where == null || where.equals("")) {
				sql = "SELECT * FROM " + tableName;
			} else
				sql = "SELECT * FROM " + tableName + " where " + where;
			cursor = helper.commonQuery(conn, sql);

			while (cursor.moveToNext()) {
				// Columns go into a map keyed by column name, so any column the table lacks leaves
				// that Address field null.
				Map<String, String> p = new HashMap<String, String>();

				for (int j = 0; j < cursor.getColumnCount(); ++j) {
					int index = cursor.getColumnIndex(cursor.getColumnName(j));

					if (index >= 0)
						p.put(cursor.getColumnName(j), cursor.getString(index));
				}
				Address c = new Address(p.get("regionId"),
						p.get("regionCode"), p.get("regionPcode"),
						p.get("regionName"), p.get("regionInitial"),
						p.get("regionLevel"));

				ls.add(c);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			conn.close();
			if(cursor!=null)
				cursor.close();
		}
		return ls;
	}
}
