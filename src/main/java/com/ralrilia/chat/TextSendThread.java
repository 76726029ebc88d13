/*
 * Background thread that sends an outbound text packet through the activity, then passes its
 * parsed form to sendMessageAttempt as a first attempt. If the send throws, it posts the reconnect
 * prompt (102) and a send-failed notice (1) without touching the IMMessage.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ParsedMessage;

import org.jivesoftware.smack.packet.Message;

final class TextSendThread extends Thread {
    final ChatActivity activity;
    private final Message outMessage;
    private final IMMessage message;

    TextSendThread(ChatActivity chatActivity, Message msg1, IMMessage msg2) {
        activity = chatActivity;
        outMessage = msg1;
        message = msg2;
    }

    @Override
    public final void run() {
        ParsedMessage parsedMessage = ParsedMessage.parse(outMessage);
        try {
            activity.sendOutbound(outMessage);
            // A null parse result ends the thread after the send, skipping sendMessageAttempt.
            if (parsedMessage == null)
                return;
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.uiHandler.obtainMessage(102, "重新连接").sendToTarget();
            activity.uiHandler.obtainMessage(1, "本次信息发送失败").sendToTarget();
            return;
        }
        activity.sendMessageAttempt(parsedMessage, message, false);
    }
}
