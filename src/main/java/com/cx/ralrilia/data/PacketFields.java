/*
 * Static helpers that store and read the app's fields as string properties, so one pair of helpers
 * serves both Message and Presence.
 */
package com.cx.ralrilia.data;

import org.jivesoftware.smack.packet.Packet;

/**
 * The app's own fields on its messages and presences (level, anonymous flag, nickname, avatar,
 * user id, group ids ...), which Smack's Message and Presence lack. They travel as Smack packet
 * properties, which Smack writes into the stanza and reads back on the other side.
 */
public final class PacketFields {

	/** Sets the named field; a null value leaves it unset, as Smack's properties take no null. */
	public static void set(Packet packet, String name, String value) {
		if (value != null) {
			packet.setProperty(name, value);
		}
	}

	/** The named field, or null when the packet does not carry it. */
	public static String get(Packet packet, String name) {
		// The cast needs the property to have been stored as a String, which set always does.
		return (String) packet.getProperty(name);
	}
}
