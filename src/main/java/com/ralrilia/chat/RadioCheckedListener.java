/*
 * On any change in the radio group, reads the trimmed text of the activity's passwordInput and,
 * when it has at least four characters, asks RegisterActivity to check whether that name exists
 * for the device id.
 */
package com.ralrilia.chat;

import android.widget.RadioGroup;

final class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterActivity activity;

    RadioCheckedListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        String account = this.activity.passwordInput.getText().toString().trim();
        if (account.length() >= 4) {
            RegisterActivity.checkNickNameExists(this.activity, account, this.activity.deviceId);
        }
    }
}
