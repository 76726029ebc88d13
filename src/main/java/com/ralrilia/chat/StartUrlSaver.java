/*
 * Background thread that downloads a url into a cache file. Only if AppUtils.downloadFile reports
 * success does it save that url under startUrl in the given preferences. It must be launched with
 * start(), since calling run() would do the download on the caller's thread.
 */
package com.ralrilia.chat;

import android.content.SharedPreferences;

import com.cx.ralrilia.util.AppUtils;

import java.io.File;

final class StartUrlSaver extends Thread {
	
	private final String url;
	
	private final File cacheFile;
	
	private final SharedPreferences preferences;
	
	final TopicActivity activity;
	
	StartUrlSaver(TopicActivity activity, String url, File cacheFile, SharedPreferences preferences) {
		this.activity = activity;
		this.url = url;
		this.cacheFile = cacheFile;
		this.preferences = preferences;
	}

	@Override
	public final void run() {
		String url = this.url;
		TopicActivity topicActivity = TopicActivity.instance;
		if (AppUtils.downloadFile(url, cacheFile)) {
			// commit writes synchronously before it returns; that wait falls on this thread, not
			// on the caller's.
			preferences.edit().putString("startUrl", this.url).commit();
		}
	}
}
