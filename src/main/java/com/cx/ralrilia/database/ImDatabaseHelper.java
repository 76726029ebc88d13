/*
 * Builds and migrates the local SQLite schema for message history, notices, topics, contacts,
 * conversations, friend requests, group dynamics and group chat. onCreate runs every CREATE TABLE
 * directly through db.execSQL, so the first statement that throws stops the rest. onUpgrade
 * instead picks a set of statements by the old version and sends each one through the private
 * execSQL, which logs a failure and goes on. Each table's statement is written out again in every
 * upgrade branch that creates it, and every copy must stay the same as the one in onCreate, or
 * upgraded and fresh databases end up with different columns.
 */
package com.cx.ralrilia.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cx.ralrilia.constant.DatabaseSource;

public final class ImDatabaseHelper extends ExternalStorageDatabaseHelper {

	/**
	 * DatabaseHelper builds one of these on each getDatabase call when external storage is
	 * mounted, passing its ownerId as the name and 6 as the version.
	 */
	public ImDatabaseHelper(Context context, String name,
			int version) {
		super(context, name, version);
	}

	/**
	 * Makes all ten tables in one pass, with new_conversation last.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// Chat history: _id is assigned by SQLite, msg_time is TEXT and is_read is a VARCHAR; an
		// upgraded database gets is_read only through the ALTER in onUpgrade's last branch.
		db.execSQL("CREATE TABLE [im_msg_his] ("
				+ "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
				+ "[content] NVARCHAR, " + "[msg_from] NVARCHAR, "
				+ "[msg_to] NVARCHAR, " + "[msg_time] TEXT, "
				+ "[msg_type] INTEGER, " + "[msg_group] NVARCHAR,  " + "[is_read] VARCHAR);");

		// No upgrade branch creates im_notice, so an upgraded database has it only if the old one
		// already did.
		db.execSQL("CREATE TABLE [im_notice] " + " ("
				+ "[_id] INTEGER NOT NULL  PRIMARY KEY AUTOINCREMENT, "
				+ "[type] INTEGER, " + "[title] NVARCHAR, "
				+ "[content] NVARCHAR, " + "[notice_from] NVARCHAR, "
				+ "[notice_to] NVARCHAR, " + "[notice_time] TEXT, "
				+ "[status] INTEGER);");
		
		  //--------topic 相关----------
		  db.execSQL("CREATE TABLE mind_list (topic_id INTEGER NOT NULL," +
		  		" mind_type INTEGER NOT NULL, " +
		  		"anonymous_user_id INTEGER, " +
		  		"comment_count INTEGER, " +
		  		"praises_count INTEGER, " +
		  		"is_praised INTEGER, " +
		  		"de_friend INTEGER, " +
		  		"visits INTEGER, " +
		  		"from_where NVARCHAR, " +
		  		"anonymous_head_img NVARCHAR, " +
		  		"back_img NVARCHAR, " +
		  		"at_list NVARCHAR, " +
		  		"topic_name NVARCHAR, " +
		  		"start_time TEXT, " +
		  		"finish_time TEXT, " +
		  		"modify_time TEXT," +
		  		"primary key (topic_id,mind_type) " + "); ");
		  // Keyed by an autoincrement _id rather than by topic_id, so the same topic can be stored
		  // twice; mind_list above instead keys on (topic_id, mind_type), which allows exactly one
		  // row per topic for each mind_type.
		  db.execSQL("CREATE TABLE topic_list " + "(" +
		  		"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
		  		"comment_count INTEGER, " +
		  		"start_time NVARCHAR, " +
		  		"start_user_id NVARCHAR, " +
		  		"praises_count INTEGER, " +
		  		"distance NVARCHAR, " +
		  		"head_img NVARCHAR, " +
		  		"nick_name NVARCHAR, " +
		  		"topic_id NVARCHAR, " +
		  		"orient_head_img NVARCHAR, " +
		  		"follow_count INTEGER, " +
		  		"finish_time NVARCHAR, " +
		  		"is_followed NVARCHAR, " +
		  		"visits INTEGER, " +
		  		"topic_name NVARCHAR, " +
		  		"topic_type NVARCHAR" + ");");	
        // userId has no unique constraint, so nothing here stops one contact from being stored
        // twice.
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        		"orientheadImg NVARCHAR, " +
        		"fromWhere NVARCHAR, " +
        		"headImg NVARCHAR, " +
        		"distance NVARCHAR, " +
        		"nickname NVARCHAR, " +
        		"sortletters NVARCHAR, " +
        		"userId NVARCHAR, " +
        		"sex NVARCHAR" +
        		")");
        // Keyed by _id, with startUserId and partUserId as plain columns and an isgroup flag;
        // unlike new_conversation it has no conver_id or conver_type and allows several rows for
        // the same pair of users.
        db.execSQL("CREATE TABLE conversation (" +
        		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        		"startUserId NVARCHAR, " +
        		"sex NVARCHAR, " +
        		"distance NVARCHAR," +
        		"headImg NVARCHAR," +
        		"nickName NVARCHAR," +
        		"partUserId NVARCHAR," +
        		"orientHeadImg NVARCHAR," +
        		"chatContent NVARCHAR," + 
        		"followersCount NVARCHAR," +
        		"isFollowed NVARCHAR," + 
        		"isgroup NVARCHAR,"  + 
        		"chatDate NVARCHAR" + 
        		")");
        
        // Friend requests hold both sides' ids and nicknames plus status, all as text; id is a
        // separate NVARCHAR beside the autoincrement _id and is not unique.
        db.execSQL("CREATE TABLE newfriend(" +
        	    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
        		"id NVARCHAR, " +
        		"reqNickName NVARCHAR, " +
        		"distance NVARCHAR,"+
        		"sex NVARCHAR," +
        		"headImg NVARCHAR," +
        		"status NVARCHAR," + 
        		"reqUserId NVARCHAR," + 
        		"targetUserId NVARCHAR," + 
        		"orientHeadImg NVARCHAR," +
        		"targetNickName NVARCHAR,"+
        		"reqContent NVARCHAR,"+
        		"modifyTime NVARCHAR"+
        		")"); 
        // dynamic_id is the primary key, so inserting the same dynamic twice fails.
        db.execSQL("CREATE TABLE gang_dynamic_list " + "(" +
        		"dynamic_id NVARCHAR primary key, " +
        		"dynamic_type INTEGER, " +
        		"dynamic_head_img NVARCHAR, " +
        		"from_nickname NVARCHAR, " +
        		"room_name NVARCHAR, " +
        		"dynamic_reason NVARCHAR, " +
        		"room_id TEXT, " +
        		"from_id TEXT, " +
        		"dynamic_time TEXT " + 
        		"); ");
        
        // _id here is an NVARCHAR primary key that the caller supplies, not an autoincrement
        // number, so a repeated _id is rejected; the read, status and anonymous flags are INTEGER.
        db.execSQL("CREATE TABLE mul_chat_table " + "(" +
        		"_id NVARCHAR primary key, " +
        		"msg_type INTEGER, " +
        		"msg_status INTEGER, " +
        		"is_read INTEGER, " +
        		"notice_status INTEGER, " +
        		"is_anonymous INTEGER, " +
        		"is_harmast INTEGER, " +
        		"msg_time NVARCHAR, " +
        		"msg_from_jid NVARCHAR, " +
        		"msg_from_nickname NVARCHAR, " +
        		"msg_to_jid NVARCHAR, " +
        		"content TEXT, " +
        		"head_img TEXT " +
        		"); ");
        
        // Built from the shared statement, so its columns always match the DatabaseSource keys.
        db.execSQL(DatabaseSource.createTableSql);
	}

	/**
	 * Chooses statements by the exact pair of versions; with DatabaseHelper's version 6, old
	 * versions 3, 4 and 5 each have their own branch and any other old version takes the last one.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db,
			int oldVersion, int newVersion) {
		try {
			// A call where newVersion is equal to or below oldVersion changes nothing.
			if(newVersion > oldVersion){
				// From 3, creates every table except im_msg_his and im_notice, and does not run
				// the ALTER that adds is_read to im_msg_his.
				if(oldVersion == 3 && newVersion == 6){
					  execSQL(db, "CREATE TABLE gang_dynamic_list " + "(" +
				        		"dynamic_id NVARCHAR primary key, " +
				        		"dynamic_type INTEGER, " +
				        		"dynamic_head_img NVARCHAR, " +
				        		"from_nickname NVARCHAR, " +
				        		"room_name NVARCHAR, " +
				        		"dynamic_reason NVARCHAR, " +
				        		"room_id TEXT, " +
				        		"from_id TEXT, " +
				        		"dynamic_time TEXT " + 
				        		"); ");

				        execSQL(db, "CREATE TABLE mul_chat_table " + "(" +
				        		"_id NVARCHAR primary key, " +
				        		"msg_type INTEGER, " +
				        		"msg_status INTEGER, " +
				        		"is_read INTEGER, " +
				        		"notice_status INTEGER, " +
				        		"is_anonymous INTEGER, " +
				        		"is_harmast INTEGER, " +
				        		"msg_time NVARCHAR, " +
				        		"msg_from_jid NVARCHAR, " +
				        		"msg_from_nickname NVARCHAR, " +
				        		"msg_to_jid NVARCHAR, " +
				        		"content TEXT, " +
				        		"head_img TEXT " +
				        		"); ");
				        // The order of these creates does not matter, since no table references
				        // another.
				        execSQL(db, "CREATE TABLE mind_list (topic_id INTEGER NOT NULL," +
						  		" mind_type INTEGER NOT NULL, " +
						  		"anonymous_user_id INTEGER, " +
						  		"comment_count INTEGER, " +
						  		"praises_count INTEGER, " +
						  		"is_praised INTEGER, " +
						  		"de_friend INTEGER, " +
						  		"visits INTEGER, " +
						  		"from_where NVARCHAR, " +
						  		"anonymous_head_img NVARCHAR, " +
						  		"back_img NVARCHAR, " +
						  		"at_list NVARCHAR, " +
						  		"topic_name NVARCHAR, " +
						  		"start_time TEXT, " +
						  		"finish_time TEXT, " +
						  		"modify_time TEXT," +
						  		"primary key (topic_id,mind_type) " + "); ");
				          execSQL(db, "CREATE TABLE topic_list " + "(" +
				          		"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
				          		"comment_count INTEGER, " +
				          		"start_time NVARCHAR, " +
				          		"start_user_id NVARCHAR, " +
				          		"praises_count INTEGER, " +
				          		"distance NVARCHAR, " +
				          		"head_img NVARCHAR, " +
				          		"nick_name NVARCHAR, " +
				          		"topic_id NVARCHAR, " +
				          		"orient_head_img NVARCHAR, " +
				          		"follow_count INTEGER, " +
				          		"finish_time NVARCHAR, " +
				          		"is_followed NVARCHAR, " +
				          		"visits INTEGER, " +
				          		"topic_name NVARCHAR, " +
				          		"topic_type NVARCHAR" + ");");	
				          
				          execSQL(db, "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				          		"orientheadImg NVARCHAR, " +
				          		"fromWhere NVARCHAR, " +
				          		"headImg NVARCHAR, " +
				          		"distance NVARCHAR, " +
				          		"nickname NVARCHAR, " +
				          		"sortletters NVARCHAR, " +
				          		"userId NVARCHAR, " +
				          		"sex NVARCHAR" +
				          		")");
				          
				          execSQL(db, "CREATE TABLE conversation (" +
						        		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
						        		"startUserId NVARCHAR, " +
						        		"sex NVARCHAR, " +
						        		"distance NVARCHAR," +
						        		"headImg NVARCHAR," +
						        		"nickName NVARCHAR," +
						        		"partUserId NVARCHAR," +
						        		"orientHeadImg NVARCHAR," +
						        		"chatContent NVARCHAR," + 
						        		"followersCount NVARCHAR," +
						        		"isFollowed NVARCHAR," + 
						        		"isgroup NVARCHAR,"  + 
						        		"chatDate NVARCHAR" + 
						        		")");
				          
				          execSQL(db, "CREATE TABLE newfriend(" +
				        		    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				        			"id NVARCHAR, " +
				        			"reqNickName NVARCHAR, " +
				        			"distance NVARCHAR,"+
				        			"sex NVARCHAR," +
				        			"headImg NVARCHAR," +
				        			"status NVARCHAR," + 
				        			"reqUserId NVARCHAR," + 
				        			"targetUserId NVARCHAR," + 
				        			"orientHeadImg NVARCHAR," +
				        			"targetNickName NVARCHAR,"+
				        			"reqContent NVARCHAR,"+
				        			"modifyTime NVARCHAR"+
				        			")"); 
				          
				          // Every branch ends with this statement; from 5 it is the only change.
				          execSQL(db, DatabaseSource.createTableSql);
				}else if(oldVersion == 4 && newVersion == 6){
					  // From 4, only the group-dynamic and group-chat tables and new_conversation
					  // are added; the topic, contact, conversation and friend tables are left as
					  // they are.
					  execSQL(db, "CREATE TABLE gang_dynamic_list " + "(" +
				        		"dynamic_id NVARCHAR primary key, " +
				        		"dynamic_type INTEGER, " +
				        		"dynamic_head_img NVARCHAR, " +
				        		"from_nickname NVARCHAR, " +
				        		"room_name NVARCHAR, " +
				        		"dynamic_reason NVARCHAR, " +
				        		"room_id TEXT, " +
				        		"from_id TEXT, " +
				        		"dynamic_time TEXT " + 
				        		"); ");
					  
				        execSQL(db, "CREATE TABLE mul_chat_table " + "(" +
				        		"_id NVARCHAR primary key, " +
				        		"msg_type INTEGER, " +
				        		"msg_status INTEGER, " +
				        		"is_read INTEGER, " +
				        		"notice_status INTEGER, " +
				        		"is_anonymous INTEGER, " +
				        		"is_harmast INTEGER, " +
				        		"msg_time NVARCHAR, " +
				        		"msg_from_jid NVARCHAR, " +
				        		"msg_from_nickname NVARCHAR, " +
				        		"msg_to_jid NVARCHAR, " +
				        		"content TEXT, " +
				        		"head_img TEXT " +
				        		"); ");
					  
					  execSQL(db, DatabaseSource.createTableSql);
				}
				else if(oldVersion == 5 && newVersion == 6){
					  // Example: old 5, new 6 runs only this statement; if new_conversation
					  // already exists, the create fails, is logged, and onUpgrade still returns
					  // normally.
					  execSQL(db, DatabaseSource.createTableSql);
				}
				else{
			 		// Any other pair, for example 2 to 6, creates every table except im_msg_his
			 		// and im_notice, then adds is_read to im_msg_his.
			 		execSQL(db, "CREATE TABLE mind_list (topic_id INTEGER NOT NULL," +
					  		" mind_type INTEGER NOT NULL, " +
					  		"anonymous_user_id INTEGER, " +
					  		"comment_count INTEGER, " +
					  		"praises_count INTEGER, " +
					  		"is_praised INTEGER, " +
					  		"de_friend INTEGER, " +
					  		"visits INTEGER, " +
					  		"from_where NVARCHAR, " +
					  		"anonymous_head_img NVARCHAR, " +
					  		"back_img NVARCHAR, " +
					  		"at_list NVARCHAR, " +
					  		"topic_name NVARCHAR, " +
					  		"start_time TEXT, " +
					  		"finish_time TEXT, " +
					  		"modify_time TEXT," +
					  		"primary key (topic_id,mind_type) " + "); ");
					  execSQL(db, "CREATE TABLE gang_dynamic_list " + "(" +
				        		"dynamic_id NVARCHAR primary key, " +
				        		"dynamic_type INTEGER, " +
				        		"dynamic_head_img NVARCHAR, " +
				        		"from_nickname NVARCHAR, " +
				        		"room_name NVARCHAR, " +
				        		"dynamic_reason NVARCHAR, " +
				        		"room_id TEXT, " +
				        		"from_id TEXT, " +
				        		"dynamic_time TEXT " + 
				        		"); ");
					  
					  execSQL(db, "CREATE TABLE mul_chat_table " + "(" +
				        		"_id NVARCHAR primary key, " +
				        		"msg_type INTEGER, " +
				        		"msg_status INTEGER, " +
				        		"is_read INTEGER, " +
				        		"notice_status INTEGER, " +
				        		"is_anonymous INTEGER, " +
				        		"is_harmast INTEGER, " +
				        		"msg_time NVARCHAR, " +
				        		"msg_from_jid NVARCHAR, " +
				        		"msg_from_nickname NVARCHAR, " +
				        		"msg_to_jid NVARCHAR, " +
				        		"content TEXT, " +
				        		"head_img TEXT " +
				        		"); ");
			  
					  
					  execSQL(db, "CREATE TABLE topic_list " + "(" +
				          		"_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
				          		"comment_count INTEGER, " +
				          		"start_time NVARCHAR, " +
				          		"start_user_id NVARCHAR, " +
				          		"praises_count INTEGER, " +
				          		"distance NVARCHAR, " +
				          		"head_img NVARCHAR, " +
				          		"nick_name NVARCHAR, " +
				          		"topic_id NVARCHAR, " +
				          		"orient_head_img NVARCHAR, " +
				          		"follow_count INTEGER, " +
				          		"finish_time NVARCHAR, " +
				          		"is_followed NVARCHAR, " +
				          		"visits INTEGER, " +
				          		"topic_name NVARCHAR, " +
				          		"topic_type NVARCHAR" + ");");	
					  
					  
					  execSQL(db, "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				          		"orientheadImg NVARCHAR, " +
				          		"fromWhere NVARCHAR, " +
				          		"headImg NVARCHAR, " +
				          		"distance NVARCHAR, " +
				          		"nickname NVARCHAR, " +
				          		"sortletters NVARCHAR, " +
				          		"userId NVARCHAR, " +
				          		"sex NVARCHAR" +
				          		")");
					  
					  execSQL(db, "CREATE TABLE conversation (" +
					        		"_id INTEGER PRIMARY KEY AUTOINCREMENT," +
					        		"startUserId NVARCHAR, " +
					        		"sex NVARCHAR, " +
					        		"distance NVARCHAR," +
					        		"headImg NVARCHAR," +
					        		"nickName NVARCHAR," +
					        		"partUserId NVARCHAR," +
					        		"orientHeadImg NVARCHAR," +
					        		"chatContent NVARCHAR," + 
					        		"followersCount NVARCHAR," +
					        		"isFollowed NVARCHAR," + 
					        		"isgroup NVARCHAR,"  + 
					        		"chatDate NVARCHAR" + 
					        		")");
					  
					  execSQL(db, "CREATE TABLE newfriend(" +
			        		    "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			        			"id NVARCHAR, " +
			        			"reqNickName NVARCHAR, " +
			        			"distance NVARCHAR,"+
			        			"sex NVARCHAR," +
			        			"headImg NVARCHAR," +
			        			"status NVARCHAR," + 
			        			"reqUserId NVARCHAR," + 
			        			"targetUserId NVARCHAR," + 
			        			"orientHeadImg NVARCHAR," +
			        			"targetNickName NVARCHAR,"+
			        			"reqContent NVARCHAR,"+
			        			"modifyTime NVARCHAR"+
			        			")");
					  
					 // Runs after the creates; if is_read is already there the ALTER fails and is
					 // only logged, and on success SQLite leaves existing rows with NULL in
					 // is_read.
					 execSQL(db, "ALTER TABLE im_msg_his ADD COLUMN  is_read varchar(2)");
					 
					 // Last, so it still runs when an earlier create in this branch failed.
					 execSQL(db, DatabaseSource.createTableSql);
				}
									
			}
		} catch (Exception e) {
		}
	}

	// A statement that fails (a table that is already there) is skipped; the rest still run.
	private static void execSQL(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			// The exception is only printed, so onUpgrade cannot tell which statements failed, and
			// the log is the only record of it.
			e.printStackTrace();
		}
	}
}
