/*
 * Builds a static map from each roster entry's user address to a User snapshot; loadRoster fills
 * it and clear resets it. createUser takes the id from the entry name, or from the address when
 * the name is absent. It reads the online state from the roster's current presence.
 */
package com.cx.ralrilia.data;

import com.cx.ralrilia.model.User;
import com.cx.ralrilia.util.DataUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.packet.Presence;

/**
 * Static cache of roster users keyed by entry.getUser().
 */
public final class RosterCache {

	/**
	 * Null before loadRoster and after clear, so readers must check for null. loadRoster always
	 * replaces it with a new map, which stays empty when the connection or its roster is null.
	 */
	public static Map users = null;

	public static void loadRoster(Connection roster) {
		users = new HashMap();
		if (roster != null && roster.getRoster() != null) {
			for (RosterEntry entry : (Collection<RosterEntry>) roster.getRoster().getEntries()) {
				users.put(entry.getUser(), createUser(entry, roster.getRoster()));
			}
		}
	}

	public static void clear() {
		users = null;
	}

	public static User createUser(RosterEntry entry, Roster roster) {
		User user = new User();
		if (entry.getName() == null) {
			// When entry.getName() is null, the user id falls back to the display form of entry.getUser().
			user.setUserId(DataUtils.getNameFromJid(entry.getUser()));
		} else {
			user.setUserId(entry.getName());
		}

		user.setNickname(entry.getUser());
		// Smack returns an unavailable presence when none is known, so such users are stored with
		// online set to false. The presence's from address is stored as the avatar.
		Presence presence = roster.getPresence(entry.getUser());
		user.setAvatar(presence.getFrom());
		user.setOnline(presence.isAvailable());
		// setSession is static, so each call overwrites one shared value, and the last entry
		// processed by loadRoster sets it.
		User.setSession(entry.getType());
		return user;
	}
}
