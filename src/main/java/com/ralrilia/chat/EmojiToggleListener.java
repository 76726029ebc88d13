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
            this.activity.faceLayout.setVisibility(0);
            this.activity.inputEdit.setVisibility(0);
            if (this.activity.sendButton.getVisibility() == 0) {
                this.activity.keyboardButton.setVisibility(8);
            } else {
                this.activity.keyboardButton.setVisibility(0);
            }
            this.activity.holdToTalkButton.setVisibility(8);
            this.activity.voiceButton.setVisibility(8);
        } else {
            this.activity.faceLayout.setVisibility(8);
        }
        this.activity.toolLayout.setVisibility(8);
    }
}
