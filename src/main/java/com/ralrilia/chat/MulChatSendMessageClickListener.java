/*
 * Sends typed text from the group chat input. It first asks Session.isNetworkAvailable, then trims
 * and checks the input. Valid text is wrapped by AppUtils.buildTextMessage and handed to
 * activity.sendTextMessage with 1 as the second argument. Every failure is reported either through
 * activity.messageHandler or as a toast.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.util.AppUtils;

// 发送文本消息的点击事件监听器
final class MulChatSendMessageClickListener implements View.OnClickListener {
	
	MulChatSendMessageClickListener(MulChatActivity activity){
		this.activity = activity;
	}
	final MulChatActivity activity;

	/**
	 * Sends the trimmed input as a text message. When the network is down only a toast is shown,
	 * through handler code 1, and nothing is queued.
	 */
	public final void onClick(View arg0) {
		if (!Session.isNetworkAvailable(activity)) {
			activity.messageHandler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
		} else {
			// Trimming means input made only of spaces counts as empty and gets the toast below.
			String content = activity.inputEdit.getText().toString().trim();
			// Input that is empty after trimming, or equal to the default label text, is refused
			// with a toast instead of being sent.
			if (!"".equals(content)
					&& !activity.getResources().getString(R.string.add_label_default).equals(content)) {
				try {
					String message = AppUtils.buildTextMessage(content);
					activity.sendTextMessage(message, 1);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while building or handing off the message asks the handler to
					// reconnect (code 102); the text is not retried here.
					activity.messageHandler.obtainMessage(102,
							"重新连接").sendToTarget();
				}
			} else {
				Toast.makeText(activity, "不能发送空消息", Toast.LENGTH_SHORT).show();
			}

		}
	}

}
