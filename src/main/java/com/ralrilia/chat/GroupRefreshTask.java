package com.ralrilia.chat;

final class GroupRefreshTask implements Runnable {
    final WomeanFactionListActivity activity;

    GroupRefreshTask(WomeanFactionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        WomeanFactionListActivity.access$1100(activity);
        WomeanFactionListActivity.access$900(activity);
        WomeanFactionListActivity.access$1500(activity,activity.loadMode);
    }
}
