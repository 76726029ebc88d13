/*
 * Text watcher for ChatActivity's message input that switches the buttons beside it. While the
 * text is non-empty the send button shows; when it is empty the keyboard button shows instead, and
 * the voice button is hidden in both cases. Only onTextChanged does any work.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

final class InputLimitWatcher
    implements TextWatcher
{
    final ChatActivity activity;
    private EditText editText = null;
    private int maxLength = 0;

    public InputLimitWatcher(ChatActivity paramChatActivity, EditText paramEditText)
    {
        activity = paramChatActivity;
        this.maxLength = 140;
        this.editText = paramEditText;
    }

    public final void afterTextChanged(Editable paramEditable)
    {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
    {
        if (paramCharSequence.length() != 0)
        {
            // 0 is View.VISIBLE and 8 is View.GONE.
            activity.sendButton.setVisibility(0);
            activity.keyboardButton.setVisibility(8);
            activity.voiceButton.setVisibility(8);
            return;
        }
        activity.sendButton.setVisibility(8);
        activity.keyboardButton.setVisibility(0);
        activity.voiceButton.setVisibility(8);
    }
}
