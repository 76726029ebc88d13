/*
 * Copies the user's profile from a completed platform authorization into the login activity, then
 * posts a QqLoginRunnable to the activity's handler to start the server login; cancel and error do
 * nothing.
 */
package com.ralrilia.chat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

final class QqLoginListener
		implements PlatformActionListener {
	final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(Platform platform, int i) {
	}

	public final void onComplete(Platform platform, int i, HashMap hashmap) {
		PlatformDb platformdb = platform.getDb();
		activity.cachedUserId = platformdb.getUserId();
		// lastToken receives the platform user ID, not the token, which goes to cachedPassword.
		activity.lastToken = activity.cachedUserId;
		activity.cachedPassword = platformdb.getToken();
		String gender = platformdb.getUserGender();
		activity.lastNickName = platformdb.getUserName();
		String headImgUrl = platformdb.getUserIcon();

		// "m" maps to "1"; any other value, null included, maps to "0".
		if (gender != null && gender.equals("m"))
			gender = "1";
		else
			gender = "0";

		activity.handler.post(new QqLoginRunnable(this, gender, headImgUrl));
	}

	public final void onError(Platform platform, int i, Throwable throwable) {
	}
}
