/*
 * Turns the cursor's current row into one object; DbOperator.queryList drops null results.
 */
package com.cx.ralrilia.database;

import android.database.Cursor;

public abstract interface RowMapper {
	public abstract Object mapRow(Cursor cursor);
}
