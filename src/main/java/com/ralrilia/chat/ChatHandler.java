/*
 * Dispatches messages posted to ChatActivity's handler on the handler's looper thread. What 1
 * toasts msg.obj on appContext, 100 redraws the adapter and scrolls to the end, 101 reloads
 * messages through ChatActivity.refreshMessages, and 102 shows the reconnect prompt; other codes
 * are ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ChatHandler extends Handler {
    final ChatActivity activity;

    ChatHandler(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // msg.obj must be non-null for what 1, since toString is called on it.
                Toast.makeText(this.activity.appContext, msg.obj.toString(), Toast.LENGTH_LONG).show();
                break;
            case 100:
                this.activity.chatAdapter.refresh();
                break;
            case 101:
                ChatActivity.refreshMessages(this.activity);
                break;
            case 102:
                ChatActivity.showReconnectPrompt(this.activity);
                break;
        }
    }
}
