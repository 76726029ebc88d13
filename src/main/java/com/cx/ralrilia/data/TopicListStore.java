/*
 * Caches lists of Commodity objects in the topic_list table of the per-user database, grouped by a
 * topic type string. The constructor, reached only through getInstance, stores the DatabaseHelper
 * in a static field that the static save and delete methods also use, so getInstance must run
 * before any of them. saveTopics writes a whole list in one transaction, mapping each Commodity
 * property onto a topic_list column. loadTopics reads a page back through TopicRowMapper, which
 * applies the same column mapping in reverse.
 */
package com.cx.ralrilia.data;

import android.content.ContentValues;
import android.content.Context;

import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.database.DbOperator;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public final class TopicListStore {

	/**
	 * Static and assigned only in the constructor, so it is replaced whenever a new instance is
	 * built, for example after the public instance field has been set back to null.
	 */
	private static DatabaseHelper dbHelper = null;
	public static TopicListStore instance = null;

	private TopicListStore(Context context) {
		String strDBName = DatabaseHelper.getUserDbKey(context);
		dbHelper = DatabaseHelper.getInstance(context, strDBName);
	}

	/**
	 * Lazily builds one shared instance. The context given on the first call decides which user
	 * database is opened; contexts passed on later calls are ignored.
	 */
	public static TopicListStore getInstance(Context context) {
		if (null == TopicListStore.instance) {
			TopicListStore.instance = new TopicListStore(context);
		}

		return (instance);
	}

	/**
	 * 按条件删除数据库表中某类话题的数据
	 * 
	 * @param topicType
	 *            话题类型
	 * @param where
	 *            删除条件
	 */
	public static void deleteWhere(String topicType, String where) {
		// topicType is passed to DbOperator.deleteWhereEquals together with the where argument;
		// how the two are combined is decided inside that call.
		DbOperator db = DbOperator.newInstance(dbHelper, false);
		db.deleteWhereEquals("topic_list", where, topicType);
	}

	public static void saveTopics(ArrayList list, String topic_type) {
		DbOperator db = DbOperator.newInstance(dbHelper, false);
		// All rows go into one transaction, committed only after the loop. If an element is not a
		// Commodity the cast throws, and commitTransaction is never reached.
		db.beginTransaction();
		// 是话题的type类型
		String topicType = topic_type;
		long ts = System.currentTimeMillis();

		for (int i = 0; i < list.size(); i++) {
			Commodity commodity = (Commodity) list.get(i);

			ContentValues cv = new ContentValues();
			// A column is written only when DataUtils.hasValue accepts the property, so other
			// columns are left out of the insert. Numeric properties are turned into text with +
			// "" first: a stock of 12 is stored as "12".
			if (DataUtils.hasValue(commodity.getCurrency())) {
				cv.put("comment_count",
						DataUtils.asText(commodity.getCurrency()));
			}

			if (DataUtils.hasValue(commodity.getStock())) {
				cv.put("start_time",
						DataUtils.asText(commodity.getStock() + ""));
			}

			if (DataUtils.hasValue(commodity.getCategory())) {
				cv.put("start_user_id",
						DataUtils.asText(commodity.getCategory()));
			}

			if (DataUtils.hasValue(commodity.getPrice())) {
				cv.put("distance",
						DataUtils.asText(commodity.getPrice() + ""));
			}
			if (DataUtils.hasValue(commodity.getDescription())) {
				cv.put("head_img",
						DataUtils.asText(commodity.getDescription()));
			}
			if (DataUtils.hasValue(commodity.getThumbnail())) {
				cv.put("nick_name",
						DataUtils.asText(commodity.getThumbnail()));
			}
			if (DataUtils.hasValue(commodity.getName())) {
				cv.put("topic_id",
						DataUtils.asText(commodity.getName()));
			}
			if (DataUtils.hasValue(commodity.getImageUrl())) {
				cv.put("orient_head_img",
						DataUtils.asText(commodity.getImageUrl()));
			}
			if (DataUtils.hasValue(commodity.getLocation())) {
				cv.put("follow_count",
						DataUtils.asText(commodity.getLocation()));
			}
			if (DataUtils.hasValue(commodity.getSales())) {
				cv.put("finish_time",
						DataUtils.asText(commodity.getSales() + ""));
			}

			if (DataUtils.hasValue(commodity.getUnit())) {
				cv.put("is_followed",
						DataUtils.asText(commodity.getUnit()));
			}
			if (DataUtils.hasValue(commodity.getQuantity())) {
				cv.put("visits",
						DataUtils.asText(commodity.getQuantity() + ""));
			}
			if (DataUtils.hasValue(commodity.getBrand())) {
				cv.put("topic_name",
						DataUtils.asText(commodity.getBrand()));
			}

			// topic_type is always set, so every saved row can be found again by loadTopics and
			// deleteByType.
			cv.put("topic_type", topicType);

			db.insertWithinTransaction("topic_list", cv);
		}

		db.commitTransaction();
	}

	/**
	 * 分页加载某类型的话题
	 * 
	 * @param pageindex
	 * @param pagesize
	 * @param type
	 * @return
	 */
	public final List loadTopics(int pageindex, int pagesize, String type) {
		// 分页获取
		String values[] = new String[3];
		values[0] = type;
		// pageindex is 1-based. Page 1 gives offset 0; page 3 with pagesize 20 gives offset 40 and
		// limit 20, so rows 41 to 60 of the matching set.
		values[1] = "" + ((pageindex - 1) * pagesize);
		values[2] = "" + pagesize;

		DbOperator db = DbOperator.newInstance(dbHelper, false);
		// Each row is turned into a Commodity by TopicRowMapper, so the selected column names must
		// match the ones it reads.
		List topics = db
				.queryList(
						new TopicRowMapper(this),
						"select _id, comment_count, start_time, start_user_id, "
								+ "distance, head_img, nick_name, topic_id, orient_head_img, "
								+ "follow_count, finish_time, is_followed, visits, topic_name from topic_list where topic_type=? limit ? , ? ",
						values);

		return topics;
	}

	public static void deleteByType(String topicType) {
		DbOperator db = DbOperator.newInstance(dbHelper, false);
		// Removes every row saved under topicType, with the type bound as a query argument.
		db.deleteWhere("topic_list", "topic_type=?", new String[] { topicType });
	}
}
