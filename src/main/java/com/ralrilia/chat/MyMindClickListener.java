/*
 * Opens MyMindListActivity from the first screen when the attached view is clicked, using an
 * explicit intent with no extras.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

final class MyMindClickListener implements View.OnClickListener {
    final FirstActivity activity;

    MyMindClickListener(FirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        Intent intent = new Intent();
        intent.setClass(this.activity, MyMindListActivity.class);
        this.activity.startActivity(intent);
    }
}
