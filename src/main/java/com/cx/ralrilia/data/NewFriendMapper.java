/*
 * Builds a FriendInfo from one newfriend row for NewFriendDao.queryNewFriends, whose select *
 * supplies every column named here that the table has.
 */
package com.cx.ralrilia.data;

import android.database.Cursor;

import com.cx.ralrilia.database.RowMapper;
import com.cx.ralrilia.model.FriendInfo;

/** 新朋友信息Mapper */
final class NewFriendMapper implements RowMapper {
  final NewFriendDao dao;

  @Override
  public final Object mapRow(final Cursor cursor) {
    FriendInfo f = new FriendInfo();
    f.setId(cursor.getString(cursor.getColumnIndex("id")));
    f.setReqNickName(cursor.getString(cursor.getColumnIndex("reqNickName")));
    f.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
    f.setSex(cursor.getString(cursor.getColumnIndex("sex")));
    f.setHeadImg(cursor.getString(cursor.getColumnIndex("headImg")));
    // status is the only column read through getInt; every other column is read as a string.
    f.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
    f.setReqUserId(cursor.getString(cursor.getColumnIndex("reqUserId")));
    f.setTargetUserId(cursor.getString(cursor.getColumnIndex("targetUserId")));
    f.setOrientHeadImg(cursor.getString(cursor.getColumnIndex("orientHeadImg")));
    f.setReqNickName(cursor.getString(cursor.getColumnIndex("reqNickName")));
    f.setReqContent(cursor.getString(cursor.getColumnIndex("reqContent")));

    // A new FriendInfo is returned for each row.
    return f;
  }

  NewFriendMapper(final NewFriendDao dao) {
    this.dao = dao;
  }
}
