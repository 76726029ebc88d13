/*
 * Starts a group search from the search box's trimmed text. It reacts to every key event, down and
 * up alike, so one key press can search twice. Returning false lets the box still handle the key.
 */
package com.ralrilia.chat;

import android.view.KeyEvent;
import android.view.View;

/**
 * Runs a group search on a key event when the box is not blank.
 */
final class WomeanFactionSearchKeyListener implements View.OnKeyListener {
	final WomeanFactionActivity activity;

	WomeanFactionSearchKeyListener(WomeanFactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		String keywords = activity.searchInput.getText().toString()
				.trim();
		if (keywords != null && !keywords.equals("")) {// 搜索帮
			activity.searchGroups(keywords);
		}
		return false;
	}
}
