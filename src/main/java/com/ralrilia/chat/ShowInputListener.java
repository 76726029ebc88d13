/*
 * Click handler on the publish screen that switches from the emoticon panel to typing. It hides
 * the face container, focuses the content field, opens the soft keyboard and resets the face
 * button to its normal emotion icon.
 */
package com.ralrilia.chat;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class ShowInputListener implements View.OnClickListener {
    final PublishMnsActivity activity;

    ShowInputListener(PublishMnsActivity publishMnsActivity) {
        this.activity = publishMnsActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.faceContainer.setVisibility(View.GONE);
        this.activity.contentEdit.setFocusable(true);
        // The field gets focus before the keyboard is requested for it below; flag 2 is
        // SHOW_FORCED.
        this.activity.contentEdit.requestFocus();
        ((InputMethodManager) this.activity.getSystemService("input_method")).showSoftInput(this.activity.contentEdit, 2);
        this.activity.faceButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.ic_widget_emotion_normal));
    }
}
