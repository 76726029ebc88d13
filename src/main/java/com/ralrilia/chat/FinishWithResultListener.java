/*
 * Closes the detail screen and returns four values to the caller as the activity result: the
 * current praise state, the praise count text, the comment count and the topic id.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class FinishWithResultListener implements View.OnClickListener {
	final MindDetailActivity activity;

	FinishWithResultListener(final MindDetailActivity mindDetailActivity) {
      this.activity = mindDetailActivity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent data = new Intent();
        // A praise state that has not been loaded from the server yet is reported as "0".
        if (activity.praiseState == null) {
        	data.putExtra("isPraised", "0");
        } else {
        	data.putExtra("isPraised", activity.praiseState);
        }
        data.putExtra("praiseCount", activity.praiseCountText.getText().toString());
        data.putExtra("commentCount", String.valueOf(activity.totalCommentCount));
        data.putExtra("topicId", activity.topicId);
        // -1 is the value of Activity.RESULT_OK.
        activity.setResult(-1, data);
        activity.finish();
    }
}
