/*
 * Dismisses the more menu if it is set and opens MyMindListActivity, flagging it with an isMyMind
 * extra whose value is the same string.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class OpenMyMindListener
        implements android.view.View.OnClickListener {
    final MainActivity activity;

    OpenMyMindListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public final void onClick(View view) {
        // The menu field is not cleared here.
        if (activity.moreMenu != null)
            activity.moreMenu.dismiss();
        Intent intent = new Intent(activity, MyMindListActivity.class);
        intent.putExtra("isMyMind", "isMyMind");
        activity.startActivity(intent);
    }
}
