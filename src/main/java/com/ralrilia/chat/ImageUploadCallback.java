/*
 * Upload response handler for an image message. On success it builds the image message text from
 * the server's keys and stores it as the message label. It then wraps that text in a groupchat
 * packet addressed to groupJid and hands it to ImageSendThread, which saves the final state. On
 * failure, or if any key is missing, the message is saved with level 2 and the list is refreshed.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.model.Setting;

import com.cx.ralrilia.data.PacketFields;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

// 上传图片文件成功/失败的回调函数 ，实现业务逻辑
final class ImageUploadCallback extends JsonResponseHandler {
	/**
	 * Sent as the packet's "level" field.
	 */
	private final int duration ;
	private final Setting message;	//本次信息
	/**
	 * Used as the packet ID of the outgoing packet; the recipient is always groupJid.
	 */
	private final String toJid ;	//信息发送的目标

	ImageUploadCallback(MulChatActivity activity,Setting message,String toJid,int duration){
		this.activity = activity ;
		this.message = message ;
		this.toJid =toJid ;
		this.duration = duration ;
	}

	@Override
	public void onSuccess(JSONObject obj) {
		try {
			Log.i(MulChatActivity.TAG, "uploadImgSpeechFile:" + obj.toString());
			// All three keys must be present; a missing one throws, and the catch below marks the
			// message unsent.
			String fileKey = obj.getString("fileUploadId");
			String orientUrl = obj.getString("orientUrl");
			String thumbUrl = obj.getString("thumbUrl");// 处理上传回复
			String imgMsg = AppUtils.buildImageMessage(
					fileKey,orientUrl, thumbUrl);
			// Setting the label first means the saved copy shows the image even if sending fails
			// later.
			message.setLabel(imgMsg);
			Message packet = new Message();
			packet.setPacketID(toJid);
			packet.setBody(imgMsg);
			packet.setTo(MulChatActivity.groupJid);
			packet.setType(Message.Type.groupchat);
			// Sender name, avatar, anonymous flag 0 and level travel as extra packet fields.
			PacketFields.set(packet, "nickname", activity.nickname);
			PacketFields.set(packet, "avatar", activity.myAvatarUrl);
			PacketFields.set(packet, "anonymous", String.valueOf(0));
			PacketFields.set(packet, "level", String.valueOf(duration));
			// The network send runs off this callback on its own thread.
			new ImageSendThread(this, packet, message).start();
		} catch (Exception e) {
			e.printStackTrace();
			// Level 2 marks the message as not sent, matching MessageSendThread.
			message.setLevel(2);
			MulChatActivity.saveConversation(activity, message);
			activity.messageHandler.obtainMessage(
					100, null).sendToTarget();
			return;
		}
		// Reached only on the success path, since the catch returns first.
		super.onSuccess(obj);
	}

	@Override
	public void onFailure(Throwable error, JSONObject response) {
		// Handles failures that came with a JSON body.
		try {
			Log.i(MulChatActivity.TAG, "网络太慢");
			Log.i(MulChatActivity.TAG, response.toString());
			String ack = response.getString("ack");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Whatever the body held, the message is saved as unsent and the list refreshed.
		message.setLevel(2);
		MulChatActivity.saveConversation(activity, message);
		activity.messageHandler.obtainMessage(
				100, null).sendToTarget();
		super.onFailure(error, response);
	}
	
	@Override
	public void onFailure(Throwable error, String content) {
		Log.i(MulChatActivity.TAG, "网络太慢");
		message.setLevel(2);
		MulChatActivity.saveConversation(activity, message);
		activity.messageHandler.obtainMessage(
				100, null).sendToTarget();
		super.onFailure(error, content);
	}
	
	final MulChatActivity activity ;
}
