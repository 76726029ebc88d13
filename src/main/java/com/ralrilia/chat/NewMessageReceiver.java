/*
 * Receives "roster.newmessage" broadcasts and reads the IMMessage from the "immessage.key" extra.
 * When isSameChat accepts it, the message is appended to chatMessages and uiHandler is sent what
 * 100 to redraw and scroll. The 1.5 s sleep blocks the delivering thread before that post. An
 * interrupt skips the redraw, but the message stays added.
 */
package com.ralrilia.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cx.ralrilia.model.IMMessage;

final class NewMessageReceiver extends BroadcastReceiver {
    final ChatActivity activity;

    NewMessageReceiver(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("roster.newmessage".equals(intent.getAction())) {
            IMMessage message = (IMMessage) intent.getParcelableExtra("immessage.key");
            if (this.activity.isSameChat(message)) {
                this.activity.chatMessages.add(message);
                try {
                    Thread.sleep(1500);
                    this.activity.uiHandler.obtainMessage(100, null).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
