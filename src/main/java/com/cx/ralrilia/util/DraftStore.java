/*
 * Saves and reads chat drafts in a private SharedPreferences file named "unsend_message", under
 * the caller's key; a key never saved reads back as "".
 */
package com.cx.ralrilia.util;

import android.content.Context;

/**
 * Keeps the unsent text of a chat input between visits. The key is built by the caller from the
 * user id, "unsend_message" and the chat's jid.
 */
public final class DraftStore {

	public static String getDraft(Context context, String key) {
		return context.getSharedPreferences("unsend_message", Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveDraft(Context context, String key, String text) {
		// commit writes before returning, so the draft is stored when saveDraft ends.
		context.getSharedPreferences("unsend_message", Context.MODE_PRIVATE).edit().putString(key, text).commit();
	}
}
