/*
 * Timer loop run off the UI thread while recording. Every 200 ms it adds 0.2 to volumeScale as
 * elapsed seconds, samples the recorder's amplitude and sends code 1 to its VoiceRecordHandler2.
 * Once the limit is reached it sends code 0 instead. The loop ends when the handler changes
 * statusError.
 */
package com.ralrilia.chat;

import android.os.Handler;

// 语音录制的计时器
final class VoiceRecordTimer2 implements Runnable {
	Handler handler ;
	final MulChatActivity activity ;
	
	VoiceRecordTimer2(MulChatActivity activity){
		this.activity = activity ;
		// The handler is created in the constructor, so it binds to the constructing thread's
		// looper.
		this.handler = new VoiceRecordHandler2(this);
	}

	@Override
	public void run() {// 定义一个线程来设定录音时间并每隔0.2s更新一次录音音量
		MulChatActivity.volumeScale = 0.0F;

		while (MulChatActivity.statusError == MulChatActivity.statusPlaying) {
			// A maxRecordSeconds of 0 means there is no time limit.
			if (MulChatActivity.volumeScale >= MulChatActivity.maxRecordSeconds
					&& MulChatActivity.maxRecordSeconds != 0) {// 自动结束录音
				handler.sendEmptyMessage(0);
			} else {
				try {
					Thread.sleep(200);
					// About 0.2 s per pass, so the 300th pass gives roughly 60.
					MulChatActivity.volumeScale += 0.2;// 设置为0.2为增长当前录音时间，并做下一步判断

					// Checked again because the status may have changed during the sleep.
					if (MulChatActivity.statusError == MulChatActivity.statusPlaying) {
						// 得到此时的音量
						MulChatActivity.amplitude = activity.recordHelper.getAmplitude();
						// 发送消息更新音量
						handler.sendEmptyMessage(1);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
