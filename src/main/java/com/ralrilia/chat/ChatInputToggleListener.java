/*
 * Toggles the chat tool panel on each click, always hiding the soft keyboard and the face panel
 * first so that only one input panel shows.
 */
package com.ralrilia.chat;

import android.view.View;

final class ChatInputToggleListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatInputToggleListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.hideKeyboard(activity.inputEdit);
        activity.faceLayout.setVisibility(View.GONE);
        if (activity.toolLayout.getVisibility() == View.GONE) {
            activity.toolLayout.setVisibility(View.VISIBLE);
            activity.inputEdit.setVisibility(View.VISIBLE);
            // The send and keyboard buttons are kept exclusive: while send is visible the keyboard
            // button stays hidden, otherwise it is shown.
            if (activity.sendButton.getVisibility() == View.VISIBLE) {
                activity.keyboardButton.setVisibility(View.GONE);
            } else {
                activity.keyboardButton.setVisibility(View.VISIBLE);
            }
            // Opening the panel always returns to text input, so the voice controls are hidden.
            activity.voiceButton.setVisibility(View.GONE);
            activity.holdToTalkButton.setVisibility(View.GONE);
        } else {
            activity.toolLayout.setVisibility(View.GONE);
        }
    }
}
