/*
 * Downloads one voice file in the background into the owning VoicePlayer's soundFile. The request
 * URL is built from the file id passed to execute, plus the session token and the current user id.
 */
package com.cx.ralrilia.audio;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.ralrilia.chat.Session;
import com.cx.ralrilia.util.AppUtils;

final class VoiceDownloadTask extends AsyncTask
{

	@Override
	protected final Object doInBackground(Object... params)
	{
		String fileId = ((String[])params)[0];
		// The params are cast to String[], so execute must be given a String array whose first
		// element is the file id. Spaces in the finished URL, such as those in Build.MODEL, become
		// %20.
		String url = (new StringBuilder(String.valueOf("http://api.voicechat.example/service/1.3/downloadSpeechFile?channel=\u793a\u4f8b\u5b89\u5353\u4e3b\u9875&channelInt=100000&clientVersion=000100&"))).append("request=downloadSpeechFile&").append("token=").append(Session.getInstance().getToken(owner.context)).append("&useType=1&userId=").append(Session.getInstance().getCurrentUserId(owner.context)).append("&fileId=").append(fileId).append("&lan=0&lon=0&msgId=95").append("&phoneType=").append(Build.MODEL).toString().replace(" ", "%20");
		Context context = owner.context;
		return AppUtils.downloadFile(url, owner.soundFile);
	}

		VoiceDownloadTask(VoicePlayer voiceplayer)
		{
			super();
			owner = voiceplayer;
		}

	final VoicePlayer owner;
}
