package com.ralrilia.chat;

import android.view.View;

/**
 * Toggles the tool panel and always hides the emoji panel, so only one panel is open at a time.
 */
final class FaceToggleClickListener implements View.OnClickListener {
    final ReportActivity activity;

    FaceToggleClickListener(ReportActivity reportActivity) {
        this.activity = reportActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.hideKeyboard(this.activity.inputEditText);
        this.activity.emoticonPanel.setVisibility(8);
        if (this.activity.toolPanel.getVisibility() == 8) {
            this.activity.toolPanel.setVisibility(0);
            this.activity.inputEditText.setVisibility(0);
            return;
        }
        this.activity.toolPanel.setVisibility(8);
    }
}
