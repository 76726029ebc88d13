/*
 * Downloads one voice file in the background. The argument array is cast to String[] and its first
 * element is the fileId. The fileId is added, together with the session token, the user id and the
 * device model, to a fixed request URL. The file is written to the activity's soundFile, and
 * soundDir is created first if it is missing. The task returns the Boolean from the download, or
 * null when soundDir is unset.
 */
package com.ralrilia.chat;

import android.os.AsyncTask;

import com.cx.ralrilia.util.AppUtils;

final class SoundDownloadTask extends AsyncTask {

	SoundDownloadTask(OtherFileSimpleActivity activity) {
		this.activity = activity;
	}

	protected Object doInBackground(Object aobj[]) {
		String fileId = ((String[]) aobj)[0];
		StringBuilder builder = new StringBuilder(String.valueOf(
				"http://www.chatapp.example/flashchat/1.3/downloadSpeechFile?channel=示例安卓主页&channelInt=100000&clientVersion=000100&"));
		builder.append("request=downloadSpeechFile");
		builder.append("&token=");
		builder.append(this.activity.sessionManager.getToken(this.activity));
		builder.append("&useType=");
		builder.append(1);
		builder.append("&userId=");
		builder.append(this.activity.sessionManager.getCurrentUserId(this.activity));
		builder.append("&fileId=");
		builder.append(fileId);
		builder.append("&lan=");
		builder.append(0);
		builder.append("&lon=");
		builder.append(0);
		builder.append("&msgId=");
		builder.append(95);
		builder.append("&phoneType=");
		String imgUrl = builder.append(android.os.Build.MODEL).toString();
		// Device models may contain spaces, which are escaped as %20; all other characters are
		// left as they are.
		imgUrl = imgUrl.replace(" ", "%20");
		Boolean result = null;
		if (this.activity.soundDir != null) {
			if (!this.activity.soundDir.exists() || !this.activity.soundDir.isDirectory()) {
				this.activity.soundDir.mkdirs();
			}
			result = AppUtils.downloadFile(imgUrl, this.activity.soundFile);
		}

		return result;

	}

	final OtherFileSimpleActivity activity;
}
