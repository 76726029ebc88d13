/*
 * Wraps a DatabaseHelper with one-call insert, update, delete and query methods that fetch a
 * database from helper.getDatabase(), keep it in the shared db field, and turn exceptions into a
 * default result. The autoClose flag, fixed at construction, decides whether each call closes that
 * database and its cursor in finally. The transaction methods must run in order: beginTransaction,
 * then insertWithinTransaction as often as needed, then commitTransaction.
 */
package com.cx.ralrilia.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class DbOperator {
	private DatabaseHelper helper;
	protected String idColumn = "_id";
	// When false, the cursor and database are closed after every call.
	private boolean autoClose = false;
	/**
	 * Shared by every method and overwritten on each call; closeCursorAndDb closes whatever it
	 * last held.
	 */
	private SQLiteDatabase db = null;

	private DbOperator() {
	}

	private DbOperator(DatabaseHelper helper, boolean autoClose) {
		this.helper = helper;
		this.autoClose = autoClose;
	}

	public static DbOperator newInstance(DatabaseHelper helper,
			boolean autoClose) {
		return new DbOperator(helper, autoClose);
	}

	/**
	 * SQLiteDatabase.replace returns -1 when it fails internally, while an exception caught here
	 * returns 0, so callers may see either value on failure.
	 */
	public final long replaceRow(String tableName, final ContentValues values) {
		try {
			db = helper.getDatabase();
			return db.replace(tableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (!autoClose) {
				closeCursorAndDb(null);
			}
		}
	}

	public final long insertRow(String tableName, final ContentValues values) {
		try {
			db = helper.getDatabase();
			return db.insert(tableName, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (!autoClose) {
				closeCursorAndDb(null);
			}
		}
	}

	public final void beginTransaction() {
		db = helper.getDatabase();
		db.beginTransaction();
	}

	/**
	 * Uses db as beginTransaction left it and never closes it; called first, db is null or is
	 * whatever database an earlier call last stored there.
	 */
	public final long insertWithinTransaction(String tableName,
			final ContentValues values) {
		return db.insert(tableName, null, values);
	}

	/**
	 * Marks success, ends the transaction and closes the database whatever autoClose says; the
	 * inserts are committed only if this runs.
	 */
	public final void commitTransaction() {
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public final int deleteWhereEquals(String tableName, String columnEquals,
			String value) {
		try {
			db = helper.getDatabase();
			// Only the value is bound. For example, ("contacts", "userId", "42") deletes where
			// userId=? with "42".
			return db.delete(tableName, columnEquals + "=?",
					new String[] { value });
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (!autoClose) {
				closeCursorAndDb(null);
			}
		}
	}

	public final int deleteWhere(String tableName, String whereClause,
			String[] argsArray) {
		try {
			db = helper.getDatabase();
			return db.delete(tableName, whereClause, argsArray);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (!autoClose) {
				closeCursorAndDb(null);
			}
		}
	}

	public final void deleteAll(String tableName) {
		try {
			db = helper.getDatabase();
			db.delete(tableName, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeCursorAndDb(null);
			}
		}
	}

	public final int updateById(String tableName, String id, ContentValues values) {
		try {
			db = helper.getDatabase();
			return db.update(tableName, values, idColumn + "=?",
					new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (!autoClose) {
				closeCursorAndDb(null);
			}
		}
	}
	public final int updateByDynamicId(String tableName, String id,
			ContentValues values) {
		try {
			db = helper.getDatabase();
			return db.update(tableName, values, "dynamic_id=?", new String[] { id });
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (!autoClose) {
				closeCursorAndDb(null);
			}
		}
	}


	public final int updateWhere(String tableName, ContentValues values,
			String whereClause, String[] argsArray) {
		try {
			db = helper.getDatabase();
			return db.update(tableName, values, whereClause, argsArray);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeCursorAndDb(null);
			}
		}
		return 0;
	}

	public final List queryList(final RowMapper rowmapper, String queryString,
			String[] params) {
		// list stays null until rawQuery succeeds, so a failing query returns null, and a failure
		// inside the loop returns the rows mapped so far.
		List list = null;
		Cursor cursor = null;
		try {
			db = helper.getDatabase();
			if (db == null) {
				return new ArrayList();
			}
			cursor = db.rawQuery(queryString, params);
			list = new ArrayList();
			while (cursor.moveToNext()) {
				cursor.getPosition();
				Object bean = rowmapper.mapRow(cursor);
				// Rows that the mapper turns into null are left out.
				if (null != bean) {
					list.add(bean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeCursorAndDb(cursor);
			}
		}
		return list;
	}

	public final String queryString(String sql, String[] value) {
		String result = null;
		Cursor cursor = null;
		try {
			db = helper.getDatabase();
			// Reads column 0 of the first row only; with no rows or on error, the result stays
			// null.
			cursor = db.rawQuery(sql, value);
			while (cursor.moveToNext()) {
				result = cursor.getString(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeCursorAndDb(cursor);
			}
		}
		return result;
	}

	public final Integer queryCount(String sql, String[] value) {
		Cursor cursor = null;
		try {
			db = helper.getDatabase();
			// Wraps the query as a subquery, e.g. "select _id from contacts" becomes "select
			// count(*) from (select _id from contacts)"; the return inside the loop still runs the
			// finally close.
			cursor = db.rawQuery("select count(*) from (" + sql + ")", value);
			while (cursor.moveToNext()) {
				return cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeCursorAndDb(cursor);
			}
		}
		return 0;
	}

	/**
	 * Closes the shared db field, so with autoClose false each later call must fetch a fresh
	 * database.
	 */
	private void closeCursorAndDb(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

	public final int queryInt(String tableName, String[] columns, String whereClause,
			String[] params) {
		// Defaults to 1, not 0, so an empty result and an error both yield 1; only columns[0] is
		// read, so columns must hold at least one name.
		int value = 1;
		Cursor cursor = null;
		try {
			db = helper.getDatabase();
			cursor = db.query(tableName, columns, whereClause, params, null,
					null, null);
			while (cursor.moveToNext()) {
				value = cursor.getInt(cursor.getColumnIndex(columns[0]));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (!autoClose) {
				closeCursorAndDb(cursor);
			}
		}
		return value;
	}
}
