/*
 * Maps one gang_dynamic_list row into a GangDynamic for loadDynamics. Columns are read by name, so
 * every name here must appear in that query's select list.
 */
package com.cx.ralrilia.data;

import android.database.Cursor;

import com.cx.ralrilia.database.RowMapper;
import com.cx.ralrilia.model.GangDynamic;

final class GangDynamicRowMapper implements RowMapper {

	final GangDynamicDao owner;

	GangDynamicRowMapper(GangDynamicDao owner) {
		this.owner = owner;
	}

	@Override
	public Object mapRow(Cursor cursor) {
		GangDynamic gangDynamic = new GangDynamic();
		gangDynamic.setDynamicId(cursor.getString(cursor.getColumnIndex("dynamic_id")));
		gangDynamic.setDynamicReason(cursor.getString(cursor.getColumnIndex("dynamic_reason")));
		gangDynamic.setDynamicTime(cursor.getString(cursor.getColumnIndex("dynamic_time")));
		// dynamic_type is read as an int, while updateDynamicType writes it as a String. This
		// relies on SQLite returning numeric text as a number; for example, "2" is read as 2.
		gangDynamic.setDynamicType(cursor.getInt(cursor.getColumnIndex("dynamic_type")));
		gangDynamic.setFromId(cursor.getString(cursor.getColumnIndex("from_id")));
		gangDynamic.setFromNickname(cursor.getString(cursor.getColumnIndex("from_nickname")));
		gangDynamic.setDynamicHeadImg(cursor.getString(cursor.getColumnIndex("dynamic_head_img")));
		gangDynamic.setRoomId(cursor.getString(cursor.getColumnIndex("room_id")));
		gangDynamic.setRoomName(cursor.getString(cursor.getColumnIndex("room_name")));
		return gangDynamic;
	}
}
