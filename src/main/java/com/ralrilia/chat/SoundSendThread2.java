/*
 * Background thread that sends the outbound voice packet and, when it parses, passes it to
 * sendMessageAttempt as a first attempt. Unlike ImageSendThread2, a send that throws only posts
 * the reconnect prompt (code 102); the IMMessage sender is left as it was and code 100 is not
 * posted.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ParsedMessage;

import org.jivesoftware.smack.packet.Message;

final class SoundSendThread2 extends Thread {
    final SoundUploadCallback5 callback;
    private final Message outMessage;
    private final IMMessage message;

    SoundSendThread2(SoundUploadCallback5 callback1, Message outMessage1, IMMessage message) {
        callback = callback1;
        outMessage = outMessage1;
        this.message = message;
    }

    @Override
    public final void run() {
        ParsedMessage parsedMessage = ParsedMessage.parse(outMessage);
        try {
            callback.activity.sendOutbound(outMessage);
            if (parsedMessage == null)
                return;
        } catch (Exception exception) {
            exception.printStackTrace();
            callback.activity.uiHandler.obtainMessage(102, "重新连接").sendToTarget();
            return;
        }
        callback.activity.sendMessageAttempt(parsedMessage, message, false);
    }
}
