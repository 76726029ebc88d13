/*
 * Builds an IMMessage from one im_msg_his row as IMMessageDao.queryHistory selects it. It reverses
 * the pairing saveMessage writes and adds two columns saveMessage does not fill: _id goes into
 * status and is_read into receiver.
 */
package com.cx.ralrilia.data;

import android.database.Cursor;

import com.cx.ralrilia.database.RowMapper;
import com.cx.ralrilia.model.IMMessage;

/** IM消息记录mapper */
final class IMMessageMapper implements RowMapper {
  final IMMessageDao dao;

  IMMessageMapper(final IMMessageDao dao) {
    this.dao = dao;
  }

  @Override
  public final Object mapRow(final Cursor cursor) {
    IMMessage msg = new IMMessage();
    // id
    msg.setStatus(Integer.valueOf(cursor.getString(cursor.getColumnIndex("_id"))));
    // content
    msg.setBody(cursor.getString(cursor.getColumnIndex("content")));
    // msg_from
    msg.setLocalId(cursor.getString(cursor.getColumnIndex("msg_from")));
    // msg_type
    msg.setReadState(cursor.getInt(cursor.getColumnIndex("msg_type")));
    // msg_time
    msg.setSendTime(cursor.getString(cursor.getColumnIndex("msg_time")));
    // msg_group
    msg.setSender(cursor.getString(cursor.getColumnIndex("msg_group")));
    // is_read
    msg.setReceiver("" + cursor.getInt(cursor.getColumnIndex("is_read")));
    return msg;
  }
}
