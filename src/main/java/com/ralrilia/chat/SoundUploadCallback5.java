/*
 * Receives the upload reply for a recorded voice clip, and every outcome resets activity.unusedF
 * to 0. Failures mark the message with sender "2" and post code 100. Success renames the cached
 * recording after the returned upload id, builds a voice body with the recorded duration, and
 * starts SoundSendThread2 with the filled packet.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import com.cx.ralrilia.data.PacketFields;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

final class SoundUploadCallback5 extends JsonResponseHandler {
    final ChatActivity activity;
    private final IMMessage message;
    private final int duration; //录音时长

    SoundUploadCallback5(ChatActivity chatActivity, IMMessage mes, int d) {
        activity = chatActivity;
        message = mes;
        duration = d;
    }

    @Override
    public final void onFailure(Throwable e, String s) {
        Log.i(ChatActivity.TAG, "网络太慢");
        activity.unusedF = 0;
        message.setSender("2");
        activity.uiHandler.obtainMessage(100, null).sendToTarget();
        super.onFailure(e, s);
    }

    @Override
    public final void onFailureJson(Throwable e, JSONObject boj) {
        super.onFailureJson(e, boj);
        activity.unusedF = 0;
        message.setSender("2");
        activity.uiHandler.obtainMessage(100, null).sendToTarget();
        try {
            boj.getString("ack");
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(JSONObject boj) {
        // Here the base handler runs first, whereas ImageUploadCallback2 calls it last.
        super.onSuccess(boj);
        activity.unusedF = 0;
        activity.unusedBoolean = true;
        try {
            String str = boj.getString("fileUploadId");
            // The cached file is renamed in soundDir to "soundMessage" plus the id plus ".amr", so
            // id 77 gives soundMessage77.amr.
            activity.soundFileCache.renameTo(new File(activity.soundDir, "soundMessage" + str + ".amr"));
            String body = AppUtils.buildVoiceMessage(str, duration);
            // The voice body is wrapped as a mix message with both other parts null; it is built
            // once for the stored message and again for the packet.
            message.setBody(AppUtils.buildMixMessage(null, null, body));
            Message outMessage = new Message();
            outMessage.setBody(AppUtils.buildMixMessage(null, null, body));
            outMessage.setFrom(new StringBuilder(String.valueOf(activity.userSession.getCurrentUserId(ChatActivity.currentInstance))).append("@im.chat.example").toString());
            outMessage.setTo(activity.targetId);
            PacketFields.set(outMessage, "nickname", activity.nickname);
            PacketFields.set(outMessage, "avatar", activity.defaultHeadImg);
            (new SoundSendThread2(this, outMessage, message)).start();
        } catch (JSONException jsonException) {
            // Only JSONException is caught, so a reply without fileUploadId ends here before any
            // send, leaving the message's sender unchanged.
            jsonException.printStackTrace();
        }
        Log.i("msg", boj.toString());
    }
}
