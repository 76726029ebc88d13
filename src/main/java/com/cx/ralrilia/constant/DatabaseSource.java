/*
 * Holds the table and column names for the chat tables, plus the statement that creates
 * new_conversation with one NVARCHAR column per key. The alias constants and createTableSql are
 * final and read the key fields only once, when the class is initialized, so reassigning a key
 * field later changes neither of them.
 */
package com.cx.ralrilia.constant;

public final class DatabaseSource {
	public static String conversationTable = "conversation";

	public static String newConversationTable = "new_conversation";

	/**
	 * Primary key of new_conversation, so that table keeps one row per conver_id and a second
	 * plain insert with the same id fails.
	 */
	public static String converIdKey = "conver_id";
	/**
	 * startUserId and partUserId are columns of the older conversation table only;
	 * new_conversation has neither.
	 */
	public static String startUserIdKey = "startUserId";
	public static String partUserIdKey = "partUserId";
	public static String converTypeKey = "conver_type";
	
	public static String sexKey = "sex";			
	public static String distanceKey = "distance";
	public static String headImgKey = "headImg";
	public static String nickNameKey = "nickName";
	public static String orientHeadImgKey = "orientHeadImg";
	public static String chatContentKey = "chatContent";
	/**
	 * Like every column in new_conversation this is NVARCHAR, so SQLite stores counts as text and
	 * orders them as text: "10" sorts before "9".
	 */
	public static String followersCountKey = "followersCount";
	public static String isFollowedKey = "isFollowed";
	public static String chatDateKey = "chatDate";
	
	public static String roomNameKey = "room_name";
	
	public static String goodsFriendsKey = "goodsFriends";

	// The chat list (ChatRecordDao) is this table under the names of the Profile fields it fills.
	public static final String CHAT_TABLE = newConversationTable;
	public static final String USER_ID = converIdKey;
	public static final String LEVEL = sexKey;
	public static final String SCORE = distanceKey;
	public static final String CONTENT = headImgKey;
	public static final String IMAGE = nickNameKey;
	public static final String EXTRA = roomNameKey;
	public static final String EXTRA_INFO = orientHeadImgKey;
	public static final String TITLE = chatContentKey;
	public static final String HOBBY = followersCountKey;
	public static final String INTRO = isFollowedKey;
	public static final String DATE = chatDateKey;
	public static final String TAG = converTypeKey;

	// 会话表的建表语句
	public static final String createTableSql = "CREATE TABLE "
			+ newConversationTable 
			+ "( "
			+ converIdKey
			+ " NVARCHAR PRIMARY KEY , " + sexKey + " NVARCHAR, "
			+ distanceKey + " NVARCHAR," + headImgKey + " NVARCHAR,"
			+ nickNameKey + " NVARCHAR,"
			+ roomNameKey + " NVARCHAR,"
			+ orientHeadImgKey + " NVARCHAR,"
			+ chatContentKey + " NVARCHAR," + followersCountKey
			+ " NVARCHAR," + isFollowedKey + " NVARCHAR,"
			+ converTypeKey + " NVARCHAR,"
			+ chatDateKey + " NVARCHAR"
			+ ")";
}
