/*
 * Sends a prepared text packet over MulChatActivity.session on a worker thread. It saves the
 * message with level 0 on success, or 2 on failure. On failure it also asks the handler to
 * reconnect and show an error toast.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.model.ParsedMessage;

import org.jivesoftware.smack.packet.Message;

// 发送信息的线程
final class MessageSendThread extends Thread {
	private final Message packet;
	private final com.cx.ralrilia.model.Setting message;
	final MulChatActivity activity;
	
	MessageSendThread(MulChatActivity activity ,Message packet, com.cx.ralrilia.model.Setting setting) {
		this.activity = activity ;
		this.packet = packet;
		this.message = setting;//本次信息
	}

	public final void run() {
		// The packet goes through ParsedMessage.parse before it is sent.
		ParsedMessage.parse(packet);
		try {
			MulChatActivity.session.sendMessage(packet);
		} catch (Exception e) {
			e.printStackTrace();
			// What 102 triggers reconnect and what 1 a toast, both handled in MulChatHandler.
			activity.messageHandler.obtainMessage(
					102, "重新连接").sendToTarget();
			activity.messageHandler.obtainMessage(
					1, "本次信息发送失败").sendToTarget();
			message.setLevel(2);//设置信息状态为未发送
			MulChatActivity.saveConversation(activity, message);
			return;
		}
		message.setLevel(0);//设置信息状态为发送成功
		MulChatActivity.saveConversation(activity, message);
		// What 100 refreshes the adapter, so the new status shows in the list.
		activity.messageHandler.obtainMessage(100,
				null).sendToTarget();

	}

}
