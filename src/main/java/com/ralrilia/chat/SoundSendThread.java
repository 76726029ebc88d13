/*
 * Sends a prepared voice packet over MulChatActivity.session on a worker thread. It then saves the
 * message with level 0 when sent or 2 when not, and notifies the handler through the callback's
 * activity.
 */
package com.ralrilia.chat;

import org.jivesoftware.smack.packet.Message;

// 发送语音信息的线程
final class SoundSendThread extends Thread {
	private final Message packet ;
	private final com.cx.ralrilia.model.Setting message ;
	final SoundUploadCallback2 callback ;

	SoundSendThread(SoundUploadCallback2 callback ,Message packet ,com.cx.ralrilia.model.Setting setting){
		this.callback = callback ;
		this.packet = packet ;
		this.message = setting ;
		
	}

	public final void run() {
		try {
			MulChatActivity.session.sendMessage(packet);
		} catch (Exception e) {
			e.printStackTrace();
			callback.activity.messageHandler.obtainMessage(
					102, "重新连接").sendToTarget();
			callback.activity.messageHandler.obtainMessage(
					1, "本次信息发送失败").sendToTarget();
			message.setLevel(2);
			MulChatActivity.saveConversation(callback.activity, message);
			return;
		}
		// Level 0 marks the message as sent.
		message.setLevel(0);
		MulChatActivity.saveConversation(callback.activity, message);
		callback.activity.messageHandler.obtainMessage(
				100, null).sendToTarget();
	}

}
