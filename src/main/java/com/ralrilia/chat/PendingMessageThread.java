/*
 * Sends each file in the static ChatActivity.pendingFiles through sendImage on a background
 * thread; a null list sends nothing.
 */
package com.ralrilia.chat;

final class PendingMessageThread extends Thread {
    final ChatActivity activity;

    PendingMessageThread(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public final void run() {
        for (int i = 0;ChatActivity.pendingFiles != null && i < ChatActivity.pendingFiles.size(); i++)
            activity.sendImage(ChatActivity.pendingFiles.get(i));
        super.run();
    }
}
