/*
 * Closes the message notice screen when the view it is attached to is clicked, returning to the
 * activity beneath it.
 */
package com.ralrilia.chat;

import android.view.View;

final class MessageNoticeBackListener implements View.OnClickListener {
    final MessageNoticeActivity activity;

    MessageNoticeBackListener(MessageNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
