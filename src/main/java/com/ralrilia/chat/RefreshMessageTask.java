/*
 * Posts what 101 to the activity's uiHandler, so messages are reloaded on the handler's thread; it
 * can run on any thread or be posted with a delay.
 */
package com.ralrilia.chat;

final class RefreshMessageTask implements Runnable {
    final ChatActivity activity;

    RefreshMessageTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        this.activity.uiHandler.obtainMessage(101, null).sendToTarget();
    }
}
