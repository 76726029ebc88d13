/*
 * Reloads the current page without changing pageIndex, while the refresh runnable resets it to 1.
 */
package com.ralrilia.chat;

final class NewFriendReloadRunnable implements Runnable {
	final NewFriendListActivity activity;

	NewFriendReloadRunnable(NewFriendListActivity newfriendlistactivity) {
		activity = newfriendlistactivity;
	}

	public final void run() {
		activity.loadPage(activity.pageIndex);
	}
}
