/*
 * Response handler for a voice clip upload that carries the clip length in seconds. Success stores
 * the returned id, renames the temporary recording into the cache and builds the voice message
 * body. It then swaps the record button for a playback row whose hint deletes the clip. Failure
 * only resets the counter and shows the "ack" code.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class VoiceUploadCallback2 extends JsonResponseHandler {
    final PublishMnsActivity activity;
    private final int duration;

    VoiceUploadCallback2(PublishMnsActivity publishMnsActivity, int i) {
        this.activity = publishMnsActivity;
        this.duration = i;
    }

    @Override
    public final void onFailure(Throwable arg0, JSONObject response) {
        super.onFailure(arg0, response);
        try {
            // uploadCount is reset on both paths so the next recording counts from zero.
            this.activity.uploadCount = 0;
            Toast.makeText(this.activity.context, "语音上传失败:" + response.getString("ack"), 0).show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(JSONObject response) {
        super.onSuccess(response);
        try {
            // syncCheck stays unclickable until VoiceDeleteClickListener removes the clip.
            this.activity.syncCheck.setClickable(false);
            this.activity.uploadCount = 0;
            this.activity.soundId = response.getString("fileUploadId");
            // The file is named from the returned id: id "42" gives soundmsg/soundMessage42.amr in
            // the cache directory.
            File renamedFile = new File(CacheDirectory.getCacheDir(this.activity), "soundmsg/soundMessage" + this.activity.soundId + ".amr");
            this.activity.tempFile.renameTo(renamedFile);
            this.activity.tagText = AppUtils.buildVoiceMessage(this.activity.soundId, this.duration);
            this.activity.voiceButton.setVisibility(8);
            this.activity.voiceLayout.setVisibility(0);
            // The duration is shown with two apostrophes for seconds, so 7 shows as 7''.
            this.activity.durationText.setText(String.valueOf(this.duration) + "''");
            this.activity.hintText.setVisibility(0);
            // The delete handler gets the renamed file, not tempFile.
            this.activity.hintText.setOnClickListener(new VoiceDeleteClickListener(this, renamedFile));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("flashchat", response.toString());
    }
}
