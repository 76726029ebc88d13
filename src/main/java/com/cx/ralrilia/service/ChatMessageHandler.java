/*
 * Mirrors roster events into the shared RosterCache.users map, keyed by bare jid. An entry is
 * rebuilt from the service's roster whenever it is added, updated or changes presence.
 */
package com.cx.ralrilia.service;

import com.cx.ralrilia.data.RosterCache;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.packet.Presence;

import java.util.Collection;

/**
 * Keeps RosterCache in step with the roster that IMContactService listens to: added or changed
 * entries and presence changes are cached again, deleted entries are dropped.
 */
final class ChatMessageHandler implements RosterListener {
	final IMContactService service;

	ChatMessageHandler(IMContactService service) {
		this.service = service;
	}

	private void cache(String jid) {
		RosterEntry entry = service.chatManager.getEntry(jid);
		// Does nothing while the cache map is null or the jid has no roster entry.
		if (RosterCache.users != null && entry != null)
			RosterCache.users.put(jid, RosterCache.createUser(entry, service.chatManager));
	}

	@Override
	public void entriesAdded(Collection<String> addresses) {
		for (String jid : addresses)
			cache(jid);
	}

	@Override
	public void entriesUpdated(Collection<String> addresses) {
		for (String jid : addresses)
			cache(jid);
	}

	@Override
	public void entriesDeleted(Collection<String> addresses) {
		if (RosterCache.users != null)
			for (String jid : addresses)
				RosterCache.users.remove(jid);
	}

	@Override
	public void presenceChanged(Presence presence) {
		// Strips the resource, so presence from "a@host/phone" updates the "a@host" key; a jid
		// with no slash is used whole.
		cache(presence.getFrom().split("/")[0]);
	}
}
