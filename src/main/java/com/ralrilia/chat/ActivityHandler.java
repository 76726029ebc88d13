/*
 * Dispatches messages to the chat activity: code 100 redraws its message list from its messages
 * field, code 1 shows the message object's text as a long toast, and other codes do nothing.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ActivityHandler extends Handler {
	ActivityHandler(SayHelloActvity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;
		case 100:
			this.activity.refreshMessages(this.activity.messages);
			return;
		case 1:
		}
		Toast.makeText(this.activity, message.obj.toString(), 1)
				.show();
	}

	final SayHelloActvity activity;
}
