/*
 * SQLiteOpenHelper base that passes the name and version through with a null cursor factory, keeps
 * copies of its constructor arguments, and leaves onCreate and onUpgrade empty for subclasses to
 * fill in.
 */
package com.cx.ralrilia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG;
	private final Context context;
	private final String databaseName;
	private final SQLiteDatabase.CursorFactory cursorFactory;
	private final int version;
	private SQLiteDatabase cachedDatabase;
	private boolean opened;

	static {
		// The log tag comes from DatabaseHelper, not from this class.
		TAG = DatabaseHelper.class.getSimpleName();
	}

	public BaseDatabaseHelper(Context context, String databaseName,
			int version) {
		super(context, databaseName, null, version);
		this.cachedDatabase = null;
		this.opened = false;
		this.context = context;
		this.databaseName = databaseName;
		this.cursorFactory = null;
		this.version = version;
	}

	/**
	 * Empty, so a subclass that does not override it creates no tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}
