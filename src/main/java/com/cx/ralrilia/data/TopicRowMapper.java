/*
 * Turns one topic_list row into a Commodity, reading the same columns saveTopics writes and
 * setting the matching properties. start_time, finish_time and visits are parsed as int and
 * distance as double, so those columns must hold numeric text or the parse throws.
 */
package com.cx.ralrilia.data;

import android.database.Cursor;

import com.cx.ralrilia.database.RowMapper;
import com.cx.ralrilia.model.Commodity;

final class TopicRowMapper implements RowMapper {

	final TopicListStore topicStore;

	TopicRowMapper(TopicListStore topicListStore) {
		topicStore = topicListStore;
	}

	@Override
	public final Object mapRow(Cursor cursor) {
		// Each getColumnIndex call needs the named column to be in the cursor, as the query in
		// loadTopics selects it; a missing column gives index -1 and getString then fails.
		Commodity commodity = new Commodity();
		commodity.setCurrency(cursor.getString(cursor
				.getColumnIndex("comment_count")));
		commodity.setStock(Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("start_time"))));
		commodity.setCategory(cursor.getString(cursor
				.getColumnIndex("start_user_id")));
		commodity.setPrice(Double.parseDouble(cursor.getString(cursor
				.getColumnIndex("distance"))));
		commodity.setDescription(cursor.getString(cursor
				.getColumnIndex("head_img")));
		commodity.setThumbnail(cursor.getString(cursor
				.getColumnIndex("nick_name")));
		commodity.setName(cursor.getString(cursor
				.getColumnIndex("topic_id")));
		commodity.setImageUrl(cursor.getString(cursor
				.getColumnIndex("orient_head_img")));
		commodity.setLocation(cursor.getString(cursor
				.getColumnIndex("follow_count")));
		commodity.setSales(Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("finish_time"))));
		commodity.setUnit(cursor.getString(cursor
				.getColumnIndex("is_followed")));
		commodity.setQuantity(Integer.parseInt(cursor.getString(cursor
				.getColumnIndex("visits"))));
		commodity.setBrand(cursor.getString(cursor
				.getColumnIndex("topic_name")));

		return commodity;
	}
}
