/*
 * Watches the registration name field. On each change it stores the trimmed text's GBK byte length
 * in the activity's counter and warns at 12 or more, and after each edit it removes a trailing
 * '@'.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.cx.ralrilia.util.AppUtils;

import java.io.UnsupportedEncodingException;

final class NameLengthWatcher implements TextWatcher {
    final RegisterActivity activity;

    NameLengthWatcher(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int i, int i2, int count) {
        try {
            // GBK uses one byte per ASCII letter and two per Chinese character, so "ab" plus two
            // Chinese characters counts 6; RegisterClickListener later rejects a counter above 12.
            this.activity.counter = s.toString().trim().getBytes("GBK").length;
            if (this.activity.counter >= 12) {
                AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.register_error_name_length));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int i, int i2, int i3) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        int last = s.length() - 1;
        // Only the last character is checked, so an '@' typed at the end is removed and a toast
        // shown; on empty text last is -1 and nothing happens.
        if (last >= 0 && s.charAt(last) == '@') {
            s.delete(last, last + 1);
            Toast.makeText(this.activity, "不能输入特殊字符@", 0).show();
        }
    }
}
