package com.ralrilia.chat;

final class RetryPoster implements Runnable {
	RetryPoster(SayHelloActvity activity) {
		this.activity = activity;
	}

	// polls up to 15 times until the recorder has finished, then sends the voice message
	@Override
	public final void run() {
		// recordState counts polls and must be reset before each stop sequence.
		SayHelloActvity.recordState = (1 + SayHelloActvity.recordState);
		// Polls every 300 ms for at most 15 rounds (about 4.5 s). After that it sends whatever was
		// recorded, even if the recorder never reported finished.
		if ((SayHelloActvity.recordState <= 15)
				&& (this.activity.recorder != null)
				&& (!this.activity.recorder.isFinished())) {
			this.activity.postHandler.postDelayed(this.activity.stopRecordTask, 300L);
		}else {
			this.activity.recorder = null;
			this.activity.sendVoiceMessage(this.activity.pendingText,this.activity.recordSeconds);
		}
	}

	final SayHelloActvity activity;
}
