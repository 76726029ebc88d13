/*
 * Starts MyRepliesListActivityNew on click without extras; unlike the sibling menu listeners it
 * does not touch the more menu.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenRepliesListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    OpenRepliesListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, MyRepliesListActivityNew.class);
        activity.startActivity(intent);
    }
}
