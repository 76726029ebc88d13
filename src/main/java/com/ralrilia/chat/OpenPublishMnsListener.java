/*
 * Closes the more menu when one is set and starts PublishMnsActivity with no extras; the menu
 * field keeps its reference after dismissal.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenPublishMnsListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    OpenPublishMnsListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(View view) {
        if (activity.moreMenu != null)
            activity.moreMenu.dismiss();
        Intent intent = new Intent(activity, PublishMnsActivity.class);
        activity.startActivity(intent);
    }
}
