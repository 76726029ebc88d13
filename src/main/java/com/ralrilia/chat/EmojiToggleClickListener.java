/*
 * Toggles the report screen's emoticon panel and hides the tool panel in both branches, so at most
 * one of the two panels is open after a click.
 */
package com.ralrilia.chat;

import android.view.View;

final class EmojiToggleClickListener implements View.OnClickListener {
    final ReportActivity activity;

    EmojiToggleClickListener(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public final void onClick(View v) {
        // 8 is View.GONE; when the panel is hidden the keyboard is closed first so it does not
        // cover the panel, and the input field is made visible.
        if (this.activity.emoticonPanel.getVisibility() == 8) {
            this.activity.hideKeyboard(this.activity.inputEditText);
            this.activity.emoticonPanel.setVisibility(View.VISIBLE);
            this.activity.inputEditText.setVisibility(View.VISIBLE);
        } else {
            this.activity.emoticonPanel.setVisibility(View.GONE);
        }
        this.activity.toolPanel.setVisibility(View.GONE);
    }
}
