/*
 * Upload response handler for a recorded voice message. On success it clears the activity's
 * recordCount and sets its flag. It moves the recording into the sound cache under the returned
 * upload id, builds a mixed message as both label and body, and passes a groupchat packet to
 * SoundSendThread. On either failure it saves the message as unsent and refreshes the list.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import com.cx.ralrilia.data.PacketFields;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

// 上传语音文件成功/失败的回调函数 ，实现业务逻辑
final class SoundUploadCallback2 extends JsonResponseHandler {
	/**
	 * Passed with the upload id into buildVoiceMessage.
	 */
	private final int index ;
	private final com.cx.ralrilia.model.Setting message;
	/**
	 * Sent as the packet's "level" field.
	 */
	private final int duration ;
	/**
	 * Used as the packet ID, not as the recipient.
	 */
	private final String toJid;
	
	
	SoundUploadCallback2(MulChatActivity activity,com.cx.ralrilia.model.Setting message ,int index ,String toJid,int duration){
		this.activity = activity ;
		this.message = message ;
		this.index = index ;
		this.toJid = toJid;
		this.duration = duration ;
	}
	
	@Override
	public void onSuccess(JSONObject jsonObject) {
		// Unlike the image callback, super runs first here, before any processing.
		super.onSuccess(jsonObject);
		activity.recordCount = 0;
		activity.flag = true;

		try {
			String fileUploadId = jsonObject.getString("fileUploadId");
			// For example, an upload id "42" gives soundMessage42.amr in soundCacheDir.
			File soundFile = new File(activity.soundCacheDir,
					"soundMessage" + fileUploadId + ".amr");
			// The recording at tempDir2 is moved to that cached name.
			activity.tempDir2.renameTo(soundFile);
			String content = AppUtils.buildVoiceMessage(
					fileUploadId, index);
			message.setLabel(AppUtils.buildMixMessage(
					null, null, content));
			Message packet = new Message();
			packet.setPacketID(toJid);
			packet.setBody(AppUtils.buildMixMessage(null, null, content));
			packet.setType(Message.Type.groupchat);
			PacketFields.set(packet, "nickname", activity.nickname);
			PacketFields.set(packet, "avatar", activity.myAvatarUrl);
			PacketFields.set(packet, "anonymous", String.valueOf(0));
			PacketFields.set(packet, "level", String.valueOf(duration));
			packet.setTo(MulChatActivity.groupJid);
			new SoundSendThread(SoundUploadCallback2.this, packet, message).start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i("msg", jsonObject.toString());
	}
	
	@Override
	public void onFailure(Throwable throwable, String s) {
		Log.i(MulChatActivity.TAG, "网络太慢");
		// recordCount is cleared on every outcome so the next recording starts from zero.
		activity.recordCount = 0;
		message.setLevel(2);//设置信息状态为未发送
		MulChatActivity.saveConversation(activity, message);
		activity.messageHandler.obtainMessage(100,
				null).sendToTarget();
		super.onFailure(throwable, s);
	}
	
	@Override
	public void onFailure(Throwable throwable, JSONObject errorResponse) {
		// JSON-bodied failure, handled the same way, with super called first.
		super.onFailure(throwable, errorResponse);
		activity.recordCount = 0;
		message.setLevel(2);//设置信息状态为未发送
		MulChatActivity.saveConversation(activity, message);
		activity.messageHandler.obtainMessage(100,
				null).sendToTarget();
		try {
			@SuppressWarnings("unused")
			String ack = errorResponse.getString("ack");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	final MulChatActivity activity ;
}
