/*
 * Runnable that reloads the faction categories by calling loadGroupTypes on the activity.
 */
package com.ralrilia.chat;

final class RefreshRunnable implements Runnable {
	final WomeanFactionActivity activity;

	RefreshRunnable(WomeanFactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.loadGroupTypes();
	}
}
