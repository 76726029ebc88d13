/*
 * Turns one chat-table cursor row into a Profile for ChatRecordDao.loadChatRecords. It reads each
 * column by name and marks the result as stored.
 */
package com.cx.ralrilia.data;

import android.database.Cursor;

import com.cx.ralrilia.constant.DatabaseSource;
import com.cx.ralrilia.database.RowMapper;
import com.cx.ralrilia.model.Profile;

final class ChatRecordRowMapper implements RowMapper {

	final ChatRecordDao owner;

	ChatRecordRowMapper(ChatRecordDao owner) {
		this.owner = owner;
	}

	@Override
	public Object mapRow(Cursor cursor) {
		Profile profile = new Profile();
		// getColumnIndex returns -1 for a column the query did not select, and reading index -1
		// fails. Every column named here must therefore be in the result; loadChatRecords uses
		// select *.
		profile.setUserId(cursor.getString(cursor.getColumnIndex(DatabaseSource.USER_ID)));
		// ChatRecordDao stores LEVEL and SCORE as text, but they are read back here as int and
		// double, which relies on SQLite converting numeric text; for example, "3" is read as 3.
		profile.setLevel(cursor.getInt(cursor.getColumnIndex(DatabaseSource.LEVEL)));
		profile.setScore(cursor.getDouble(cursor.getColumnIndex(DatabaseSource.SCORE)));
		profile.setContent(cursor.getString(cursor.getColumnIndex(DatabaseSource.CONTENT)));
		profile.setImage(cursor.getString(cursor.getColumnIndex(DatabaseSource.IMAGE)));
		profile.setExtraInfo(cursor.getString(cursor.getColumnIndex(DatabaseSource.EXTRA_INFO)));
		profile.setTitle(cursor.getString(cursor.getColumnIndex(DatabaseSource.TITLE)));
		profile.setHobby(cursor.getString(cursor.getColumnIndex(DatabaseSource.HOBBY)));
		profile.setIntro(cursor.getString(cursor.getColumnIndex(DatabaseSource.INTRO)));
		profile.setDate(cursor.getString(cursor.getColumnIndex(DatabaseSource.DATE)));
		profile.setTag(cursor.getString(cursor.getColumnIndex(DatabaseSource.TAG)));
		profile.setExtra(cursor.getString(cursor.getColumnIndex(DatabaseSource.EXTRA)));
		// Marks the profile as loaded from the database.
		profile.setStored(Boolean.valueOf(true));
		return profile;
	}
}
