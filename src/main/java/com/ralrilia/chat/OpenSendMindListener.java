/*
 * Dismisses the more menu when it is set, then launches SendMindActivity with no extras, leaving
 * the menu field as it was.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenSendMindListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    OpenSendMindListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(View view) {
        if (activity.moreMenu != null)
            activity.moreMenu.dismiss();
        Intent intent = new Intent(activity, SendMindActivity.class);
        activity.startActivity(intent);
    }
}
