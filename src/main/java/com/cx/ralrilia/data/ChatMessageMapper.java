/*
 * Turns one mul_chat_table cursor row into a Setting, using the same field-to-column pairing that
 * ChatMessageDao.insertChatMessage writes, so a stored message reads back into the same fields.
 * The query handed to it must select all thirteen columns named here, because Android's
 * getColumnIndex returns -1 for a column that is missing.
 */
package com.cx.ralrilia.data;

import android.database.Cursor;

import com.cx.ralrilia.database.RowMapper;
import com.cx.ralrilia.model.Setting;

/** 聊天消息为RowMapper接口定义的行映射 */
final class ChatMessageMapper implements RowMapper {
  final ChatMessageDao dao;

  @Override
  public final Object mapRow(final Cursor cursor) {
    Setting message = new Setting();
    // 消息id
    message.setTitle(cursor.getString(cursor.getColumnIndex("_id")));
    // 消息类型
    message.setType(cursor.getInt(cursor.getColumnIndex("msg_type")));
    // 消息状态
    message.setLevel(cursor.getInt(cursor.getColumnIndex("msg_status")));
    // 已读或未读
    message.setStatus(cursor.getInt(cursor.getColumnIndex("is_read")));
    // 提醒状态
    message.setPriority(cursor.getInt(cursor.getColumnIndex("notice_status")));
    // 是否匿名
    message.setMode(cursor.getInt(cursor.getColumnIndex("is_anonymous")));
    // 是否是好友
    message.setFlag(cursor.getInt(cursor.getColumnIndex("is_harmast")));
    // 时间戳
    message.setSummary(cursor.getString(cursor.getColumnIndex("msg_time")));
    // 消息来源
    message.setIcon(cursor.getString(cursor.getColumnIndex("msg_from_jid")));
    // 昵称
    message.setUrl(cursor.getString(cursor.getColumnIndex("msg_from_nickname")));
    // 消息接收者
    message.setColor(cursor.getString(cursor.getColumnIndex("msg_to_jid")));
    // 消息的正文
    message.setLabel(cursor.getString(cursor.getColumnIndex("content")));
    // 头像
    message.setDetail(cursor.getString(cursor.getColumnIndex("head_img")));

    // A new Setting is built for each row, and no state is kept between calls.
    return message;
  }

  ChatMessageMapper(final ChatMessageDao dao) {
    this.dao = dao;
  }
}
