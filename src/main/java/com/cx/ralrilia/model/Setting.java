/*
 * Maps the fields of one group chat message onto generic names, and several accessors reach the
 * same field under a chat-specific name. Because the class is Comparable, a list of messages can
 * be put in time order with Collections.sort. Getter and setter names do not always pair.
 * setContent stores the body in label, while getContent returns note, the room avatar, so reading
 * back through the same name gives a different value.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;

/**
 * One group chat message, a row of mul_chat_table: id (title), type (0 received, 1 sent), state
 * (level: 0 sent, 1 sending, 2 not sent), read flag (status), notice status (priority), anonymous
 * (mode), friend flag (flag), time in seconds (summary), sender jid (icon), sender nickname (url),
 * room jid (color), body (label) and sender avatar (detail); for the chat list also the room's
 * name (extra) and avatar (note). Sorted by time, oldest first.
 */
public class Setting implements Serializable, Comparable<Setting> {
	private static final long serialVersionUID = 1L;

	private String title;
	private int type;
	/**
	 * The send state; as an int it defaults to 0, which reads as sent until a setter runs.
	 */
	private int level;
	private int status;
	private int priority;
	private int mode;
	/**
	 * Written only through setFlag; no chat-named alias exists for it.
	 */
	private int flag;
	private String summary;
	private String icon;
	private String url;
	private String color;
	private String label;
	private String detail;
	private String extra;
	private String note;

	/**
	 * Parses both times with Long.valueOf, so "9" sorts before "10" even though it would follow it
	 * as a string. A null or non-numeric time on either side throws NumberFormatException.
	 */
	@Override
	public int compareTo(Setting other) {
		return Long.valueOf(summary).compareTo(Long.valueOf(other.summary));
	}

	/** The message id. */
	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setPacketId(String packetId) {
		this.title = packetId;
	}

	public final int getType() {
		return type;
	}

	public final void setType(int type) {
		this.type = type;
	}

	/**
	 * Returns the same field as getType: 0 for received, 1 for sent.
	 */
	public final int getMessageType() {
		return type;
	}

	public final void setSendType(int sendType) {
		this.type = sendType;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setNoticeStatus(int noticeStatus) {
		this.priority = noticeStatus;
	}

	public final int getMode() {
		return mode;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setAnonymous(int anonymous) {
		this.mode = anonymous;
	}

	public final int getFlag() {
		return flag;
	}

	public final void setFlag(int flag) {
		this.flag = flag;
	}

	/** The time in seconds. */
	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setTime(String time) {
		this.summary = time;
	}

	/**
	 * Returns the same seconds string as getSummary, not a formatted date.
	 */
	public final String getDate() {
		return summary;
	}

	/** The sender's jid. */
	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final void setFromJid(String fromJid) {
		this.icon = fromJid;
	}

	/** The sender's nickname. */
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final void setNickname(String nickname) {
		this.url = nickname;
	}

	/**
	 * Returns the sender nickname held in url, not an image address.
	 */
	public final String getImage() {
		return url;
	}

	/** The room's jid. */
	public final String getColor() {
		return color;
	}

	public final void setColor(String color) {
		this.color = color;
	}

	public final String getGroupJid() {
		return color;
	}

	public final void setGroupJid(String groupJid) {
		this.color = groupJid;
	}

	/** The message body. */
	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setContent(String content) {
		this.label = content;
	}

	/** The sender's avatar url. */
	public final String getDetail() {
		return detail;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final void setAvatarUrl(String avatarUrl) {
		this.detail = avatarUrl;
	}

	/**
	 * Returns the sender avatar url stored through setAvatarUrl or setDetail.
	 */
	public final String getDefaultContent() {
		return detail;
	}

	/** The room's name, for the chat list. */
	public final String getExtra() {
		return extra;
	}

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/** The room's avatar, for the chat list. */
	public final String getContent() {
		return note;
	}

	public final void setNote(String note) {
		this.note = note;
	}

	public final void setGroupUrl(String groupUrl) {
		this.note = groupUrl;
	}

	/**
	 * Stores the room name in extra, which getExtra then returns.
	 */
	public final void setGroupTitle(String groupTitle) {
		this.extra = groupTitle;
	}
}
