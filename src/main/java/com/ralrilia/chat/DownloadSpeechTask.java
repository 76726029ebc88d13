/*
 * Downloads one voice file in the background. doInBackground builds a GET URL from the session
 * token, the current user id, the given fileId and the device model, then saves the response
 * through AppUtils.downloadFile. The first parameter is the fileId and an optional second is the
 * destination path; with only one, the file goes to the activity's soundFileTemp. The boxed
 * boolean success is the task result.
 */
package com.ralrilia.chat;

import android.os.AsyncTask;
import android.os.Build;

import com.cx.ralrilia.util.AppUtils;

import java.io.File;

/**
 * 语音文件下载异步任务
 */
final class DownloadSpeechTask extends AsyncTask {
    final ChatActivity activity;

    @Override
    protected Object doInBackground(Object... args) {
        // Callers pass a real String[], as the adapter does; the cast fails for any other array
        // type.
        String[] params = (String[]) args;
        String fileId = params[0];
        StringBuilder urlBuilder = new StringBuilder("http://www.chatserver.example/flashchat/1.3/downloadSpeechFile?channel=示例安卓主页&channelInt=100000&clientVersion=000100&");
        // Only spaces are escaped, as %20, after the whole URL is built; e.g. a model "A B"
        // becomes "A%20B".
        String url = urlBuilder.append("request=downloadSpeechFile&token=").
                append(Session.getToken(ChatActivity.currentInstance)).
                append("&useType=1&userId=").append(activity.userSession.getCurrentUserId(ChatActivity.currentInstance)).
                append("&fileId=").append(fileId).append("&lan=0&lon=0&msgId=95&phoneType=").
                append(Build.MODEL).toString().replace(" ", "%20");
        boolean success;
        if (params.length > 1) {
            String filePath = params[1];
            File destFile = new File(filePath);
            success = AppUtils.downloadFile(url, destFile);
        } else {
            // soundFileTemp is read when the task runs, not when it is created, so a row built in
            // between may have changed it.
            success = AppUtils.downloadFile(url, activity.soundFileTemp);
        }
        return success;
    }

    DownloadSpeechTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }
}
