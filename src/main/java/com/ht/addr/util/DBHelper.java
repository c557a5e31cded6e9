/*
 * Gives the app one shared handle to the bundled address database. initDb sets the paths and opens
 * the database on a background thread. openDatabase copies the asset db/addrdb into the app's
 * databases folder on first use, then opens that copy.
 */
package com.ht.addr.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBHelper {
	static SQLiteDatabase database;
	static String filePath;
	static String pathStr;

	public static void initDb(final Context context) {
		// These paths must be set before openDatabase runs, because it reads both: filePath is the
		// copy's location and pathStr is its folder.
		filePath = "data/data/" + context.getPackageName() + "/databases/addrdb";
		pathStr = "data/data/" + context.getPackageName() + "/databases";
		final Handler handler = new Handler(context.getMainLooper());
		final Runnable callBack = new Runnable() {
			@Override
			public void run() {
			}
		};

		// Opening may copy a whole asset file, so it runs off the main thread. database stays null
		// until this finishes, and stays null if it fails.
		new Thread() {
			@Override
			public void run() {
				try {
					database = DBHelper.openDatabase(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.post(callBack);
			}
		}.start();

	}

	public static SQLiteDatabase openDatabase(Context context) {
		Log.d("filePath:", pathStr);

		File dbFile = new File(filePath);
		if (dbFile.exists()) {
			return SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		} else {
			// mkdir creates only the last folder. If it fails, for example because the folder
			// already exists, that is only logged and the copy is still tried.
			File path = new File(pathStr);
			if (path.mkdir()) {
				Log.d("创建成功:", filePath);

			} else {
				Log.d("创建失败:", filePath);
			}
		}
		// Copy the bundled database from assets, then open the copy
		try (InputStream is = context.getAssets().open("db/addrdb");
				FileOutputStream fos = new FileOutputStream(filePath)) {
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
			}
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// On this second call the file now exists, so it takes the open branch. A failed copy has
		// already returned null above.
		return DBHelper.openDatabase(context);
	}
}
