/*
 * Downloads a voice file in the background. The request query carries the session token, the
 * current user id, the file id and the device model, and the result of AppUtils.downloadFile is
 * returned as a Boolean. Callers pass the file id and the target path as a two-element String
 * array.
 */
package com.ralrilia.chat;

import android.os.AsyncTask;
import android.os.Build;

import com.cx.ralrilia.util.AppUtils;

import java.io.File;

final class SpeechFileDownloadTask extends AsyncTask {
    final MulChatActivity activity;

    @Override
    protected final Object doInBackground(Object... params) {
        String[] args = (String[]) params;
        String fileId = args[0];
        StringBuilder urlBuilder = new StringBuilder("http://www.chatservice.example/flashchat/1.3/downloadSpeechFile?channel=橙信安卓主页&channelInt=100000&clientVersion=000100&").append("request=downloadSpeechFile&token=");
        Session session = this.activity.userManager;
        String query = urlBuilder.append(session.getToken(MulChatActivity.instance))
                .append("&useType=1&userId=").append(this.activity.userManager.getCurrentUserId(MulChatActivity.instance))
                .append("&fileId=").append(fileId).append("&lan=0&lon=0&msgId=95&phoneType=").append(Build.MODEL)
                .toString();
        // Spaces are encoded by hand, mainly for the device model; "A B" becomes "A%20B".
        String url = query.replace(" ", "%20");
        // With a second argument the file is written to that path; every caller in this code
        // passes one.
        if (args.length > 1) {
            String targetPath = args[1];
            File targetFile = new File(targetPath);
            return Boolean.valueOf(AppUtils.downloadFile(url, targetFile));
        }
        // Without a target path the file goes to the activity's shared imageDir, which the play
        // listeners and getView overwrite.
        File soundFile = this.activity.imageDir;
        return Boolean.valueOf(AppUtils.downloadFile(url, soundFile));
    }

    SpeechFileDownloadTask(MulChatActivity activity) {
        this.activity = activity;
    }
}
