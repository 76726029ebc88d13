package com.ralrilia.chat;

import android.os.AsyncTask;
import android.os.Build;

import com.cx.ralrilia.util.AppUtils;

/**
 * 异步任务处理语音文件的下载
 * 
 */
	final class DownloadSoundTask extends AsyncTask<String, Boolean, Boolean> {
		final OtherFileActivity activity;

		DownloadSoundTask(OtherFileActivity otherFileActivity) {
			this.activity = otherFileActivity;
		}

		@Override
		protected final Boolean doInBackground(String... params) {
			// 根据传入的fileId下载语音文件
			String fileId = params[0];

			// 获取下载的URL
			String url = "http://api.example/flashchat/1.3/downloadSpeechFile?channel=橙信安卓主页&channelInt=100000&clientVersion=000100&"
					+ "request=downloadSpeechFile&token="
					+ activity.userManager.getToken(activity)
					+ "&useType=1&" + "userId="
					+ activity.userManager.getCurrentUserId(activity) + "&"
					+ "fileId=" + fileId + "&lan=0&lon=0&msgId=95&"
					+ "phoneType=" + Build.MODEL;
			// Replaces spaces, such as those Build.MODEL can contain, so the URL stays valid.
			url = url.replace(" ", "%20");

			// Stays null when recordDirectory is null, so callers must handle a null result.
			Boolean result = null;

			// 下载语音文件
			if (activity.recordDirectory != null) {
				// Creates the directory, also when a plain file has that path.
				if (!activity.recordDirectory.exists() || !activity.recordDirectory.isDirectory()) {
					activity.recordDirectory.mkdirs();
				}
				// Saves to recordFile, which must already be set on the activity.
				result = AppUtils.downloadFile(url, activity.recordFile);
			}
			return result;
		}

	}
