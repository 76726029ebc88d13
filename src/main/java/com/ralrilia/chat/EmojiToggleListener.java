/*
 * Toggles the emoji panel. When it is GONE (visibility 8), the keyboard is hidden, the panel and
 * text input are shown, and the voice controls are hidden. The keyboard button is shown only when
 * the send button is not visible (0). Otherwise the panel is hidden, and the tool layout is hidden
 * in both cases, so the two panels never show together.
 */
package com.ralrilia.chat;

import android.view.View;

final class EmojiToggleListener implements View.OnClickListener {
    final ChatActivity activity;

    EmojiToggleListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.faceLayout.getVisibility() == 8) {
            this.activity.hideKeyboard(this.activity.inputEdit);
            this.activity.faceLayout.setVisibility(View.VISIBLE);
            this.activity.inputEdit.setVisibility(View.VISIBLE);
            if (this.activity.sendButton.getVisibility() == 0) {
                this.activity.keyboardButton.setVisibility(View.GONE);
            } else {
                this.activity.keyboardButton.setVisibility(View.VISIBLE);
            }
            this.activity.holdToTalkButton.setVisibility(View.GONE);
            this.activity.voiceButton.setVisibility(View.GONE);
        } else {
            this.activity.faceLayout.setVisibility(View.GONE);
        }
        this.activity.toolLayout.setVisibility(View.GONE);
    }
}
