/*
 * Checks connectivity on tap. Offline, it posts message 1 with a network error text to the
 * activity's delayHandler. Online, it clears stored messages from the target user and trims the
 * input. It then wraps the text with AppUtils.buildTextMessage and passes it to
 * activity.sendTextMessage. Any exception along the way is caught and printed.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.util.AppUtils;

/**
 * Sends the typed text after a network check; errors are only printed.
 */
final class SayHelloSendMessageClickListener implements View.OnClickListener {
	final SayHelloActvity activity;
	
	SayHelloSendMessageClickListener(SayHelloActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (!activity.sessionManager.isNetworkAvailable(activity)) {
				// obtainMessage(1, text).sendToTarget() hands the error text to delayHandler as
				// the message object with what = 1.
				this.activity.delayHandler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
			} else {
				// Earlier messages from the target user are deleted before sending, even when the
				// input then proves empty.
				IMMessageDao.getInstance(this.activity).deleteMessagesFrom(this.activity.targetUserId+"@im.chat.example");
				final String inputContent = this.activity.inputBox.getText().toString().trim();

				// The input is trimmed first, so whitespace alone counts as empty.
				if ("".equals(inputContent)) {
					Toast.makeText(this.activity, "不能发送空消息", Toast.LENGTH_SHORT).show();
					return;
				} else {
					this.activity.sendTextMessage(AppUtils.buildTextMessage(inputContent));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
