/*
 * Opens TopicActivity from the first screen when the attached view is clicked, using an explicit
 * intent with no extras.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class TopicClickListener implements View.OnClickListener {
    final FirstActivity activity;

    TopicClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClass(this.activity, TopicActivity.class);
        this.activity.startActivity(intent);
    }
}
