package com.cx.ralrilia.service;

import org.b.a.c.g;
import org.b.a.d.k;
import org.b.a.d.m_2;
import org.b.a.d.o;

final class SubscribePacketFilter implements g {
	final IMContactService service;

	SubscribePacketFilter(IMContactService contactservice) {
		service = contactservice;
	}

	@Override
	public final boolean a(k packet) {
		try {
			// Only presence packets whose type is subscribe pass. Everything else, including
			// packets that throw while being checked, is rejected.
			if (packet instanceof m_2) {
				m_2 presence = (m_2) packet;
				if (presence.b().equals(o.subscribe)) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
}
