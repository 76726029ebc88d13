/*
 * Handles a Wechat authorization through the platform given to the constructor: on completion it
 * stores ID and token on the login activity, posts a WechatLoginRunnable with values from the
 * result map, then removes the account. Client-missing or unsupported errors message the handler.
 */
package com.ralrilia.chat;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

final class WechatLoginListener
		implements PlatformActionListener {
	private final Platform platform;
	final LoginActivity activity;

	WechatLoginListener(LoginActivity activity, Platform p1) {
		this.activity = activity;
		platform = p1;
	}

	public final void onCancel(Platform platform, int i) {
		Message message = activity.handler.obtainMessage();
		message.arg2 = 3;
	}

	public final void onComplete(Platform platform, int i, HashMap hashmap) {
		// Reads this.platform, the constructor's platform, not the callback argument.
		PlatformDb platformdb = this.platform.getDb();
		activity.cachedUserId = platformdb.getUserId();
		activity.cachedPassword = platformdb.getToken();

		String gender = hashmap.get("sex").toString();
		// Only sex "1" stays "1"; for example "2" or "0" becomes "0".
		if (gender != null && gender.equals("1"))
			gender = "1";
		else
			gender = "0";

		String headImgUrl = hashmap.get("headimgurl").toString();
		String nickName = hashmap.get("nickname").toString();
		activity.handler.post(new WechatLoginRunnable(this, gender, headImgUrl,
				nickName));

		this.platform.removeAccount();
	}

	public final void onError(Platform platform, int i, Throwable throwable) {
		String str = throwable.getClass().getSimpleName();
		// Exceptions are matched by simple class name; a match sends arg2 2 with arg1 left 0, the
		// case LoginHandler answers with the download prompt.
		if (("WechatClientNotExistException".equals(str))
				|| ("WechatTimelineNotSupportedException".equals(str))
				|| ("WechatFavoriteNotSupportedException".equals(str))) {
			Message message = activity.handler.obtainMessage();
			message.arg2 = 2;
			activity.handler.sendMessage(message);
		}
	}
}
