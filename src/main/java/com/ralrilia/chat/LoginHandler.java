/*
 * Receives messages for the login screen and, only when arg1 is not 1 and arg2 is 2, shows an
 * alert whose listener opens a download page; every other message is ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

final class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.arg1 != 1) {
			if(message.arg2==2)
			{
				LoginActivity.showAlertDialog(
						activity, "提示", "是否下载微信客户端",
						new WeixinDownloadListener(this));
			}
		}
	}
}
