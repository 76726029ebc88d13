/*
 * Keeps a history of IM messages in the im_msg_his table of the per-user database. IMMessage
 * fields are paired with columns: body to content, localId to msg_from, sender to msg_group,
 * readState to msg_type and sendTime to msg_time. saveMessage adds rows, queryHistory reads them
 * page by page through IMMessageMapper, and the update methods change rows by _id. getInstance
 * must be called first, since the static methods use the database reference its constructor sets.
 */
package com.cx.ralrilia.data;

import android.content.ContentValues;
import android.content.Context;

import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.database.DbOperator;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DataUtils;

import java.util.List;

/** IM消息记录存取 */
public final class IMMessageDao {
  public static IMMessageDao instance = null;
  private static DatabaseHelper database = null;

  private IMMessageDao(final Context context) {
    database = DatabaseHelper.getInstance(context, DatabaseHelper.getUserDbKey(context));
  }

  public static IMMessageDao getInstance(final Context context) {
    if (instance == null) {
      instance = new IMMessageDao(context);
    }
    return instance;
  }

  /**
   * 保存消息记录
   */
  public static long saveMessage(IMMessage msg) {
    long flag = -1;
    DbOperator oper = DbOperator.newInstance(database, false);
    ContentValues cv = new ContentValues();
    // Body, localId and sender are written only when they have a value; is_read is not set here.
    if (DataUtils.hasValue(msg.getBody())) {
      cv.put("content", DataUtils.asText(msg.getBody()));
    }
    if (DataUtils.hasValue(msg.getLocalId())) {
      cv.put("msg_from", DataUtils.asText(msg.getLocalId()));
    }
    if (DataUtils.hasValue(msg.getSender())) {
      cv.put("msg_group", DataUtils.asText(msg.getSender()));
    }
    cv.put("msg_type", msg.getReadState());
    cv.put("msg_time", msg.getSendTime());
    // Uses insertRow, not the replaceRow that the other message DAOs use.
    flag = oper.insertRow("im_msg_his", cv);
    return flag;
  }

  /**
   * 历史消息
   */
  public final List queryHistory(String localid, int pageNum, int count) {
    if (DataUtils.isNull(localid)) {
      return null;
    }
    String localAt = AppUtils.stripAfterAt(localid);
    // The pattern matches msg_from values that begin with localAt followed by '@'. Ties on
    // msg_time go to the higher _id first, and the offset is (pageNum - 1) * count, so pageNum 1
    // with count 15 reads rows 0 to 14.
    DbOperator oper = DbOperator.newInstance(database, false);
    List list =
        oper.queryList(
            new IMMessageMapper(this),
            "select _id, content,msg_from, msg_type,msg_time,msg_group,is_read from im_msg_his where msg_from like ? order by msg_time desc, _id desc limit ? , ? ",
            new String[] {localAt + "@%", "" + (pageNum - 1) * count, "" + count});
    // Returned as queryList gives it, with no empty-list fallback.
    return list;
  }

  /**
   * 清除表数据
   */
  public static int deleteMessagesFrom(String msgFrom) {

    // Matches msg_from exactly, unlike the prefix pattern queryHistory uses; a value
    // DataUtils.isNull accepts returns 0 without touching the database.
    return (DataUtils.isNull(msgFrom) ? 0 : DbOperator
        .newInstance(database, false)
        .deleteWhere("im_msg_his", "msg_from=?", new String[] {msgFrom}));

  }

  /*
   * 重置群
   */

  public static void resetGroup(String msgFrom, String msgTime, String msgGroup) {
    DbOperator oper = DbOperator.newInstance(database, false);
    // Finds the row's _id by sender, time and group together, and then sets that row's msg_group
    // to "0" through updateById.
    String id =
        oper.queryString(
            "select _id from im_msg_his where msg_from=? and msg_time=? and msg_group=?",
            new String[] {msgFrom, msgTime, msgGroup});
    ContentValues cv = new ContentValues();
    cv.put("msg_group", "0");
    oper.updateById("im_msg_his", id, cv);
  }

  /**
   * 更新消息的已读状体
   */
  public static void updateReadStatus(String id, Integer readState) {
    DbOperator oper = DbOperator.newInstance(database, false);
    ContentValues cv = new ContentValues();
    // Only is_read changes, and the row is addressed by its _id.
    cv.put("is_read", readState);
    oper.updateById("im_msg_his", id, cv);
  }


}
