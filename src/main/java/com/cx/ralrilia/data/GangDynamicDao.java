/*
 * Stores group-chat dynamic events in gang_dynamic_list of the per-user database. The synchronized
 * getInstance must run first, because it sets the static database used by every static method.
 * insertDynamic replaces a row, and existsDynamic lets callers check a dynamic_id beforehand.
 * updateDynamicType changes one row's type, deleteByRoom removes a room's events, and loadDynamics
 * returns them newest first through GangDynamicRowMapper.
 */
package com.cx.ralrilia.data;

import android.content.ContentValues;
import android.content.Context;

import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.database.DbOperator;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.util.DataUtils;

import java.util.List;

/**
 * 数据库 GangDynamic表 封装成方法
 */
public final class GangDynamicDao {
	public static GangDynamicDao instance;
	private static DatabaseHelper database = null;

	private GangDynamicDao(Context context) {
		database = DatabaseHelper.getInstance(context, DatabaseHelper.getUserDbKey(context));
	}

	public synchronized static GangDynamicDao getInstance(Context context){
		if(instance == null)
			instance = new GangDynamicDao(context);
		return instance;
	}
	
	// 保存群聊的动态消息
	public static long insertDynamic(GangDynamic gangDynamic) {
		DbOperator operator = DbOperator.newInstance(database, false);
		ContentValues cv = new ContentValues();
		cv.put("dynamic_id", gangDynamic.getDynamicId());
		cv.put("dynamic_type", gangDynamic.getDynamicType());
		cv.put("dynamic_head_img", gangDynamic.getDynamicHeadImg());
		cv.put("room_name", gangDynamic.getRoomName());
		cv.put("room_id", gangDynamic.getRoomId());
		cv.put("dynamic_time", gangDynamic.getDynamicTime());
		if (DataUtils.hasValue(gangDynamic.getDynamicReason()))
			cv.put("dynamic_reason", gangDynamic.getDynamicReason());
		if (DataUtils.hasValue(gangDynamic.getFromId()))
			cv.put("from_id", gangDynamic.getFromId());
		if (DataUtils.hasValue(gangDynamic.getFromNickname()))
			cv.put("from_nickname", gangDynamic.getFromNickname());
		
		return operator.replaceRow("gang_dynamic_list", cv);
	}

	public final List<GangDynamic> loadDynamics() {
		// Selects exactly the nine columns that GangDynamicRowMapper reads. Any field added to the
		// mapper needs its column listed here too, or getColumnIndex returns -1.
		return DbOperator.newInstance(database, false).queryList(new GangDynamicRowMapper(GangDynamicDao.this),
				"select dynamic_id, dynamic_type, room_id, dynamic_time, from_id, dynamic_head_img, from_nickname, room_name, dynamic_reason from gang_dynamic_list order by dynamic_time desc ", null);
	}

	// 更新动态消息的类型
	public static void updateDynamicType(String dynamicId, String dynamicType) {
		DbOperator operator = DbOperator.newInstance(database, false);
		ContentValues values = new ContentValues();
		values.put("dynamic_type", dynamicType);
		// dynamicId is already a String, so String.valueOf only matters for null, which it turns
		// into "null".
		operator.updateByDynamicId("gang_dynamic_list", String.valueOf(dynamicId), values);
	}

	// 删除某个群的动态消息
	public static void deleteByRoom(String roomId) {
		DbOperator.newInstance(database, false).deleteWhereEquals("gang_dynamic_list",
				"room_id", roomId);
	}

	/**
	 * Counts the rows matching the bound dynamic_id; the result is true when at least one row
	 * exists.
	 */
	public static boolean existsDynamic(String dynamicId) {
		DbOperator dbOperator = DbOperator.newInstance(database, false);
		int queryCount = dbOperator
				.queryCount(
						"select * from gang_dynamic_list where dynamic_id=?",
						new String[] { dynamicId });
		return queryCount > 0;
	}
	
}
