/*
 * Click handler that discards an uploaded voice clip. It deletes the clip's renamed cache file,
 * stops playback and puts the publish screen's voice controls back as they were before the upload.
 */
package com.ralrilia.chat;

import android.view.View;

import java.io.File;

final class VoiceDeleteClickListener implements View.OnClickListener {
    final VoiceUploadCallback2 uploadCallback;
    private final File voiceFile;

    VoiceDeleteClickListener(VoiceUploadCallback2 voiceUploadCallback2, File file) {
        this.uploadCallback = voiceUploadCallback2;
        this.voiceFile = file;
    }

    @Override
    public final void onClick(View v) {
        // If the file is already gone, nothing is reset and the voice controls stay as they are.
        if (this.voiceFile.exists()) {
            this.voiceFile.delete();
            if (this.uploadCallback.activity.mediaPlayer != null) {
                this.uploadCallback.activity.mediaPlayer.stop();
            }
            // Clearing tagText drops the voice body built by VoiceUploadCallback2, and syncCheck
            // becomes clickable again.
            this.uploadCallback.activity.tagText = null;
            this.uploadCallback.activity.syncCheck.setClickable(true);
            this.uploadCallback.activity.voiceButton.setVisibility(View.VISIBLE);
            this.uploadCallback.activity.voiceLayout.setVisibility(View.GONE);
            this.uploadCallback.activity.hintText.setVisibility(View.GONE);
        }
    }
}
