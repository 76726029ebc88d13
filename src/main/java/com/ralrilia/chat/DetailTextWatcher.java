/*
 * Watches the comment input: it warns once the text reaches 140 characters and switches between
 * the emoji and voice buttons depending on whether any text is entered.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cx.ralrilia.util.AppUtils;

final class DetailTextWatcher implements TextWatcher {
    final DetailAboutMeActivity activity;

    DetailTextWatcher(DetailAboutMeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The toast repeats on every change while the length is 140 or more; this watcher only
        // warns and does not cut the text.
        if (s.length() >= 140) {
            AppUtils
                    .showToast(activity, "最大长度为140个,不能再输入");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // toTextButton is hidden in both branches; non-empty text shows the emoji button and empty
        // text shows the voice button.
        if (s.length() != 0) {
            activity.faceButton.setVisibility(View.VISIBLE);
            activity.toVoiceButton.setVisibility(View.GONE);
            activity.toTextButton.setVisibility(View.GONE);
        } else {
            activity.faceButton.setVisibility(View.GONE);
            activity.toVoiceButton.setVisibility(View.VISIBLE);
            activity.toTextButton.setVisibility(View.GONE);
        }
    }

}
