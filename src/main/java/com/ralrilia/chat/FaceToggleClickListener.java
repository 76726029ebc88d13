/*
 * Toggles the report screen's tool panel after closing the keyboard and the emoticon panel, so the
 * emoticon panel is closed after every click.
 */
package com.ralrilia.chat;

import android.view.View;

final class FaceToggleClickListener implements View.OnClickListener {
    final ReportActivity activity;

    FaceToggleClickListener(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideKeyboard(this.activity.inputEditText);
        this.activity.emoticonPanel.setVisibility(View.GONE);
        // 8 is View.GONE; the early return skips the hide below, so a hidden panel opens and a
        // shown one closes.
        if (this.activity.toolPanel.getVisibility() == 8) {
            this.activity.toolPanel.setVisibility(View.VISIBLE);
            this.activity.inputEditText.setVisibility(View.VISIBLE);
            return;
        }
        this.activity.toolPanel.setVisibility(View.GONE);
    }
}
