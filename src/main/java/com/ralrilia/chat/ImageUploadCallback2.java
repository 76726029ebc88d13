/*
 * Receives the upload reply for an image and turns it into a chat send. On success it builds the
 * image body from the returned upload id and two URLs, stores it on the local IMMessage, fills an
 * outbound packet and starts ImageSendThread2. On any failure path it marks the message with
 * sender "2" and posts code 100 to the UI handler.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;

import com.cx.ralrilia.data.PacketFields;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

final class ImageUploadCallback2 extends JsonResponseHandler {
    final ChatActivity activity;
    private final IMMessage message;

    ImageUploadCallback2(ChatActivity a, IMMessage m) {
        activity = a;
        message = m;
    }

    @Override
    public final void onSuccess(JSONObject boj) {
        try {
            Log.i(ChatActivity.TAG, "uploadImgSpeechFile:" + boj.toString());
            String s = AppUtils.buildImageMessage(boj.getString("fileUploadId"), boj.getString("orientUrl"), boj.getString("thumbUrl"));
            message.setBody(s);
            Message outMessage = new Message();
            outMessage.setBody(s);
            // The sender address is the current user's id followed by "@" and the chat domain, so
            // an id of 42 becomes "42@" plus that domain.
            outMessage.setFrom(new StringBuilder(String.valueOf(activity.userSession.getCurrentUserId(ChatActivity.currentInstance))).append("@im.chat.example").toString());
            outMessage.setTo(activity.targetId);
            PacketFields.set(outMessage, "nickname", activity.nickname);
            PacketFields.set(outMessage, "avatar", activity.defaultHeadImg);
            (new ImageSendThread2(this, outMessage, message)).start();
        } catch (Exception e1) {
            // Reached on any exception above, including a missing field in the reply;
            // super.onSuccess below still runs in both cases.
            e1.printStackTrace();
            Log.i(ChatActivity.TAG, "网络异常...");
            message.setSender("2");
            activity.uiHandler.obtainMessage(100, null).sendToTarget();
        }
        super.onSuccess(boj);
    }

    @Override
    public final void onFailure(Throwable e, String s) {
        Log.i(ChatActivity.TAG, "网络太慢");
        activity.unusedZ--;
        message.setSender("2");
        activity.uiHandler.obtainMessage(100, null).sendToTarget();
        super.onFailure(e, s);
    }

    @Override
    public final void onFailureJson(Throwable e, JSONObject boj) {
        try {
            Log.i(ChatActivity.TAG, "网络太慢");
            Log.i(ChatActivity.TAG, boj.toString());
            // The counter is lowered before "ack" is read, so a reply without that key still
            // lowers it and still reaches the failure marking below.
            activity.unusedZ--;
            boj.getString("ack");
        } catch (JSONException jsonException1) {
            jsonException1.printStackTrace();
        }
        message.setSender("2");
        activity.uiHandler.obtainMessage(100, null).sendToTarget();
        super.onFailureJson(e, boj);
    }
}
