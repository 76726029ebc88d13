/*
 * Pull-to-refresh action: resets to page 1, loads it, stops the refresh header and sets a fixed
 * refresh-time text.
 */
package com.ralrilia.chat;

final class NewFriendRefreshRunnable implements Runnable {
	final NewFriendListActivity activity;

	NewFriendRefreshRunnable(NewFriendListActivity newfriendlistactivity) {
		activity = newfriendlistactivity;
	}

	public final void run() {
		activity.pageIndex = 1;
		activity.loadPage(activity.pageIndex);
		activity.listView.stopRefresh();
		activity.listView.setRefreshTime(
				"\u521A\u521A\u66F4\u65B0");
	}
}
