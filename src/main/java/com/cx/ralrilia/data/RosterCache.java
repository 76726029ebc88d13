package com.cx.ralrilia.data;

import com.cx.ralrilia.model.User;
import com.cx.ralrilia.util.DataUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.b.a.aa;
import org.b.a.ah;
import org.b.a.g_2;
import org.b.a.d.m_2;

/**
 * Static cache of roster users keyed by entry.a().
 */
public final class RosterCache {

	public static Map users = null;

	public static void loadRoster(g_2 roster) {
		// The map is rebuilt on every load; with a null roster it stays empty rather than null.
		users = new HashMap();
		if (roster != null && roster.n() != null) {
			for (ah entry : (Collection<ah>) roster.n().c()) {
				users.put(entry.a(), createUser(entry, roster.n()));
			}
		}
	}

	public static void clear() {
		users = null;
	}

	public static User createUser(ah entry, aa roster) {
		User user = new User();
		if (entry.b() == null) {
			// When entry.b() is null, the user id falls back to the display form of entry.a().
			user.setUserId(DataUtils.toDisplayName(entry.a()));
		} else {
			user.setUserId(entry.b());
		}

		user.setNickname(entry.a());
		m_2 presence = roster.c(entry.a());
		user.setAvatar(presence.n());
		user.setOnline(presence.a());
		// This is a static call, so its result does not attach to this user.
		User.applyEntryType(entry.c());
		return user;
	}
}
