/*
 * Caches mood topic posts in the mind_list table of the per-user database, carried in
 * Advertisement objects whose fields stand for topic columns: adId is the topic id, linkUrl the
 * comment count, imageUrl the praise count and content the topic text. insertTopic writes one
 * topic under a mind type, queryTopics pages through one type via MindTopicMapper, and the delete
 * methods drop one topic or all of type 3. getInstance is synchronized here and must run before
 * the static methods, which use the database reference its constructor sets.
 */
package com.cx.ralrilia.data;

import android.content.ContentValues;
import android.content.Context;

import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.database.DbOperator;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.util.DataUtils;

import java.util.List;

/** 心情数据存取 */
public final class MindTopicDao {
  public static MindTopicDao instance;
  private static DatabaseHelper database = null;

  private MindTopicDao(final Context ctx) {
    database = DatabaseHelper.getInstance(ctx, DatabaseHelper.getUserDbKey(ctx));
  }

  public static synchronized MindTopicDao getInstance(final Context ctx) {
    if (instance == null) {
      instance = new MindTopicDao(ctx);
    }

    return instance;
  }

  /**
   * 保存topic列表
   */
  public static long insertTopic(Advertisement ad, int mindType) {
    long flag = -1;
    DbOperator operator = DbOperator.newInstance(database, false);
    // Counts and ids go in through Integer.valueOf. start_time and modify_time both take
    // expireTime and finish_time takes createTime; MindTopicMapper reads start_time into
    // expireTime and finish_time into createTime, so the values return to the fields they came
    // from.
    ContentValues cv = new ContentValues();
    // 帖子id
    cv.put("topic_id", Integer.valueOf(ad.getAdId()));
    // 心情类型
    cv.put("mind_type", Integer.valueOf(mindType));
    // 匿名用户id
    cv.put("anonymous_user_id", Integer.valueOf(ad.getCategory()));
    // 评论数
    cv.put("comment_count", Integer.valueOf(ad.getLinkUrl()));
    // 点赞数
    cv.put("praises_count", Integer.valueOf(ad.getImageUrl()));
    // 是否被赞
    cv.put("is_praised", Integer.valueOf(ad.getTag()));
    // 匿名头像
    cv.put("anonymous_head_img", ad.getAuthor());
    // 背景图片
    cv.put("back_img", ad.getTitle());
    // 建立时间
    cv.put("start_time", String.valueOf(ad.getExpireTime()));
    // 过期时间
    cv.put("finish_time", String.valueOf(ad.getCreateTime()));
    // 修改时间
    cv.put("modify_time", String.valueOf(ad.getExpireTime()));
    // 主题内容
    cv.put("topic_name", ad.getContent());
    // 访问数
    cv.put("visits", Integer.valueOf(ad.getAddress()));
    // 是否是好友
    if (DataUtils.hasValue(ad.getPhone())) {
      // de_friend, from_where and at_list are written only when present, and otherwise left out of
      // the values.
      cv.put("de_friend", Integer.valueOf(ad.getPhone()));
    }
    // 花名在哪里
    if (DataUtils.hasValue(ad.getRegion())) {
      cv.put("from_where", ad.getRegion());
    }
    // 心情中@列表
    if (DataUtils.hasValue(ad.getRemark())) {
      cv.put("at_list", ad.getRemark());
    }
    // Written with replaceRow, as in ChatMessageDao.
    flag = operator.replaceRow("mind_list", cv);
    return flag;
  }

  public final List queryTopics(int pageNum, int pageSize, int mindTye) {
    int offset = 0;
    // For example, pageNum 2 with pageSize 10 gives an offset of 10.
    offset = (pageNum - 1) * pageSize;
    DbOperator oper = DbOperator.newInstance(database, false);
    String sql = null;
    // Type 3 rows come back with no order clause; every other type comes back newest start_time
    // first.
    if (mindTye == 3) {
      // 类型3不排序
      sql =
          "select topic_id, anonymous_user_id, comment_count, praises_count, is_praised, de_friend, visits, from_where, anonymous_head_img, back_img, at_list, topic_name, start_time, finish_time from mind_list where mind_type = ?  limit ? , ? ";
    } else {
      sql =
          "select topic_id, anonymous_user_id, comment_count, praises_count, is_praised, de_friend, visits, from_where, anonymous_head_img, back_img, at_list, topic_name, start_time, finish_time from mind_list where mind_type = ? order by start_time desc limit ? , ? ";
    }
    // The type, offset and page size are all bound as strings.
    List list =
        oper.queryList(new MindTopicMapper(this), sql, new String[] {mindTye + "",
            offset + "", pageSize + ""});

    return list;
  }

  /**
   * 清除表数据
   */
  public static int deleteTopic(String topicId) {

    // A value DataUtils.isNull accepts returns 0 without a database call.
    return (DataUtils.isNull(topicId) ? 0 : DbOperator.newInstance(database, false).deleteWhere(
        "mind_list", "topic_id=?", new String[] {topicId}));
  }

  /**
   * 清除表数据
   */
  public static int countTypeThreeTopics() {
    // Removes every row of mind type 3 and returns whatever deleteWhere returns.
    return DbOperator.newInstance(database, false).deleteWhere("mind_list", "mind_type=?",
        new String[] {"3"});
  }

}
