/*
 * Keeps a process-wide singleton only to set the static DatabaseHelper. Every static method then
 * opens a DbOperator on it and runs one insert, query, update or delete on im_notice. Unread
 * queries match status "1", and marking read writes 0 into status, either for one sender or for
 * one kind.
 */
package com.cx.ralrilia.data;

import android.content.ContentValues;
import android.content.Context;

import com.cx.ralrilia.database.DatabaseHelper;
import com.cx.ralrilia.database.DbOperator;
import com.cx.ralrilia.model.MessageRecord;

import java.util.List;

/**
 * Notices (im_notice) and their unread counts, through the database handle shared by the whole
 * process; getInstance (or init/attach) must run before the static methods. The columns pair with
 * MessageRecord as NoticeMapper reads them: type holds the notice kind (status) and status the
 * read state (type, 1 = unread).
 */
public final class MessageStore {
	public static MessageStore instance = null;
	/**
	 * Set by the private constructor, which getInstance runs at most once, so the first context's
	 * database stays for the whole process.
	 */
	private static DatabaseHelper database = null;

	private MessageStore(Context context) {
		database = DatabaseHelper.getInstance(context, DatabaseHelper.getUserDbKey(context));
	}

	public static MessageStore getInstance(Context context) {
		// Later calls return the same instance whatever context they pass.
		if (instance == null) {
			instance = new MessageStore(context);
		}
		return instance;
	}

	public static void init(Context context) {
		getInstance(context);
	}

	public static void attach(Context context) {
		getInstance(context);
	}

	/** Returns the new row id (0 when the insert throws). */
	public static long save(MessageRecord record) {
		// Columns pair with NoticeMapper by position: sender goes to title, recipient to content,
		// jid to notice_from and content to notice_to. The unread queries match senders on
		// notice_from, so the jid decides who a notice counts for.
		DbOperator operator = DbOperator.newInstance(database, false);
		ContentValues values = new ContentValues();
		values.put("title", record.getSender());
		values.put("content", record.getRecipient());
		values.put("notice_from", record.getJid());
		values.put("notice_to", record.getContent());
		values.put("type", record.getStatus());
		values.put("status", record.getType());
		values.put("notice_time", record.getSendTime());
		return operator.insertRow("im_notice", values);
	}

	public final List loadMessages() {
		// Returns every notice, read or not, newest first.
		return DbOperator.newInstance(database, false).queryList(new NoticeMapper(this),
				"select * from im_notice order by notice_time desc", null);
	}

	/** Senders with unread notices of one kind. */
	public static int countByStatus(String kind) {
		// Counts distinct notice_from values, so three unread notices from one jid give 1.
		return DbOperator.newInstance(database, false).queryCount(
				"select distinct notice_from from im_notice where status=? and type=?", new String[] { "1", kind }).intValue();
	}

	public static Integer getUnreadCount(String kind) {
		// Counts rows, so the same three notices give 3; the result stays boxed.
		return DbOperator.newInstance(database, false).queryCount(
				"select _id from im_notice where status=? and type=?", new String[] { "1", kind });
	}

	/** Unread notices of one kind from one jid. */
	public static int getUnreadCount(int kind, String from) {
		return DbOperator.newInstance(database, false).queryCount(
				"select _id from im_notice where status=? and type=? and notice_from=?",
				new String[] { "1", String.valueOf(kind), from }).intValue();
	}

	public static int getTotalUnread() {
		// Counts unread rows of every kind.
		return DbOperator.newInstance(database, false).queryCount(
				"select _id from im_notice where status=?", new String[] { "1" }).intValue();
	}

	/** Writes the read state of every notice from one jid (0 marks them read). */
	public static void setUnreadCount(String from, Integer status) {
		ContentValues values = new ContentValues();
		values.put("status", status);
		// Touches the rows of every kind from that jid, not just one kind.
		DbOperator.newInstance(database, false).updateWhere("im_notice", values, "notice_from=?",
				new String[] { from });
	}

	public static void updateUnreadCount(String from, Integer status) {
		setUnreadCount(from, status);
	}

	/** Marks every notice of one kind read. */
	public static void markTypeRead(String kind) {
		ContentValues values = new ContentValues();
		values.put("status", Integer.valueOf(0));
		DbOperator.newInstance(database, false).updateWhere("im_notice", values, "type=?",
				new String[] { kind });
	}

	public static void removeConversation(String from) {
		// Deletes every notice from that jid, read or unread.
		DbOperator.newInstance(database, false).deleteWhereEquals("im_notice", "notice_from", from);
	}
}
