/*
 * Stops the shared static MulChatActivity recorder when a message with code 0 or 1 arrives; a null
 * recorder is skipped, and other codes do nothing.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

final class ChatMessageHandler extends Handler
{
	@Override
	public final void handleMessage(Message message)
	{
		switch (message.what)
		{
		case 0:
			if (MulChatActivity.recorder != null)
				MulChatActivity.recorder.stop();
			break;
		case 1:
			if (MulChatActivity.recorder != null)
				MulChatActivity.recorder.stop();
			break;
		}
	}
}
