/*
 * Background thread that sends the built outbound image packet through the activity, then hands
 * its parsed form to sendMessageAttempt as a first attempt (resend false). If the send throws, it
 * instead marks the IMMessage with sender "2" and posts codes 102 and 100 to the UI handler.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ParsedMessage;

import org.jivesoftware.smack.packet.Message;

final class ImageSendThread2 extends Thread {
    final ImageUploadCallback2 callback;
    private final Message outMessage;
    private final IMMessage message;

    ImageSendThread2(ImageUploadCallback2 callback1, Message outMessage1, IMMessage message) {
        callback = callback1;
        outMessage = outMessage1;
        this.message = message;
    }

    @Override
    public final void run() {
        // Parsing happens before the send; a null result still lets the packet go out but skips
        // sendMessageAttempt.
        ParsedMessage parsedMessage = ParsedMessage.parse(outMessage);
        try {
            callback.activity.sendOutbound(outMessage);
            if(parsedMessage == null)
                return;
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.i(ChatActivity.TAG, "当前网络异常");
            message.setSender("2");
            callback.activity.uiHandler.obtainMessage(102, "重新连接").sendToTarget();
            callback.activity.uiHandler.obtainMessage(100, null).sendToTarget();
            return;
        }
        callback.activity.sendMessageAttempt(parsedMessage, message, false);
    }
}
