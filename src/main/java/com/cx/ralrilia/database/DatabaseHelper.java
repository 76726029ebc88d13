/*
 * Shares one DatabaseHelper that opens the writable database named by the latest owner id, at
 * version 6, through ImDatabaseHelper when external storage is mounted and AppDatabaseHelper
 * otherwise.
 */
package com.cx.ralrilia.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

public final class DatabaseHelper {
	private static DatabaseHelper instance = null;
	private int dbVersion = 6;
	private Context appContext = null;
	private String ownerId;

	private DatabaseHelper(Context context) {
		this.appContext = context;
	}

	public static DatabaseHelper getInstance(Context ctx, String rdbmsDbName) {
		if (null == instance) {
			instance = new DatabaseHelper(ctx);
		}
		// Overwritten on every call, so getDatabase opens whichever name the latest caller gave,
		// while the Context is kept from the first call only.
		instance.ownerId = rdbmsDbName;
		return instance;
	}
	
	public static String getUserDbKey(Context ctx) {
		SharedPreferences setPre = ctx.getSharedPreferences("eim_login_set",
				Context.MODE_PRIVATE);
		String conJid = setPre.getString("userId", null);
		String dbVersion = "1.0";
		// A missing userId becomes "null": no login gives "null1.0", and userId 42 gives "421.0".
		return String.valueOf(conJid) + dbVersion;
	}

	public final SQLiteDatabase getDatabase() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			return new ImDatabaseHelper(appContext, ownerId, dbVersion).getWritableDatabase();
		}
		return new AppDatabaseHelper(appContext, ownerId, dbVersion).getWritableDatabase();
	}
	
}
