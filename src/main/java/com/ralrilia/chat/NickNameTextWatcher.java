/*
 * Checks the nickname field as it is typed: the trimmed text goes into activity.nickName, which
 * MeModifyNickNameResponseHandler later returns, and its byte count into inputLength; a trailing @
 * is removed as soon as it is typed.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

final class NickNameTextWatcher implements TextWatcher {
    final MeModifyActivity activity;

    NickNameTextWatcher(MeModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            activity.nickName = s.toString().trim();
            // Length is measured in GBK bytes
            activity.inputLength = activity.nickName.getBytes("GBK").length;
            // Only warns and keeps the text; in GBK a Chinese character takes two bytes and ASCII
            // one, so 12 bytes allow six Chinese characters or twelve letters.
            if (activity.inputLength > 12) {
                Toast.makeText(activity, activity.getResources().getString(R.string.nickname_limit), 0).show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int selEndIndex = s.length() - 1;
        // Only the last character is checked, so an @ typed or pasted before other text stays.
        if (selEndIndex >= 0 && s.charAt(selEndIndex) == '@') {
            s.delete(selEndIndex, selEndIndex + 1);
            Toast.makeText(activity, "不能输入特殊字符@", 0).show();
        }
    }
}
