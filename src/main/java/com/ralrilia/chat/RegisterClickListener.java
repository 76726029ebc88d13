package com.ralrilia.chat;

import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.util.AppUtils;

import java.util.regex.Pattern;

/**
 * Register button handler that copies the form fields into the activity and checks them in a fixed
 * order, showing the message for the first check that fails. Only when all checks pass does it
 * call RegisterActivity.register.
 */
final class RegisterClickListener implements View.OnClickListener {
    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity registerActivity) {
        this.activity = registerActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.nickName = this.activity.userNameInput.getText().toString().trim();
        this.activity.password = this.activity.passwordInput.getText().toString().trim();
        this.activity.sex = this.activity.inviteCodeInput.getText().toString().trim();
        // "1" when maleRadio is checked, otherwise "0".
        this.activity.inviteCode = this.activity.maleRadio.isChecked() ? "1" : "0";
        if (AppUtils.isEmpty(this.activity.nickName)) {
            Toast.makeText(this.activity, R.string.register_error_name, 1).show();
        } else if (this.activity.nickName != null && !Pattern.compile("^[a-zA-Z0-9]{6,10}$").matcher(this.activity.nickName).matches()) {
            // Reached when the name is not 6 to 10 ASCII letters or digits: "abc123" passes, while
            // "abc12" and "abc_123" fail.
            Toast.makeText(this.activity, R.string.register_error_nmae_style, 1).show();
        } else if (AppUtils.isEmpty(this.activity.password)) {
            Toast.makeText(this.activity, R.string.register_error_pwd, 1).show();
        } else if (this.activity.counter > 12) {
            // Reached when counter, the GBK byte length kept by NameLengthWatcher, exceeds 12.
            AppUtils.showToast(this.activity, this.activity.getResources().getString(R.string.register_error_name_length));
        } else if (this.activity.maleRadio.isChecked() || this.activity.femaleRadio.isChecked()) {
            // Reached only with one of the two radio buttons checked; the agree box must also be
            // ticked.
            if (!this.activity.agreeCheckBox.isChecked()) {
                Toast.makeText(this.activity, R.string.register_error_agree, 1).show();
            } else if (this.activity.agreed) {
                // agreed blocks double submission: it is cleared here and set back to true by
                // RegisterResponseHandler on failure and finish, so taps in between do nothing.
                this.activity.agreed = false;
                RegisterActivity.register(this.activity, this.activity.password, this.activity.nickName, this.activity.inviteCode, this.activity.sex);
            }
        } else {
            Toast.makeText(this.activity, R.string.register_invite, 1).show();
        }
    }
}
