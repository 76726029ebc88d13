/*
 * One-second ticker for the request list: clears the adapter's hasMore flag, redraws, advances
 * timeOffset by one and posts refreshTask again after 1000 ms.
 */
package com.ralrilia.chat;

final class ShanYouTickRunnable implements Runnable {
	final NewShanYouActivity activity;

	ShanYouTickRunnable(NewShanYouActivity newshanyouactivity) {
		activity = newshanyouactivity;
	}

	
	public final void run() {
		try {
			activity.adapter.hasMore = false;
			activity.adapter.notifyDataSetChanged();
			activity.adapter.timeOffset++;
			// An exception before this line skips the repost and ends the ticking.
			activity.handler.postDelayed(activity.refreshTask, 1000L);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
