/*
 * Serializable bean for one notice whose getters and setters do not all pair by name: setNickname
 * fills the field getJid reads. status and type are boxed Integers, so they stay null until set,
 * and unboxing them then throws NullPointerException.
 */
package com.cx.ralrilia.model;

import java.io.Serializable;

/**
 * A notice (row of im_notice): a chat or group message, friend request or system message waiting
 * to be read. status is the notice kind (1 friend request, 2 system, 3 chat, 4 group) and type the
 * read state (1 unread, 0 read); nickname is the sender's jid.
 */
public class MessageRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String messageId;
	private String recipient;
	private String sender;
	private String nickname;
	private String content;
	/**
	 * Compare with equals or unbox after a null check; == against another Integer compares
	 * references.
	 */
	private Integer status;
	private Integer type;
	/**
	 * The send time is kept as text exactly as it was set.
	 */
	private String sendTime;

	public final String getMessageId() {
		return messageId;
	}

	public final void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	/** The text shown for the notice. */
	public final String getRecipient() {
		return recipient;
	}

	public final void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	/** The notice title. */
	public final String getSender() {
		return sender;
	}

	public final void setSender(String sender) {
		this.sender = sender;
	}

	public final String getJid() {
		// Returns the value given to setNickname; no getter is named after nickname.
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final Integer getStatus() {
		return status;
	}

	public final void setStatus(Integer status) {
		this.status = status;
	}

	public final Integer getType() {
		return type;
	}

	public final void setType(Integer type) {
		this.type = type;
	}

	public final String getSendTime() {
		return sendTime;
	}

	public final void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}
}
