/*
 * Opens or creates a SQLite file in a directory on external storage and brings its schema to the
 * wanted version through the subclass's onCreate or onUpgrade, inside one transaction. The open
 * writable handle is cached, and later calls return it directly. Calls are synchronized, and
 * isInitializing marks the span in which a handle is being opened.
 */
package com.cx.ralrilia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ralrilia.chat.R;

import java.io.File;

public abstract class ExternalStorageDatabaseHelper {
	private static final String TAG = ExternalStorageDatabaseHelper.class.getSimpleName();
    private final Context context;
    private final String databaseName;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final int version;
    private SQLiteDatabase db = null;
    private boolean isInitializing = false;

    public abstract void onCreate(SQLiteDatabase db);
    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public ExternalStorageDatabaseHelper(Context context, String databaseName,
                           int version) {
        // Version 0 is how a new file is recognised (oldVersion 0 runs onCreate), so the wanted
        // version must be at least 1.
        if (version <= 0) {
            throw new IllegalArgumentException("Version must be >= 1, was " + version);
        }
        this.context = context;
        this.databaseName = databaseName;
        this.cursorFactory = null;
        this.version = version;
    }

    public final synchronized SQLiteDatabase getWritableDatabase() {
       SQLiteDatabase result = null;
    	// A cached handle is reused only while it is open and writable; otherwise a new one is
    	// opened below.
    	if (db != null && db.isOpen() && !db.isReadOnly()) {
            result = db;
        }else{
            // A call made while opening, for example from onCreate or onUpgrade, reaches here and
            // throws.
            if (isInitializing) {
                throw new IllegalStateException("getWritableDatabase called recursively");
            }
            boolean success = false;
            try {
                isInitializing = true;
                // With no name, the database lives in memory only.
                if (databaseName == null) {
                    result = SQLiteDatabase.create(null);
                }else{
                    // 数据库文件放在外部存储上
                    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    	String databaseFilename = databaseName;
                    	String dbPath = "";
                    	if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    		 // The directory is the external storage root followed by the two
                    		 // string resources and a slash. Missing directories are created, and
                    		 // the file name is appended after them.
                    		 String dbPath1 = context.getString(R.string.db_data_path);
                             String dbPath2 = context.getString(R.string.db_file_dir);
                             dbPath2 = dbPath2 + "/";
                             dbPath1 = dbPath1 + dbPath2;
                             dbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + dbPath1;
                             File dirFile1 = new File(dbPath);
                             if (!dirFile1.exists()) {
                            	 dirFile1.mkdirs();
                             }
                    	}
                    	File databaseFile = new File(dbPath + databaseFilename);
	                		result = SQLiteDatabase.openOrCreateDatabase(databaseFile.getPath(), cursorFactory);
                    }else{
                    	 result = getWritableDatabase();
                    }  
                }
                int oldVersion = result.getVersion();
                // For a new file (0), onCreate runs; when the wanted version is higher, onUpgrade
                // runs; when it is lower, neither runs but the version is still overwritten. For
                // example, a file at 2 with 3 wanted gets onUpgrade(db, 2, 3) and then version 3.
                if (oldVersion != version) {
                    result.beginTransaction();
                    try {
                        if (oldVersion == 0) {
                            onCreate(result);
                        } else if (version > oldVersion) {
                            onUpgrade(result, oldVersion, version);
                        }
                        result.setVersion(version);
                        // If onCreate or onUpgrade throws, this line is skipped, so endTransaction
                        // rolls back the changes and the stored version.
                        result.setTransactionSuccessful();
                    } finally {
                        result.endTransaction();
                    }
                }
                success = true;
            } catch(Exception e){
            	// Exceptions are printed and not rethrown.
            	e.printStackTrace();
            }finally {
                isInitializing = false;
                // On success, the previous handle is closed and replaced by the new one; on
                // failure, the new one is closed and the cache is left as it was.
                if (success) {
                    if (db != null) {
                        try {
                            db.close();
                        } catch (Exception e) {
                        }
                    }
                    db = result;
                }else{
                    if (result != null)
                        result.close();
                }
            }
           
        }
    	return result;
    }
}
