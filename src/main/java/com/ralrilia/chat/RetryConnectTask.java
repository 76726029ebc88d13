/*
 * Waits for recordWriter to finish by re-posting the activity's hideRunnable every 300 ms through
 * volumeHandler. Once waiting ends, it calls onRetryExhausted and sends recordFilePath with
 * recordDuration as a voice message.
 */
package com.ralrilia.chat;

final class RetryConnectTask implements Runnable {
    final ChatActivity activity;

    RetryConnectTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void run() {
        ChatActivity.pageOffset++;
        // A null or finished writer ends the wait at once. The static pageOffset is only
        // incremented here; starting from 0, the 16th run raises it to 16 and stops, after at most
        // 15 delays, about 4.5 s.
        if (ChatActivity.pageOffset <= 15 && this.activity.recordWriter != null && !this.activity.recordWriter.isFinished()) {
            this.activity.volumeHandler.postDelayed(this.activity.hideRunnable, 300);
            return;
        }
        ChatActivity.onRetryExhausted(this.activity);
        ChatActivity.sendVoiceMessage(this.activity, this.activity.recordFilePath, this.activity.recordDuration);
    }
}
