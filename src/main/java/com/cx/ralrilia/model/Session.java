/*
 * Holds one reply-list item whose getters are named for other uses. Each field is read through a
 * name that differs from its setter: getTitle returns the avatar, getContent the user id and
 * getAvatar the comment. Unlike the other models here it is not Serializable.
 */
package com.cx.ralrilia.model;

import java.util.ArrayList;

/**
 * One item of the "about me" reply list: who replied or posted (type, nickname, avatar, user id),
 * the comment, the topic it belongs to and the comments under it.
 */
public class Session {
	private String type;
	private String nickName;
	private String headImg;
	private String userId;
	private String comment;
	private String commentId;
	private long modifyTime;
	private Commodity topic;
	private ArrayList commentList;

	/** The item type code ("0" to "5"). */
	public final String getSummary() {
		return type;
	}

	/**
	 * Returns the same field as getSummary.
	 */
	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the same value as getNickname: whatever setNickName stored.
	 */
	public final String getSessionKey() {
		return nickName;
	}

	public final String getNickname() {
		return nickName;
	}

	public final void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/** The avatar url. */
	public final String getTitle() {
		return headImg;
	}

	public final void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	/** The user id. */
	public final String getContent() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	/** The comment text. */
	public final String getAvatar() {
		return comment;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final String getCommentId() {
		return commentId;
	}

	/**
	 * Returns commentId, not a time; getCommentId returns the same string.
	 */
	public final String getLastTime() {
		return commentId;
	}

	public final void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	/**
	 * A long that is 0 until setModifyTime runs; getUpdateTime returns the same value.
	 */
	public final long getModifyTime() {
		return modifyTime;
	}

	public final long getUpdateTime() {
		return modifyTime;
	}

	public final void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public final Commodity getGoods() {
		return topic;
	}

	public final Commodity getTopic() {
		return topic;
	}

	public final void setTopic(Commodity topic) {
		this.topic = topic;
	}

	/**
	 * A raw ArrayList with no element type, so callers must cast each item; it is null until
	 * setCommentList runs.
	 */
	public final ArrayList getMessages() {
		return commentList;
	}

	public final void setCommentList(ArrayList commentList) {
		this.commentList = commentList;
	}
}
