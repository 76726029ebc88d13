/*
 * Finishes a voice comment after its audio upload. On success it renames the recorded file into
 * the cache under the returned upload id and sends a mix message that wraps a voice part. On
 * failure it shows a toast with the ack code. Both paths reset activity.recordCount.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class SoundUploadCallback extends JsonResponseHandler {
    final DetailAboutMeActivity activity;
    /**
     * Passed unchanged into AppUtils.buildVoiceMessage.
     */
    private final int type;

    SoundUploadCallback(DetailAboutMeActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onFailure(Throwable arg0, JSONObject arg1) {
        super.onFailure(arg0, arg1);
        activity.recordCount = 0;
        try {
            Toast.makeText(activity.getApplicationContext(),
                    "发送失败" + arg1.getString("ack"), Toast.LENGTH_SHORT)
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(JSONObject json) {
        super.onSuccess(json);
        String fileUploadId = null;

        activity.recordCount = 0;
        try {
            fileUploadId = json.getString("fileUploadId");
            // With a fileUploadId of 42, the file becomes soundmsg/soundMessage42.amr under the
            // cache directory. A missing fileUploadId skips the rename and the send and is only
            // logged.
            File file = new File(CacheDirectory
                    .getCacheDir(activity),
                    "soundmsg/soundMessage" + fileUploadId + ".amr");
            activity.imageFile.renameTo(file);
            String content = AppUtils.buildVoiceMessage(fileUploadId, type);
            String message = AppUtils.buildMixMessage(null, null, content);
            activity.sendComment(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is logged whether or not a comment was sent.
        Log.i("msg", json.toString());
    }
}
