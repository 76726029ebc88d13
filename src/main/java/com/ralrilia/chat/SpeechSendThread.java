/*
 * Sends a prepared XMPP message off the UI thread through activity.sendOutbound, then passes the
 * ParsedMessage and the IMMessage to sendMessageAttempt with false. If sending throws, uiHandler
 * gets 102 with a reconnect text, the message is marked with sender "2" (shown as the resend
 * icon), and 100 redraws the list. A null parse result after a successful send ends the thread
 * without the follow-up call.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ParsedMessage;

import org.jivesoftware.smack.packet.Message;

final class SpeechSendThread extends Thread {
    private final Message request;
    private final IMMessage message;
    final SpeechUploadCallback owner;

    SpeechSendThread(SpeechUploadCallback callback, Message xmppRequest, IMMessage imMessage) {
        this.owner = callback;
        this.request = xmppRequest;
        this.message = imMessage;
    }

    @Override
    public void run() {
        // The packet is parsed before sending, so the follow-up sees the packet as it was built.
        ParsedMessage parsed = ParsedMessage.parse(this.request);
        try {
            owner.activity.sendOutbound(request);
            if (parsed == null) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            this.owner.activity.uiHandler.obtainMessage(102, "重新连接").sendToTarget();
            this.message.setSender("2");
            this.owner.activity.uiHandler.obtainMessage(100, null).sendToTarget();
            return;
        }
        owner.activity.sendMessageAttempt(parsed, message, false);
    }
}
