/*
 * Maps one contacts-table cursor row to a FriendInfo for ContactDao.loadContacts. It reads eight
 * text columns under the same names that saveContacts writes.
 */
package com.cx.ralrilia.data;

import android.database.Cursor;

import com.cx.ralrilia.database.RowMapper;
import com.cx.ralrilia.model.FriendInfo;

final class ContactRowMapper implements RowMapper
{
	final ContactDao owner;
	ContactRowMapper(ContactDao contactDao) {
		owner = contactDao;
	}

	@Override
	public Object mapRow(Cursor cursor) {
		FriendInfo friend = new FriendInfo();
		// A name not present in the result gives index -1, and reading it fails. Because
		// loadContacts selects all columns, each name here must exist in the contacts table.
		friend.setOrientHeadImg(cursor.getString(cursor.getColumnIndex("orientheadImg")));
		friend.setFromWhere(cursor.getString(cursor.getColumnIndex("fromWhere")));
		friend.setHeadImg(cursor.getString(cursor.getColumnIndex("headImg")));
		friend.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
		friend.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
		friend.setSortLetters(cursor.getString(cursor.getColumnIndex("sortletters")));
		friend.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
		friend.setSex(cursor.getString(cursor.getColumnIndex("sex")));
		return friend;
	}
}
