/*
 * Stores friend requests in the newfriend table of the per-user database. insertNewFriends adds a
 * batch of FriendInfo rows inside one transaction, queryNewFriends reads the whole table back
 * through NewFriendMapper, and clearNewFriends empties it. getInstance must run first, since the
 * static methods use the database reference set by its constructor.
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

/** 新朋友信息存取 */
public final class NewFriendDao {
  public static NewFriendDao instance = null;
  private static DatabaseHelper database = null;

  private NewFriendDao(final Context context) {

    database = DatabaseHelper.getInstance(context, DatabaseHelper.getUserDbKey(context));
  }

  public static NewFriendDao getInstance(final Context context) {
    if (instance == null) {
      instance = new NewFriendDao(context);
    }
    return instance;
  }

  public static void insertNewFriends(ArrayList list) {
    DbOperator oper = DbOperator.newInstance(database, false);
    // All rows go in one transaction; commitTransaction is reached only after every insert in the
    // loop has returned.
    oper.beginTransaction();

    // A null list throws at size(), and an empty list begins and commits a transaction with no
    // rows.
    for (int i = 0; i < list.size(); i++) {
      // Each element is cast to FriendInfo, so an element of any other type throws
      // ClassCastException.
      FriendInfo f = (FriendInfo) list.get(i);
      ContentValues cv = new ContentValues();

      // Only fields with a value are put, so any field without one is left out of that row's
      // values.
      if (DataUtils.hasValue(f.getId())) {
        cv.put("id", DataUtils.asText(f.getId()));
      }

      if (DataUtils.hasValue(f.getReqNickName())) {
        cv.put("reqNickName", DataUtils.asText(f.getReqNickName()));
      }

      if (DataUtils.hasValue(f.getDistance())) {
        cv.put("distance", DataUtils.asText(f.getDistance()));
      }

      if (DataUtils.hasValue(f.getSex())) {
        cv.put("sex", DataUtils.asText(f.getSex()));
      }

      if (DataUtils.hasValue(f.getHeadImg())) {
        cv.put("headImg", DataUtils.asText(f.getHeadImg()));
      }
      if (DataUtils.hasValue(f.getStatus())) {
        // status is turned into text before it is checked and put.
        cv.put("status", DataUtils.asText(f.getStatus() + ""));
      }
      if (DataUtils.hasValue(f.getReqUserId())) {
        cv.put("reqUserId", DataUtils.asText(f.getReqUserId()));
      }
      if (DataUtils.hasValue(f.getTargetUserId())) {
        cv.put("targetUserId", DataUtils.asText(f.getTargetUserId()));
      }
      if (DataUtils.hasValue(f.getOrientHeadImg())) {
        cv.put("orientHeadImg", DataUtils.asText(f.getOrientHeadImg()));
      }
      if (DataUtils.hasValue(f.getTargetNickName())) {
        cv.put("targetNickName", DataUtils.asText(f.getTargetNickName()));
      }
      if (DataUtils.hasValue(f.getReqContent())) {
        cv.put("reqContent", DataUtils.asText(f.getReqContent()));
      }
      oper.insertWithinTransaction("newfriend", cv);
    }
    oper.commitTransaction();
  }

  /**
   * 本地数据库中的新朋友列表
   */
  public final List queryNewFriends() {
    DbOperator oper = DbOperator.newInstance(database, false);
    List list = new ArrayList();
    String sql = "select * from newfriend";

    // The empty ArrayList made above is replaced by queryList's result, which is returned as is.
    list = oper.queryList(new NewFriendMapper(this), sql, null);
    return list;
  }

  /** 清空数据表 */
  public static void clearNewFriends() {

    DbOperator oper = DbOperator.newInstance(database, false);
    // Removes every row of the table through deleteAll.
    oper.deleteAll("newfriend");

  }

}
