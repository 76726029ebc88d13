/*
 * Downloads a speech file in the background, building a GET URL from the file id, the session
 * token, the current user id and the device model.
 */
package com.ralrilia.chat;

import android.os.AsyncTask;
import android.os.Build;

import com.cx.ralrilia.util.AppUtils;

final class SpeechDownloadTask extends AsyncTask<String, Integer, Boolean> {
	@Override
	protected final Boolean doInBackground(String... params) {
		// The first execute() argument is the file id; any further arguments are ignored.
		String fileId = params[0];
		String url = "http://www.chatservice.example/flashchat/1.3/downloadSpeechFile?channel=示例安卓主页&channelInt=100000&clientVersion=000100&request=downloadSpeechFile&token="
				+ Session.getToken(this.activity)
				+ "&useType=1&userId="
				+ this.activity.sessionManager.getCurrentUserId(this.activity)
				+ "&fileId="
				+ fileId
				+ "&lan=0&lon=0&msgId=95&phoneType=" + Build.MODEL;
		// Only spaces are encoded, since Build.MODEL can contain them; other characters are left
		// as they are.
		url = url.replace(" ", "%20");
		// The downloaded data is written to the activity's recordFile, and the boolean from
		// downloadFile becomes the task's result.
		return AppUtils.downloadFile(url, this.activity.recordFile);
	}

	SpeechDownloadTask(MyRepliesListActivity activity) {
		this.activity = activity;
	}

	final MyRepliesListActivity activity;
}
