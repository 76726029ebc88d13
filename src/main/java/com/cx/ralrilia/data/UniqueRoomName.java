/*
 * An IQ that both builds the unique-name request and carries the answer. request sends an empty
 * query and waits for the reply with the same packet id, then returns the name that the Provider
 * parsed into that reply.
 */
package com.cx.ralrilia.data;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.util.StringUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * XEP-0045 unique room name ("http://jabber.org/protocol/muc#unique"): asks the multi-user chat
 * service for a room name nobody uses yet.
 */
public final class UniqueRoomName extends IQ {
	private String name;

	@Override
	public String getChildElementXML() {
		// The name is null when sending, so the request is an empty element; a set name is
		// escaped.
		return "<unique xmlns=\"http://jabber.org/protocol/muc#unique\">"
				+ (name == null ? "" : StringUtils.escapeForXML(name)) + "</unique>";
	}

	/** Sends the request to the service and returns the room name of its answer. */
	public static String request(Connection connection, String service) throws XMPPException {
		UniqueRoomName iq = new UniqueRoomName();
		iq.setTo(service);
		// The collector is made before sending so that a fast reply cannot be missed, and it
		// matches only this request's id.
		PacketCollector collector = connection.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		connection.sendPacket(iq);
		IQ answer = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		// Cancelled right after the wait, whether or not a reply came, so the collector stops
		// queuing packets.
		collector.cancel();
		if (answer == null) {
			throw new XMPPException("No response from server.");
		}
		if (answer.getType() == IQ.Type.ERROR) {
			throw new XMPPException(answer.getError());
		}
		return ((UniqueRoomName) answer).name;
	}

	/** Reads the name out of a "unique" element. */
	public static final class Provider implements IQProvider {
		@Override
		public IQ parseIQ(XmlPullParser parser) throws Exception {
			UniqueRoomName iq = new UniqueRoomName();
			// nextText reads the element's text and leaves the parser on its end tag.
			iq.name = parser.nextText();
			return iq;
		}
	}
}
