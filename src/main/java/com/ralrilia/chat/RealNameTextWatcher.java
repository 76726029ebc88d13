/*
 * Tracks the real-name field as it is typed, storing the trimmed text in activity.realName for
 * MeModifyRealNameResponseHandler and its GBK byte count in inputLength.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

final class RealNameTextWatcher implements TextWatcher {
    final MeModifyActivity activity;

    RealNameTextWatcher(MeModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            activity.realName = s.toString().trim();
            // Length is measured in GBK bytes
            activity.inputLength = activity.realName.getBytes("GBK").length;
            // Only warns and keeps the text; ten GBK bytes allow five Chinese characters or ten
            // ASCII letters.
            if (activity.inputLength > 10) {
                Toast.makeText(activity, activity.getResources().getString(R.string.real_name_limit), 0).show();
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
