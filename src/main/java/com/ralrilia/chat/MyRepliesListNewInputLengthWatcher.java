/*
 * Watches the reply input of MyRepliesListActivityNew. afterTextChanged sets emojiButton,
 * keyboardButton and voiceToggleButton from whether the text is empty, and onTextChanged compares
 * the new length with 140. beforeTextChanged does nothing.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;

import com.cx.ralrilia.util.AppUtils;

/**
 * Swaps the input bar buttons depending on whether the reply field has text, and warns when the
 * length limit is reached.
 */
final class MyRepliesListNewInputLengthWatcher
    implements TextWatcher
{

    MyRepliesListNewInputLengthWatcher(MyRepliesListActivityNew clrlan)
    {
        super();
        activity = clrlan;
    }

    /**
     * This runs after every edit, programmatic setText included, so the buttons always follow the
     * current content.
     */
    public final void afterTextChanged(Editable editable)
    {
        // With text present, only the emoji button shows. With an empty field, only the keyboard
        // button shows. The voice toggle stays hidden in both cases (0 = VISIBLE, 8 = GONE).
        if(editable.length() != 0)
        {
            activity.emojiButton.setVisibility(0);
            activity.keyboardButton.setVisibility(8);
            activity.voiceToggleButton.setVisibility(8);
        } else
        {
            activity.emojiButton.setVisibility(8);
            activity.keyboardButton.setVisibility(0);
            activity.voiceToggleButton.setVisibility(8);
        }
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Only shows a toast at 140 characters or more. This listener does not truncate the input
        // itself.
        if(charsequence.length() >= 140)
            AppUtils.showToast(activity, "\u6700\u5927\u957f\u5ea6\u4E3A140\u4E2A,\u4E0D\u80FD\u518D\u8F93\u5165\u3002");
    }

    /**
     * Set once in the constructor; every callback reads the three buttons through it.
     */
    final MyRepliesListActivityNew activity;
}
