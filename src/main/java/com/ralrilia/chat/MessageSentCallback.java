/*
 * Interprets the server's reply to a send attempt. A zero "sent" value either retries through
 * sendMessageAttempt or gives up; a positive value marks the message sent. Either final outcome
 * posts code 100 and records the message: it saves a new row, or updates the stored one when
 * resend is set. On failure, connection state then decides between posting the reconnect prompt
 * and setting firstSend.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ParsedMessage;

import org.json.JSONException;
import org.json.JSONObject;

final class MessageSentCallback extends JsonResponseHandler {
    final ChatActivity activity;
    private final IMMessage message;
    private final ParsedMessage sendResult;
    /**
     * True when the message is already stored, so success updates it through
     * IMMessageDao.resetGroup and failure skips saving it again.
     */
    private final boolean resend;

    MessageSentCallback(ChatActivity a, IMMessage m, ParsedMessage s, boolean b) {
        activity = a;
        message = m;
        sendResult = s;
        resend = b;
    }

    @Override
    public final void onSuccess(JSONObject boj) {
        // A reply without "sent" changes nothing here beyond the base handler.
        if (!boj.isNull("sent")) {
            try {
                int i = boj.getInt("sent");//0表示发送失败，大于0表示发送成功
                if (i == 0) {
                    // msgType doubles as a retry counter. From 0 it becomes 1 and the send is
                    // tried once more; from 1 it becomes 2, and the message is given up.
                    i = 1 + message.getMsgType();
                    if (i < 2) {
                        message.setMsgType(i);
                        activity.sendMessageAttempt(sendResult, message, resend);
                    }
                    else {
                        message.setSender("2");
                        activity.uiHandler.obtainMessage(100, null).sendToTarget();
                        if (!resend) {
                            activity.saveMessage(message);
                        }
                        if (activity.isConnected())
                            activity.uiHandler.obtainMessage(102, "重新连接").sendToTarget();
                        else
                            activity.firstSend = true;
                    }
                } else if (i > 0) {
                    activity.firstSend = false;
                    message.setSender("0");
                    try {
                        // This sleep delays the UI refresh and the save by 1.5 s on the thread
                        // delivering the reply.
                        Thread.sleep(1500L);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }
                    activity.uiHandler.obtainMessage(100, null).sendToTarget();
                    if (resend) {
                        IMMessageDao.getInstance(activity.context);
                        IMMessageDao.resetGroup(message.getLocalId(), message.getSendTime(), "2");
                    } else
                        activity.saveMessage(message);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        super.onSuccess(boj);
    }

    @Override
    public final void onFailureJson(Throwable e, JSONObject boj) {
        // On this path the message is saved unless it is a resend.
        super.onFailureJson(e, boj);
        message.setSender("2");
        activity.uiHandler.obtainMessage(100, null).sendToTarget();
        if (!resend) {
            activity.saveMessage(message);
        }
        if (activity.isConnected()) {
            activity.uiHandler.obtainMessage(102, "重新连接").sendToTarget();
        } else
            activity.firstSend = true;
    }
}
