/*
 * Validates the WeChat registration form on submit. If the form passes, it calls registerWxAccount
 * with the trimmed password and invite code. The checks run in order, agreement checkbox first,
 * then the password's byte length; the first failure shows a message and stops.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.util.AppUtils;

import java.io.UnsupportedEncodingException;

/**
 * Checks the password and agreement before registering over WeChat.
 */
final class WXLoginPasswordSubmitListener implements View.OnClickListener {
	final WXLoginActivity activity;

	WXLoginPasswordSubmitListener(WXLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Stored on the activity before any check, so it holds the trimmed input even when
		// validation fails.
		activity.savedPassword = activity.passwordInput.getText().toString()
				.trim();
		// The invite code is not checked and may be empty.
		String inviteCode = activity.inviteCodeInput.getText().toString()
				.trim();
		// trim() never returns null, so an empty field falls through to the length check.
		if (activity.savedPassword == null) {
			AppUtils
					.showToast(activity, "密码不能为空");
		} else if (!activity.agreementCheckBox
				.isChecked()) {// 如果没有勾选协议
			Toast.makeText(activity, R.string.reg_first_to,
					Toast.LENGTH_LONG).show();
		} else {
			try {
				// Length is counted in GBK bytes, so one Chinese character counts as 2; 6 to 10
				// bytes are allowed.
				int passwordLen = activity.savedPassword
						.toString().getBytes("GBK").length;
				if (passwordLen < 6 || passwordLen > 10) {// 密码长度小于6或者大于10
					AppUtils.showToast(
							activity, "密码为6——10个字符");
				} else {
					activity.registerWxAccount(
							activity.savedPassword, inviteCode);
				}
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
