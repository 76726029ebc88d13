/*
 * One polling step while a recording finishes. It counts up the static pageCount and re-posts
 * amplitudeRunnable 300 ms later while the count is at most 15 and the recording is still running.
 * Otherwise it clears the recording and sends the voice message.
 */
package com.ralrilia.chat;

// 轮询等待，最多15次，之后发送语音消息
final class RetryFetchRunnable implements Runnable {
	
	RetryFetchRunnable(MulChatActivity activity){
		this.activity = activity ;
	}
	
	final MulChatActivity activity ;
	
	public void run() {
		MulChatActivity.pageCount++;
		// Nothing here resets pageCount, so it must be zeroed before a new round; the 16th call
		// always ends polling.
		if (MulChatActivity.pageCount <= 15 && activity.audioRecord != null
				&& !activity.audioRecord.isFinished()) {
			activity.workerHandler.postDelayed(activity.amplitudeRunnable, 300);
		} else {
			MulChatActivity.clearAudioRecord(activity);
			MulChatActivity.sendVoiceMessage(activity, activity.groupAvatar,
					activity.recordCount);
		}
	}
}
