/*
 * Handler for the recording timer's messages. Code 0 means time is up: it stops the recording
 * once, resets the button and sends the voice message. Code 1 refreshes the volume icon.
 */
package com.ralrilia.chat;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

// 语音录制处理器
final class VoiceRecordHandler2 extends Handler {
	
	VoiceRecordHandler2(VoiceRecordTimer2 timer){
		this.timer = timer ;
	}
	final VoiceRecordTimer2 timer;
	
	@Override
	public void handleMessage(Message msg) {// 处理消息
		switch (msg.what) {
		case 0: // 录音时间到
			// Acts only while recording. Switching statusError to statusSending ends the timer
			// loop, and it also turns any further code 0 messages into no-ops, so the voice
			// message goes out once.
			if (MulChatActivity.statusError == MulChatActivity.statusPlaying) {
				MulChatActivity.statusError = MulChatActivity.statusSending;// 将录音线程的正常标志置成错误，用来使录音线程停止
				if (timer.activity.volumeDialog.isShowing()) {
					timer.activity.volumeDialog.dismiss();
				}
				try {
					if (false) {
						throw (IOException) null;
					}
					// 停止录音并处理录音文件
					timer.activity.recordHelper.stopRecording();
					// Amplitude is reset so the volume display starts from zero next time.
					MulChatActivity.amplitude = 0.0;
				} catch (IOException e) {
					e.printStackTrace();
				}
				timer.activity.holdToTalkButton.setText("按住说话");
				timer.activity.holdToTalkButton
						.setBackgroundDrawable(timer.activity.getResources()
								.getDrawable(R.drawable.bg_hold_to_say));
				// 发送语音消息
				MulChatActivity.sendVoiceMessage(timer.activity,
						timer.activity.imageDir.getAbsolutePath(), (int) MulChatActivity.volumeScale);
			}
			break;
		case 1: // 当前录音音量
			// 更新音量显示
			timer.activity.updateVolumeIcon();
			break;
		}
	}
	
}
