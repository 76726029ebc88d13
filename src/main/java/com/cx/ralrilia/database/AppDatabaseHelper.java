/*
 * Builds and migrates the app's SQLite schema. onCreate runs a fixed list of CREATE TABLE
 * statements on a fresh database, followed by the SQL in DatabaseSource.createTableSql. onUpgrade
 * replays subsets of the same statements, chosen by the exact pair of old and new versions. Each
 * upgrade statement goes through a private helper that catches and prints its failure, so a table
 * that already exists is skipped and the migration goes on. The table definitions are repeated in
 * onCreate and in the onUpgrade branches, so a schema change has to be made in every copy to keep
 * new and upgraded databases alike.
 */
package com.cx.ralrilia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cx.ralrilia.constant.DatabaseSource;

public final class AppDatabaseHelper extends BaseDatabaseHelper {
	/**
	 * Passes the name and version straight through; the version given here decides whether
	 * SQLiteOpenHelper later calls onCreate or onUpgrade.
	 */
	public AppDatabaseHelper(Context context, String databaseName, int version) {
		super(context, databaseName, version);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// These statements call database.execSQL directly, so unlike onUpgrade, a failing
		// statement throws out of onCreate and the tables after it are not created. im_msg_his and
		// im_notice are created only here; no upgrade branch creates them.
		database.execSQL("CREATE TABLE [im_msg_his] ([_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, [content] NVARCHAR, [msg_from] NVARCHAR, [msg_to] NVARCHAR, [msg_time] TEXT, [msg_type] INTEGER, [msg_group] NVARCHAR,is_read NVARCHAR);");
		database.execSQL("CREATE TABLE [im_notice]  ([_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, [type] INTEGER, [title] NVARCHAR, [content] NVARCHAR, [notice_from] NVARCHAR, [notice_to] NVARCHAR, [notice_time] TEXT, [status] INTEGER);");
		// mind_list has a composite key, so each (topic_id, mind_type) pair is stored once; a
		// replace with the same pair, say (7, 1), overwrites the earlier row.
		database.execSQL("CREATE TABLE mind_list (topic_id INTEGER NOT NULL, mind_type INTEGER NOT NULL, anonymous_user_id INTEGER, comment_count INTEGER, praises_count INTEGER, is_praised INTEGER, de_friend INTEGER, visits INTEGER, from_where NVARCHAR, anonymous_head_img NVARCHAR, back_img NVARCHAR, at_list NVARCHAR, topic_name NVARCHAR, start_time TEXT, finish_time TEXT, modify_time TEXT,primary key (topic_id,mind_type) ); ");
		// dynamic_id is a text primary key, and it is the column that DbOperator.updateByDynamicId
		// matches on.
		database.execSQL("CREATE TABLE gang_dynamic_list (dynamic_id NVARCHAR primary key, dynamic_type INTEGER, dynamic_head_img NVARCHAR, from_nickname NVARCHAR, room_name NVARCHAR, dynamic_reason NVARCHAR, room_id TEXT, from_id TEXT, dynamic_time TEXT ); ");
		// The _id here is NVARCHAR, not INTEGER AUTOINCREMENT, so SQLite does not generate it as
		// it does for the other tables' _id columns.
		database.execSQL("CREATE TABLE mul_chat_table (_id NVARCHAR primary key, msg_type INTEGER, msg_status INTEGER, is_read INTEGER, notice_status INTEGER, is_anonymous INTEGER, is_harmast INTEGER, msg_time NVARCHAR, msg_from_jid NVARCHAR, msg_from_nickname NVARCHAR, msg_to_jid NVARCHAR, content TEXT, head_img TEXT ); ");
		database.execSQL("CREATE TABLE topic_list (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, comment_count INTEGER, start_time NVARCHAR, start_user_id NVARCHAR, praises_count INTEGER, distance NVARCHAR, head_img NVARCHAR, nick_name NVARCHAR, topic_id NVARCHAR, orient_head_img NVARCHAR, follow_count INTEGER, finish_time NVARCHAR, is_followed NVARCHAR, visits INTEGER, topic_name NVARCHAR, topic_type NVARCHAR);");
		database.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,orientheadImg NVARCHAR, fromWhere NVARCHAR, headImg NVARCHAR, distance NVARCHAR, nickname NVARCHAR, sortletters NVARCHAR, userId NVARCHAR, sex NVARCHAR)");
		database.execSQL("CREATE TABLE conversation (_id INTEGER PRIMARY KEY AUTOINCREMENT,startUserId NVARCHAR, sex NVARCHAR, distance NVARCHAR,headImg NVARCHAR,nickName NVARCHAR,partUserId NVARCHAR,orientHeadImg NVARCHAR,chatContent NVARCHAR,followersCount NVARCHAR,isFollowed NVARCHAR,isgroup NVARCHAR,chatDate NVARCHAR)");
		database.execSQL("CREATE TABLE newfriend(_id INTEGER PRIMARY KEY AUTOINCREMENT,id NVARCHAR, reqNickName NVARCHAR, distance NVARCHAR,sex NVARCHAR,headImg NVARCHAR,status NVARCHAR,reqUserId NVARCHAR,targetUserId NVARCHAR,orientHeadImg NVARCHAR,targetNickName NVARCHAR,reqContent NVARCHAR,modifyTime NVARCHAR)");
		// Runs last, both here and in every onUpgrade branch; its statements are defined in
		// DatabaseSource.
		database.execSQL(DatabaseSource.createTableSql);
	}

	/**
	 * Each branch creates only the tables missing at that old version. A statement that fails
	 * is skipped and the rest of its branch still runs. SQLiteOpenHelper records the new version
	 * afterwards.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		// Each statement already has its own catch in execSQL, so this outer catch only sees
		// errors raised outside those calls.
		try {
			// SQLiteOpenHelper calls onUpgrade only when the stored version is lower, so this
			// condition holds for those calls; a direct call with equal or lower versions changes
			// nothing.
			if (oldVersion < newVersion) {
				// Branches match exact version pairs. Only 3 to 6, 4 to 6 and 5 to 6 get a
				// tailored list; any other pair, such as 3 to 7 or 1 to 6, takes the final else.
				if (oldVersion == 3 && newVersion == 6) {
					// From version 3, every table except im_msg_his and im_notice is created here,
					// and no is_read column is added in this branch.
					execSQL(database, "CREATE TABLE gang_dynamic_list (dynamic_id NVARCHAR primary key, dynamic_type INTEGER, dynamic_head_img NVARCHAR, from_nickname NVARCHAR, room_name NVARCHAR, dynamic_reason NVARCHAR, room_id TEXT, from_id TEXT, dynamic_time TEXT ); ");
					execSQL(database, "CREATE TABLE mul_chat_table (_id NVARCHAR primary key, msg_type INTEGER, msg_status INTEGER, is_read INTEGER, notice_status INTEGER, is_anonymous INTEGER, is_harmast INTEGER, msg_time NVARCHAR, msg_from_jid NVARCHAR, msg_from_nickname NVARCHAR, msg_to_jid NVARCHAR, content TEXT, head_img TEXT ); ");
					execSQL(database, "CREATE TABLE mind_list (topic_id INTEGER NOT NULL, mind_type INTEGER NOT NULL, anonymous_user_id INTEGER, comment_count INTEGER, praises_count INTEGER, is_praised INTEGER, de_friend INTEGER, visits INTEGER, from_where NVARCHAR, anonymous_head_img NVARCHAR, back_img NVARCHAR, at_list NVARCHAR, topic_name NVARCHAR, start_time TEXT, finish_time TEXT, modify_time TEXT,primary key (topic_id,mind_type) ); ");
					execSQL(database, "CREATE TABLE topic_list (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, comment_count INTEGER, start_time NVARCHAR, start_user_id NVARCHAR, praises_count INTEGER, distance NVARCHAR, head_img NVARCHAR, nick_name NVARCHAR, topic_id NVARCHAR, orient_head_img NVARCHAR, follow_count INTEGER, finish_time NVARCHAR, is_followed NVARCHAR, visits INTEGER, topic_name NVARCHAR, topic_type NVARCHAR);");
					execSQL(database, "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,orientheadImg NVARCHAR, fromWhere NVARCHAR, headImg NVARCHAR, distance NVARCHAR, nickname NVARCHAR, sortletters NVARCHAR, userId NVARCHAR, sex NVARCHAR)");
					execSQL(database, "CREATE TABLE conversation (_id INTEGER PRIMARY KEY AUTOINCREMENT,startUserId NVARCHAR, sex NVARCHAR, distance NVARCHAR,headImg NVARCHAR,nickName NVARCHAR,partUserId NVARCHAR,orientHeadImg NVARCHAR,chatContent NVARCHAR,followersCount NVARCHAR,isFollowed NVARCHAR,isgroup NVARCHAR,chatDate NVARCHAR)");
					execSQL(database, "CREATE TABLE newfriend(_id INTEGER PRIMARY KEY AUTOINCREMENT,id NVARCHAR, reqNickName NVARCHAR, distance NVARCHAR,sex NVARCHAR,headImg NVARCHAR,status NVARCHAR,reqUserId NVARCHAR,targetUserId NVARCHAR,orientHeadImg NVARCHAR,targetNickName NVARCHAR,reqContent NVARCHAR,modifyTime NVARCHAR)");
					execSQL(database, DatabaseSource.createTableSql);
				} else if (oldVersion == 4 && newVersion == 6) {
					// From version 4, only gang_dynamic_list, mul_chat_table and the
					// DatabaseSource SQL are added.
					execSQL(database, "CREATE TABLE gang_dynamic_list (dynamic_id NVARCHAR primary key, dynamic_type INTEGER, dynamic_head_img NVARCHAR, from_nickname NVARCHAR, room_name NVARCHAR, dynamic_reason NVARCHAR, room_id TEXT, from_id TEXT, dynamic_time TEXT ); ");
					execSQL(database, "CREATE TABLE mul_chat_table (_id NVARCHAR primary key, msg_type INTEGER, msg_status INTEGER, is_read INTEGER, notice_status INTEGER, is_anonymous INTEGER, is_harmast INTEGER, msg_time NVARCHAR, msg_from_jid NVARCHAR, msg_from_nickname NVARCHAR, msg_to_jid NVARCHAR, content TEXT, head_img TEXT ); ");
					execSQL(database, DatabaseSource.createTableSql);
				} else if (oldVersion == 5 && newVersion == 6) {
					// From version 5, only the DatabaseSource SQL is run.
					execSQL(database, DatabaseSource.createTableSql);
				} else {
					// Catch-all path: it issues every CREATE statement except those for im_msg_his
					// and im_notice, and relies on execSQL to skip "table already exists" errors.
					// Example: 4 to 7 lands here; contacts already exists, so its CREATE fails and
					// is skipped, while any table still missing is created.
					execSQL(database, "CREATE TABLE mind_list (topic_id INTEGER NOT NULL, mind_type INTEGER NOT NULL, anonymous_user_id INTEGER, comment_count INTEGER, praises_count INTEGER, is_praised INTEGER, de_friend INTEGER, visits INTEGER, from_where NVARCHAR, anonymous_head_img NVARCHAR, back_img NVARCHAR, at_list NVARCHAR, topic_name NVARCHAR, start_time TEXT, finish_time TEXT, modify_time TEXT,primary key (topic_id,mind_type) ); ");
					execSQL(database, "CREATE TABLE gang_dynamic_list (dynamic_id NVARCHAR primary key, dynamic_type INTEGER, dynamic_head_img NVARCHAR, from_nickname NVARCHAR, room_name NVARCHAR, dynamic_reason NVARCHAR, room_id TEXT, from_id TEXT, dynamic_time TEXT ); ");
					execSQL(database, "CREATE TABLE mul_chat_table (_id NVARCHAR primary key, msg_type INTEGER, msg_status INTEGER, is_read INTEGER, notice_status INTEGER, is_anonymous INTEGER, is_harmast INTEGER, msg_time NVARCHAR, msg_from_jid NVARCHAR, msg_from_nickname NVARCHAR, msg_to_jid NVARCHAR, content TEXT, head_img TEXT ); ");
					execSQL(database, "CREATE TABLE topic_list (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, comment_count INTEGER, start_time NVARCHAR, start_user_id NVARCHAR, praises_count INTEGER, distance NVARCHAR, head_img NVARCHAR, nick_name NVARCHAR, topic_id NVARCHAR, orient_head_img NVARCHAR, follow_count INTEGER, finish_time NVARCHAR, is_followed NVARCHAR, visits INTEGER, topic_name NVARCHAR, topic_type NVARCHAR);");
					execSQL(database, "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT,orientheadImg NVARCHAR, fromWhere NVARCHAR, headImg NVARCHAR, distance NVARCHAR, nickname NVARCHAR, sortletters NVARCHAR, userId NVARCHAR, sex NVARCHAR)");
					execSQL(database, "CREATE TABLE conversation (_id INTEGER PRIMARY KEY AUTOINCREMENT,startUserId NVARCHAR, sex NVARCHAR, distance NVARCHAR,headImg NVARCHAR,nickName NVARCHAR,partUserId NVARCHAR,orientHeadImg NVARCHAR,chatContent NVARCHAR,followersCount NVARCHAR,isFollowed NVARCHAR,isgroup NVARCHAR,chatDate NVARCHAR)");
					execSQL(database, "CREATE TABLE newfriend(_id INTEGER PRIMARY KEY AUTOINCREMENT,id NVARCHAR, reqNickName NVARCHAR, distance NVARCHAR,sex NVARCHAR,headImg NVARCHAR,status NVARCHAR,reqUserId NVARCHAR,targetUserId NVARCHAR,orientHeadImg NVARCHAR,targetNickName NVARCHAR,reqContent NVARCHAR,modifyTime NVARCHAR)");
					// Adds is_read to an im_msg_his that lacks it. Where the column is already
					// present, as in any database built by onCreate, the ALTER fails and execSQL
					// skips it.
					execSQL(database, "ALTER TABLE im_msg_his ADD COLUMN  is_read varchar(2)");
					execSQL(database, DatabaseSource.createTableSql);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * Runs one statement and prints and discards any exception, so the caller cannot tell success
	 * from failure and the next statement still runs.
	 */
	private static void execSQL(SQLiteDatabase database, String sql) {
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only delegates to SQLiteOpenHelper.onOpen.
	 */
	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

}
