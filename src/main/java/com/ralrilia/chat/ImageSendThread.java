/*
 * Sends an already built image packet over the shared MulChatActivity.session on a worker thread.
 * It then records the outcome on the message: level 0 when sent, 2 when not. It saves the
 * conversation and notifies the activity's handler.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.model.Setting;

import org.jivesoftware.smack.packet.Message;

// 发送图片信息的线程
final class ImageSendThread extends Thread {
	private final Message packet;
	private final Setting message;
	final ImageUploadCallback callback ;

	ImageSendThread(ImageUploadCallback callback,Message packet, Setting setting) {
		this.callback = callback ;
		this.packet = packet;
		this.message = setting;
	}

	public final void run() {
		try {
			MulChatActivity.session.sendMessage(packet);
		} catch (Exception e) {
			e.printStackTrace();
			// What 102 asks MulChatHandler to reconnect, and what 1 shows the text as a toast.
			callback.activity.messageHandler.obtainMessage(
					102, "重新连接").sendToTarget();
			callback.activity.messageHandler.obtainMessage(
					1, "本次信息发送失败").sendToTarget();
			message.setLevel(2);
			MulChatActivity.saveConversation(callback.activity, message);
			// Returning here means the list-refresh message 100 is sent only on success.
			return;
		}
		message.setLevel(0);
		MulChatActivity.saveConversation(callback.activity, message);
		callback.activity.messageHandler.obtainMessage(
				100, null).sendToTarget();
	}

}
