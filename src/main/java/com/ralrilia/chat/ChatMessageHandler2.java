package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

final class ChatMessageHandler2 extends Handler {
	@Override
	public final void handleMessage(Message msg) {
		// Both codes stop the session helper, and only when one is set.
		switch (msg.what) {
		case 0:
			if (ChatActivity.sessionHelper != null) {
				ChatActivity.sessionHelper.stop();
			}
			break;
		case 1:
			if (ChatActivity.sessionHelper != null) {
				ChatActivity.sessionHelper.stop();
			}
			break;
		}
	}
}
