/*
 * Fetches one voice clip in the background. The file id given to execute goes into a download
 * request built from the activity's session token and user id. The sound cache directory is
 * created when missing. The target file name is then checked to resolve inside that directory.
 * Only then does AppUtils.downloadFile write the clip, and its result becomes the task's Boolean.
 * No onPostExecute is defined in this class.
 */
package com.ralrilia.chat;

import android.os.AsyncTask;
import android.os.Build;

import com.cx.ralrilia.util.AppUtils;

import java.io.File;
import java.io.IOException;

/**
 * Downloads one voice message by file id into the sound cache and returns whether it succeeded.
 */
final class SayHelloDownloadSoundTask extends AsyncTask<String, Void, Boolean> {
	final SayHelloActvity activity;
	
	SayHelloDownloadSoundTask(SayHelloActvity activity) {
		this.activity = activity;
	}

	/**
	 * Only params[0] is read; any further ids are ignored, and an empty array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected final Boolean doInBackground(String[] params) {
		// The same id is used as the request's fileId parameter and inside the cache file name.
		String voiceName = params[0];
		String path = "http://www.voicechat.example/flashchat/1.3/downloadSpeechFile?channel=示例安卓主页&channelInt=100000&clientVersion=000100&" + "request=downloadSpeechFile&token=" + this.activity.sessionManager.getToken(SayHelloActvity.currentInstance) + "&useType=1&userId=" + this.activity.sessionManager.getCurrentUserId(SayHelloActvity.currentInstance) + "&fileId=" + voiceName + "&lan=0&lon=0&msgId=95&phoneType=" + Build.MODEL;
		// Only spaces are escaped; other characters in the token or model name go into the URL as
		// they are.
		path = path.replace(" ", "%20");
		if (!this.activity.soundCacheDir.exists() || !this.activity.soundCacheDir.isDirectory()) {
			// The result of mkdirs is not checked here.
			this.activity.soundCacheDir.mkdirs();
		}
		// Example: id "abc" gives soundMessageabc.spx, the same name SayHelloMessageAdapter checks
		// for and SayHelloVoicePlayClickListener opens.
		File voiceFile = new File(this.activity.soundCacheDir, "soundMessage" + voiceName + ".spx");
		// The file id becomes part of the file name, so a name that resolves outside the cache
		// directory is rejected before any download.
		if (!isInsideDir(this.activity.soundCacheDir, voiceFile)) {
			return Boolean.FALSE;
		}
		return AppUtils.downloadFile(path, voiceFile);
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// Canonical paths resolve ".." segments, so an id like "/../../x" gives a path in the
			// cache directory's parent and fails the prefix test.
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// A separator is appended to the base so a sibling such as "soundmsg2" does not pass
			// as inside "soundmsg".
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so the task returns false without
			// downloading.
			return false;
		}
	}
}
