/*
 * Rebuilds an Advertisement from one mind_list row as queryTopics selects it, the reverse of
 * MindTopicDao.insertTopic. Integer columns become strings again and the two time columns become
 * longs. mind_type and modify_time are not read, so they never reach the object.
 */
package com.cx.ralrilia.data;

import android.database.Cursor;

import com.cx.ralrilia.database.RowMapper;
import com.cx.ralrilia.model.Advertisement;

/** 心情数据mapper */
final class MindTopicMapper implements RowMapper {
  final MindTopicDao dao;

  @Override
  public final Object mapRow(final Cursor cursor) {
    // Integer columns pass through getInt and String.valueOf, so a stored 5 becomes "5".
    // start_time and finish_time are read as text and parsed with Long.valueOf, which throws
    // NumberFormatException on a null or non-numeric value.
    Advertisement ad = new Advertisement();
    // 帖子id
    ad.setAdId(String.valueOf((cursor.getInt(cursor.getColumnIndex("topic_id")))));
    // 匿名用户id
    ad.setCategory(String.valueOf(cursor.getInt(cursor.getColumnIndex("anonymous_user_id"))));
    // 评论数
    ad.setLinkUrl(String.valueOf(cursor.getInt(cursor.getColumnIndex("comment_count"))));
    // 点赞数
    ad.setImageUrl(String.valueOf(cursor.getInt(cursor.getColumnIndex("praises_count"))));
    // 是否被赞
    ad.setTag(String.valueOf(cursor.getInt(cursor.getColumnIndex("is_praised"))));
    // 是否是好友
    ad.setPhone(String.valueOf(cursor.getInt(cursor.getColumnIndex("de_friend"))));
    // 访问数
    ad.setAddress(String.valueOf(cursor.getInt(cursor.getColumnIndex("visits"))));

    // 花名所在地点
    ad.setRegion(cursor.getString(cursor.getColumnIndex("from_where")));
    // 匿名头像
    ad.setAuthor(cursor.getString(cursor.getColumnIndex("anonymous_head_img")));
    // 背景图片
    ad.setTitle(cursor.getString(cursor.getColumnIndex("back_img")));
    // at列表
    ad.setRemark(cursor.getString(cursor.getColumnIndex("at_list")));
    // 主题内容
    ad.setContent(cursor.getString(cursor.getColumnIndex("topic_name")));
    // 建立时间
    ad.setExpireTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("start_time")))
        .longValue());
    // 过期时间
    ad.setCreateTime(Long.valueOf(cursor.getString(cursor.getColumnIndex("finish_time")))
        .longValue());

    // Each call returns a new Advertisement, and nothing is kept between rows.
    return ad;
  }

  MindTopicMapper(final MindTopicDao dao) {
    this.dao = dao;
  }
}
