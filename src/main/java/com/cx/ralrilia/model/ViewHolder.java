/*
 * Carries the values for one list row: text fields, an unread count, level, position, and the two
 * ImageViews to draw into. The class also serves as a parsed message, whose getters read the same
 * row fields under message names. Because both uses share fields, a setter from the first set
 * fills a getter from the second; setTitle, for example, supplies both getContent and getBody.
 */
package com.cx.ralrilia.model;

import android.widget.ImageView;

public final class ViewHolder {

	private String key;
	private String title;
	private String subtitle;
	private String date;
	private String message;
	private String state;
	/**
	 * A plain int, so it starts at 0 until set, as do level and position.
	 */
	private int unread;
	private ImageView avatarView;
	private ImageView iconView;
	private String tag;
	private int level;
	private String label;
public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

private int position;
	
	public final String getKey() {
		return key;
	}

	public final void setKey(String key) {
		this.key = key;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getDate() {
		return date;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final String getState() {
		return state;
	}

	public final void setState(String state) {
		this.state = state;
	}

	public final int getUnread() {
		return unread;
	}

	public final void setUnread(int unread) {
		this.unread = unread;
	}

	public final String getTag() {
		return tag;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}
	

	public final ImageView getAvatarView() {
		return avatarView;
	}

	public final void setAvatarView(ImageView avatarView) {
		this.avatarView = avatarView;
	}

	public final ImageView getIconView() {
		return iconView;
	}

	public final void setIconView(ImageView iconView) {
		this.iconView = iconView;
	}

	private String extra;

	public final void setExtra(String extra) {
		this.extra = extra;
	}

	// A parsed message (AppUtils.parseMessage) read by its parts: type = key, content/body = title,
	// voice length = message, file id = state, thumbnail = date, full-size image = subtitle.

	public final String getType() {
		return key;
	}

	public final String getContent() {
		return title;
	}

	public final String getBody() {
		return title;
	}

	/**
	 * getDuration and getTime both return message, so one holder cannot carry a duration and a
	 * time that differ.
	 */
	public final String getDuration() {
		return message;
	}

	public final String getTime() {
		return message;
	}

	public final String getFileId() {
		return state;
	}

	public final String getThumbUrl() {
		return date;
	}

	/**
	 * Returns the same field as getOrientUrl: whatever setSubtitle stored.
	 */
	public final String getImageUrl() {
		return subtitle;
	}

	public final String getOrientUrl() {
		return subtitle;
	}
}
