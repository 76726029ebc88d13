/*
 * Reads and writes the chat list table in the per-user database. getInstance must run first,
 * because its constructor sets the static database that every static method uses. Once instance is
 * set, later calls return it unchanged and keep the database chosen from the first context. The
 * save methods copy only the fields that are present into ContentValues. saveChatRecords inserts a
 * batch inside one transaction, saveMessage and saveNotice replace single rows, and
 * loadChatRecords maps the rows back to Profile objects, newest first.
 */
package com.cx.ralrilia.data;

import android.content.ContentValues;
import android.content.Context;

import com.cx.ralrilia.constant.DatabaseSource;
import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.database.DbOperator;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.Profile;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChatRecordDao {
	/**
	 * Static and set only by the constructor. It stays null until getInstance has run, so a static
	 * method called earlier hands null to DbOperator.
	 */
	private static DatabaseHelper database = null;
	public static ChatRecordDao instance = null;

	private ChatRecordDao(Context context) {
		database = DatabaseHelper.getInstance(context, DatabaseHelper.getUserDbKey(context));
	}

	public static ChatRecordDao getInstance(Context context) {
		if (instance == null) {
			instance = new ChatRecordDao(context);
		}
		return instance;
	}

	/**
	 * Each Profile becomes one inserted row, and any field that DataUtils.hasValue rejects is left
	 * out of that row. All inserts share one transaction, which is committed after the loop; an
	 * empty list begins and commits a transaction with no rows.
	 */
	public static void saveChatRecords(List<Profile> profiles) {
		DbOperator operator = DbOperator.newInstance(database, false);
		operator.beginTransaction();
		for (int i = 0; i < profiles.size(); i++) {
			Profile profile = profiles.get(i);
			ContentValues values = new ContentValues();
			if (DataUtils.hasValue(profile.getUserId())) {
				values.put(DatabaseSource.USER_ID,DataUtils.asText(profile.getUserId()));
			}
			if (DataUtils.hasValue(profile.getLevel())) {
				// Level and score are numbers turned into text by string concatenation before
				// asText is applied; for example, level 3 becomes "3".
				values.put(DatabaseSource.LEVEL,DataUtils.asText(profile.getLevel()+""));
			}
			if (DataUtils.hasValue(profile.getScore())) {
				values.put(DatabaseSource.SCORE,DataUtils.asText(profile.getScore()+""));
			}
			if (DataUtils.hasValue(profile.getContent())) {
				values.put(DatabaseSource.CONTENT, DataUtils.asText(profile.getContent()));
			}
			if (DataUtils.hasValue(profile.getImage())) {
				values.put(DatabaseSource.IMAGE, DataUtils.asText(profile.getImage()));
			}
			if (DataUtils.hasValue(profile.getExtraInfo())) {
				values.put(DatabaseSource.EXTRA_INFO,DataUtils.asText(profile.getExtraInfo()));
			}
			if (DataUtils.hasValue(profile.getTitle())) {
				values.put(DatabaseSource.TITLE, DataUtils.asText(profile.getTitle()));
			}
			if (DataUtils.hasValue(profile.getHobby())) {
				values.put(DatabaseSource.HOBBY, DataUtils.asText(profile.getHobby()));
			}
			if (DataUtils.hasValue(profile.getIntro())) {
				values.put(DatabaseSource.INTRO, DataUtils.asText(profile.getIntro()));
			}
			if (DataUtils.hasValue(profile.getDate())) {
				values.put(DatabaseSource.DATE,DataUtils.asText(profile.getDate()));
			}
			if (DataUtils.hasValue(profile.getTag())) {
				values.put(DatabaseSource.TAG, DataUtils.asText(profile.getTag()));
			}
			operator.insertWithinTransaction(DatabaseSource.CHAT_TABLE, values);
		}
		operator.commitTransaction();
	}

	/**
	 * Builds one row from an incoming message and stores it with replaceRow. USER_ID is the part
	 * of the sender before the first '@', so "u100@host/res" gives "u100". TAG holds the userId
	 * argument.
	 */
	public static void saveMessage(IMMessage message, String userId) {
		DbOperator operator = DbOperator.newInstance(database, false);
		ContentValues values = new ContentValues();
		if (DataUtils.hasValue(message.getFrom())) {
			String[] s1 = message.getFrom().split("@");
			String userId2 = s1[0];
			values.put(DatabaseSource.USER_ID, DataUtils.asText(userId2));
		}
		if (DataUtils.hasValue(message.getContent())) {
			values.put(DatabaseSource.CONTENT,DataUtils.asText(message.getContent()));
		}
		if (DataUtils.hasValue(message.getImage())) {
			values.put(DatabaseSource.IMAGE,DataUtils.asText(message.getImage()));
		}
		if (DataUtils.hasValue(message.getTitle())) {
			values.put(DatabaseSource.TITLE,DataUtils.asText(message.getTitle()));
		}
		// Current time in whole seconds, formed by integer division; for example, 1234567 ms
		// becomes "1234".
		String date = System.currentTimeMillis() / 1000L + "";
		values.put(DatabaseSource.DATE, date);
		values.put(DatabaseSource.TAG, userId);
		operator.replaceRow(DatabaseSource.CHAT_TABLE, values);
	}

	/**
	 * When the setting has no content, CONTENT falls back to setting.getDefaultContent(). tag is
	 * put into the row without any check, unlike the other fields.
	 */
	public static void saveNotice(Setting setting, String userId,String tag) {
		DbOperator operator = DbOperator.newInstance(database, false);
		ContentValues values = new ContentValues();
		if(DataUtils.hasValue(userId)){
			values.put(DatabaseSource.USER_ID,DataUtils.asText(userId));
		}
		if(DataUtils.hasValue(setting.getContent())){
			values.put(DatabaseSource.CONTENT,DataUtils.asText(setting.getContent()));	
		}else{
			values.put(DatabaseSource.CONTENT,DataUtils.asText(setting.getDefaultContent()));
		}
		if(DataUtils.hasValue(setting.getImage())){
			values.put(DatabaseSource.IMAGE,DataUtils.asText(setting.getImage()));
		}
		if(DataUtils.hasValue(setting.getTitle())){
			values.put(DatabaseSource.TITLE,DataUtils.asText(setting.getTitle()));
		}
		if(DataUtils.hasValue(setting.getDate())){
			values.put(DatabaseSource.DATE,DataUtils.asText(setting.getDate()));
		}
		if(DataUtils.hasValue(setting.getExtra())){
			values.put(DatabaseSource.EXTRA,DataUtils.asText(setting.getExtra()));
		}
		values.put(DatabaseSource.TAG, tag);
		operator.replaceRow(DatabaseSource.CHAT_TABLE, values);
	}

	/**
	 * Returns every chat row ordered by chatDate, newest first, with each row mapped by
	 * ChatRecordRowMapper.
	 */
	public final List<Profile> loadChatRecords() {
		DbOperator operator = DbOperator.newInstance(database, false);
		ArrayList<Profile> profiles = new ArrayList<Profile>();
		return	operator.queryList(new ChatRecordRowMapper(ChatRecordDao.this),
						"select * from " + DatabaseSource.CHAT_TABLE + " order by chatDate desc ", null);
	}

	/**
	 * Deletes every chat row whose USER_ID equals userId.
	 */
	public static void deleteByUser(String userId) {
		DbOperator.newInstance(database, false).deleteWhereEquals(DatabaseSource.CHAT_TABLE, DatabaseSource.USER_ID, userId);
	}

	public static void clearChatRecords() {
		DbOperator.newInstance(database, false).deleteAll(DatabaseSource.CHAT_TABLE);
	}

	/**
	 * Handles only two field names. "name" writes fieldValue into EXTRA and "img" writes it into
	 * CONTENT, for every row with that USER_ID. Any other name changes nothing.
	 */
	public static void updateField(String userId, String fieldValue, String fieldname) {
		DbOperator operator = DbOperator.newInstance(database, false);
		ContentValues values = new ContentValues();
		if ("name".equals(fieldname)) {
			values.put(DatabaseSource.EXTRA, fieldValue);
			// userId is bound to the "=?" placeholder; String.valueOf turns a null id into the
			// text "null".
			operator.updateWhere(DatabaseSource.CHAT_TABLE, values, new StringBuilder(String.valueOf(DatabaseSource.USER_ID)).append("=?").toString(), new String[] { new StringBuilder(String.valueOf(userId)).toString() });
		} else if ("img".equals(fieldname)) {
			values.put(DatabaseSource.CONTENT, fieldValue);
			operator.updateWhere(DatabaseSource.CHAT_TABLE, values, new StringBuilder(String.valueOf(DatabaseSource.USER_ID)).append("=?").toString(), new String[] { new StringBuilder(String.valueOf(userId)).toString() });
		}
	}
}
