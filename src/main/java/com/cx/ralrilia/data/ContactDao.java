/*
 * Keeps the contacts list in the per-user database. getInstance must run first, because its
 * constructor sets the static database that every static method uses, and later calls keep the
 * first context's database. saveContacts writes each FriendInfo as a row inside one transaction,
 * loadContacts reads every row back through ContactRowMapper, and the other two methods delete
 * rows.
 */
package com.cx.ralrilia.data;

import android.content.ContentValues;
import android.content.Context;

import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.database.DbOperator;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public final class ContactDao {
	private static DatabaseHelper database = null;
	public static ContactDao instance = null;

	private ContactDao(Context context) {
		database = DatabaseHelper.getInstance(context, DatabaseHelper.getUserDbKey(context));
	}

	public static ContactDao getInstance(Context context) {
		if (instance == null) {
			instance = new ContactDao(context);
		}
		return instance;
	}

	/**
	 * Only fields accepted by DataUtils.hasValue are written. The literal column names must stay
	 * identical to the names ContactRowMapper reads, such as "orientheadImg" and "sortletters".
	 */
	public static void saveContacts(ArrayList<FriendInfo> friends) {
		DbOperator operator = DbOperator.newInstance(database, false);
		operator.beginTransaction();
		for (int i = 0; i < friends.size(); i++) {
			FriendInfo friend = friends.get(i);
			ContentValues values = new ContentValues();

			if (DataUtils.hasValue(friend.getOrientHeadImg())) {
				values.put("orientheadImg",DataUtils.asText(friend.getOrientHeadImg()));
			}
			if (DataUtils.hasValue(friend.getFromWhere())) {
				values.put("fromWhere",DataUtils.asText(friend.getFromWhere()));
			}
			if (DataUtils.hasValue(friend.getHeadImg())) {
				values.put("headImg",DataUtils.asText(friend.getHeadImg()));
			}
			if (DataUtils.hasValue(friend.getDistance())) {
				values.put("distance",DataUtils.asText(friend.getDistance()));
			}
			if (DataUtils.hasValue(friend.getNickname())) {
				values.put("nickname",DataUtils.asText(friend.getNickname()));
			}
			if (DataUtils.hasValue(friend.getSortLetters())) {
				values.put("sortletters",DataUtils.asText(friend.getSortLetters()));
			}
			if (DataUtils.hasValue(friend.getUserId())) {
				values.put("userId",DataUtils.asText(friend.getUserId()));
			}
			if (DataUtils.hasValue(friend.getSex())) {
				values.put("sex", DataUtils.asText(friend.getSex()));
			}
			operator.insertWithinTransaction("contacts", values);
		}
		// A single commit after the loop covers every row inserted for the list.
		operator.commitTransaction();
	}

	/**
	 * The query has no order clause, so rows come back in whatever order SQLite returns them.
	 */
	public final List<FriendInfo> loadContacts() {
		DbOperator operator = DbOperator.newInstance(database, false);
		ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
		return operator.queryList(new ContactRowMapper(ContactDao.this),
				"select * from contacts", null);
	}

	// 删除 userId 对应的联系人
	public static void createTable(String userId) {
		DbOperator.newInstance(database,false).deleteWhereEquals("contacts", "userId", userId);
	}

	
	public static void clearContacts() {
		DbOperator.newInstance(database, false).deleteAll("contacts");
	}
}
