/*
 * Runs off the UI thread to look up the XMPP chat thread for the activity's targetId and store it
 * in the static ChatActivity.imConnection. That field becomes null whenever the connection or its
 * chat manager is missing, so readers must handle null.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.data.XmppManager;

final class AvatarLoadThread extends Thread {
    final ChatActivity activity;

    AvatarLoadThread(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        if (XmppManager.getInstance().getConnection() == null || XmppManager.getInstance().getConnection().getChatManager() == null) {
            ChatActivity.imConnection = null;
        } else {
            ChatActivity.imConnection = XmppManager.getInstance().getConnection().getChatManager().getThreadChat(this.activity.targetId);
        }
        super.run();
    }
}
