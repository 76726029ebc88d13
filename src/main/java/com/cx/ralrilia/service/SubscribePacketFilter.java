/*
 * Lets through only Presence packets of type subscribe, so a listener paired with it sees just
 * friend requests; every other packet, and any exception while checking, yields false.
 */
package com.cx.ralrilia.service;

import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

final class SubscribePacketFilter implements PacketFilter {
	final IMContactService service;

	SubscribePacketFilter(IMContactService contactservice) {
		service = contactservice;
	}

	@Override
	public final boolean accept(Packet packet) {
		try {
			if (packet instanceof Presence) {
				Presence presence = (Presence) packet;
				if (presence.getType().equals(Presence.Type.subscribe)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
