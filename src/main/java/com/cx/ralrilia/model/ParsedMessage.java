/*
 * Filled by parse, which copies the sender address and the nickname field out of a Smack Message.
 * There are no setters, so a parsed object keeps those two values.
 */
package com.cx.ralrilia.model;

import com.cx.ralrilia.data.PacketFields;

import org.jivesoftware.smack.packet.Message;

/**
 * What the chat services remember of a received message to drop its duplicates: the sender's
 * address and the nickname the message carries.
 */
public class ParsedMessage {
	private String from;
	private String nickname;

	/** Returns null for a message without a body. */
	public static ParsedMessage parse(Message message) {
		// Messages with no body, such as typing or receipt packets, yield no record, so callers
		// must check for null.
		if (message.getBody() == null) {
			return null;
		}
		ParsedMessage parsed = new ParsedMessage();
		parsed.from = message.getFrom();
		parsed.nickname = PacketFields.get(message, "nickname");
		return parsed;
	}

	public final String getFrom() {
		return from;
	}

	public final String getNickname() {
		return nickname;
	}
}
