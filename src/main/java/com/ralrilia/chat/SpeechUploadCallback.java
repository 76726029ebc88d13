/*
 * Handles the server's JSON reply to an upload for one IMMessage. On success it builds an image
 * message body from fileUploadId, orientUrl and thumbUrl and stores it on the IMMessage. It wraps
 * that body in a Smack Message from the current user to targetId, with nickname and avatar fields,
 * and sends it on a SpeechSendThread. Any failure, whether a missing key or a failure callback,
 * sets sender to "2" and posts what 100, so the row redraws with its resend icon.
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

/**
 * 图片语音文件上传回调
 */
final class SpeechUploadCallback extends JsonResponseHandler {
    private final IMMessage message;
    final ChatActivity activity;

    SpeechUploadCallback(ChatActivity chatActivity, IMMessage imMessage) {
        this.activity = chatActivity;
        this.message = imMessage;
    }

    @Override
    public void onSuccess(final JSONObject json) {
        try {
            Log.i(ChatActivity.TAG, "uploadImgSpeechFile:" + json.toString());
            // getString throws JSONException when any of the three keys is missing, so nothing is
            // sent and the catch marks the message failed.
            String body = AppUtils.buildImageMessage(json.getString("fileUploadId"), json.getString("orientUrl"),
                    json.getString("thumbUrl"));
            message.setBody(body);
            Message packet = new Message();
            packet.setBody(body);
            // The sender address is the current user id plus a fixed domain suffix.
            packet.setFrom(activity.userSession.getCurrentUserId(ChatActivity.currentInstance) + "@im.chat.example");
            packet.setTo(activity.targetId);
            PacketFields.set(packet, "nickname", activity.nickname);
            PacketFields.set(packet, "avatar", activity.defaultHeadImg);
            // Sending runs on its own thread. super.onSuccess is reached only after that thread
            // has started and is skipped when the catch returns.
            new SpeechSendThread(this, packet, message).start();
        } catch (Exception exception) {
            exception.printStackTrace();
            message.setSender("2");
            activity.uiHandler.obtainMessage(100, null).sendToTarget();
            return;
        }
        super.onSuccess(json);
    }

    @Override
    public void onFailure(Throwable throwable, JSONObject json) {
        try {
            Log.i(ChatActivity.TAG, "网络太慢");
            Log.i(ChatActivity.TAG, json.toString());
            // The ack value is unused. A missing key only logs the exception, and the message is
            // still marked failed below.
            json.getString("ack");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setSender("2");
        activity.uiHandler.obtainMessage(100, null).sendToTarget();
        super.onFailure(throwable, json);
    }

    @Override
    public void onFailure(Throwable throwable, String str) {
        // A failure with a string body takes the same path, without any JSON reading.
        Log.i(ChatActivity.TAG, "网络太慢");
        message.setSender("2");
        activity.uiHandler.obtainMessage(100, null).sendToTarget();
        super.onFailure(throwable, str);
    }
}
