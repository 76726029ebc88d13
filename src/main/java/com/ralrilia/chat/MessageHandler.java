/*
 * Handler that stops the say-hello activity's shared static voice player, if one exists, on codes
 * 0 and 1; all other codes are ignored.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (SayHelloActvity.voicePlayer != null)
				SayHelloActvity.voicePlayer.stop();
			break;
		case 1:
			if (SayHelloActvity.voicePlayer != null)
				SayHelloActvity.voicePlayer.stop();
			break;
		}
	}
}
