/*
 * Stores and reads group chat messages in the mul_chat_table of the per-user database. It uses
 * Setting objects whose fields carry the message columns: title holds _id, label the content, icon
 * the sender jid, color the receiver jid and summary the time. getInstance must run before any
 * static method, because only its constructor fills the shared database reference that those
 * methods pass to DbOperator. Writes go through replaceRow and reads through ChatMessageMapper,
 * while room-scoped reads and deletes match a room jid against both the sender and the receiver
 * columns.
 */
package com.cx.ralrilia.data;

import android.content.ContentValues;
import android.content.Context;

import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.database.DbOperator;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 聊天消息数据访问封装 */
public final class ChatMessageDao {

  public static ChatMessageDao instance = null;
  /**
   * Shared by every static method below; it stays null until the first getInstance call and is
   * opened with the user database key of that first Context.
   */
  private static DatabaseHelper database = null;

  private ChatMessageDao(final Context context) {

    database = DatabaseHelper.getInstance(context, DatabaseHelper.getUserDbKey(context));
  }

  /**
   * Not synchronized; once the instance exists, the Context of any later call is ignored.
   */
  public static ChatMessageDao getInstance(final Context context) {
    if (instance == null) {
      instance = new ChatMessageDao(context);
    }
    return instance;
  }

  /**
   * 添加消息记录
   */
  public static long insertChatMessage(final Setting message) {
    long flag = -1;
    DbOperator operator = DbOperator.newInstance(database, false);

    // Each Setting field goes to one column, the same pairing ChatMessageMapper reads back.
    ContentValues cv = new ContentValues();
    // 消息内容
    if (DataUtils.hasValue(message.getLabel())) {
      // Without a label, the content column is left out of the values altogether.
      cv.put("content", DataUtils.asText(message.getLabel()));
    }

    // 消息id
    cv.put("_id", message.getTitle());
    // 消息类型
    cv.put("msg_type", message.getType());
    // 消息状态
    cv.put("msg_status", message.getLevel());
    // 是否已读
    cv.put("is_read", message.getStatus());
    // 提醒状态
    cv.put("notice_status", message.getPriority());
    // 匿名模式
    cv.put("is_anonymous", message.getMode());
    // 好友
    cv.put("is_harmast", message.getFlag());
    // 消息来源
    cv.put("msg_from_jid", message.getIcon());
    // 消息接收者
    cv.put("msg_to_jid", message.getColor());
    // 昵称
    cv.put("msg_from_nickname", message.getUrl());
    // 发送时间
    cv.put("msg_time", message.getSummary());
    // 头像
    cv.put("head_img", message.getDetail());
    // flag starts at -1 but is always overwritten by replaceRow's result.
    flag = operator.replaceRow("mul_chat_table", cv);
    return flag;

  }

  /**
   * 分页查询指定用户的消息记录
   */
  public final List queryChatMessages(String user, int pageNum, int count) {
    if (DataUtils.isNull(user)) {
      return null;
    }
    List list = null;
    // The offset is (pageNum - 1) * count, so pageNum counts from 1: pageNum 3 with count 20 skips
    // 40 rows and reads up to 20.
    DbOperator operator = DbOperator.newInstance(database, false);
    // An incoming message has the room's jid, '/' and the sender in msg_from_jid, an outgoing one
    // the room's jid in msg_to_jid; both match this room alone.
    list =
        operator
            .queryList(
                new ChatMessageMapper(this),
                "select _id, msg_type, msg_status, is_read, notice_status, is_anonymous, is_harmast, msg_time, msg_from_jid, msg_from_nickname, msg_to_jid, content, head_img from mul_chat_table where msg_from_jid =? or msg_from_jid like ? or msg_to_jid =? order by msg_time desc limit ?,?",
                new String[] {user, user + "/%", user, "" + (pageNum - 1) * count,
                    "" + count});
    // The page is chosen newest-first by msg_time and then re-sorted in memory, so its final order
    // is Setting's ordering rather than the SQL's.
    if (list != null) {
      // Collections排序，涉及到Setting的compareTo
      Collections.sort(list);
    } else {
      // Callers get an empty list when the query yields none; null comes back only for a null
      // user.
      list = new ArrayList();
    }
    return list;
  }

  /**
   * 清除聊天消息数据
   */
  public static int deleteChatMessages(String username) {

    // Uses the same jid match as queryChatMessages.
    return (DataUtils.isNull(username) ? 0 : DbOperator.newInstance(database, false).deleteWhere(
        "mul_chat_table", "msg_from_jid =? or msg_from_jid like ? or msg_to_jid =?", new String[] {
            username, username + "/%", username}));
  }

  /**
   * 查询提醒状态
   */
  public static int queryNoticeStatus(final String user) {
    // A null user yields 1 without querying. Only exact jid matches count here, so rows whose
    // msg_from_jid has the room/sender form are not matched, unlike in queryChatMessages.
    return (DataUtils.isNull(user) ? 1 : DbOperator.newInstance(database, false).queryInt(
        "mul_chat_table", new String[] {"notice_status"}, "msg_from_jid =? or msg_to_jid =? ",
        new String[] {user, user}));
  }

  /**
   * 更新消息的提醒状态
   */
  public static void incrementNoticeStatus(final String user, final Integer noticeStatus) {
    DbOperator oper = DbOperator.newInstance(database, false);
    ContentValues cv = new ContentValues();
    // Writes noticeStatus + 1 to every matching row instead of adding to each row's own value:
    // passing 2 sets all of them to 3. A null noticeStatus throws at intValue().
    cv.put("notice_status", Integer.valueOf(noticeStatus.intValue() + 1));
    oper.updateWhere("mul_chat_table", cv, "msg_from_jid =? or msg_to_jid =? ", new String[] {user,
        user});
  }

  /**
   * 查询是否已经接收过该消息
   */
  public static boolean existsChatMessage(String messageId) {

    // Counts rows with this _id; any count above zero means the message is already stored.
    int cnt =
        DbOperator.newInstance(database, false).queryCount(
            "select * from mul_chat_table where _id=?", new String[] {messageId});
    return (cnt > 0 ? true : false);
  }
}
