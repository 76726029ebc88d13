/*
 * Opens LevelActivity from OtherFileActivity on click, using a plain intent that carries no extras
 * and expects no result.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

/**
 * 等级事件
 *
 */
final class LevelClickListener implements View.OnClickListener {

    final OtherFileActivity activity;

    LevelClickListener(OtherFileActivity otherFileActivity) {
        this.activity = otherFileActivity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, LevelActivity.class);
        activity.startActivity(intent);
    }
}
