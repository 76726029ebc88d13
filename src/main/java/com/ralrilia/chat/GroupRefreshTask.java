/*
 * Restarts the group list from page 1 in load mode 3, which makes GroupListCallback stop the
 * refresh indicator and stamp the refresh time when the load finishes.
 */
package com.ralrilia.chat;

final class GroupRefreshTask implements Runnable {
    final WomeanFactionListActivity activity;

    GroupRefreshTask(WomeanFactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pageIndex = 1;
        activity.loadMode = 3;
        activity.loadGroupList(activity.loadMode);
    }
}
