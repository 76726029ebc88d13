/*
 * Closes the level screen on any click of the view it is attached to.
 */
package com.ralrilia.chat;

import android.view.View;

final class LevelCloseListener implements android.view.View.OnClickListener {

    LevelCloseListener(LevelActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    final LevelActivity activity;
}
