/*
 * Validates the change-password form before calling modifyPassword: the three trimmed inputs must
 * be filled in order, each at least six long, and the two new entries must match; the first failed
 * check shows a toast and stops.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.util.AppUtils;

import java.io.UnsupportedEncodingException;

final class PasswordSubmitListener implements View.OnClickListener {
	PasswordSubmitListener(ResettingPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.oldPassword = this.activity.oldPasswordInput.getText().toString()
				.trim();
		// confirmPassword takes the new-password box and newPassword the confirm box; since the
		// two must be equal to proceed, the value saved is the same either way.
		this.activity.confirmPassword = this.activity.newPasswordInput
				.getText().toString().trim();
		this.activity.newPassword = this.activity.confirmPasswordInput
				.getText().toString().trim();
		int i = 0;
		int j = 0;
		int k = 0;
		try {
			// The old and first new password are measured in GBK bytes, where a Chinese character
			// counts as two, so three such characters pass the six check; the repeat entry's six
			// check counts chars instead.
			k = this.activity.oldPassword.getBytes("GBK").length;
			j = this.activity.confirmPassword.getBytes("GBK").length;
			i = this.activity.newPassword.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (k == 0)
			AppUtils.showToast(this.activity, "请输入当前密码");
		else if (k < 6)
			AppUtils.showToast(this.activity, "当前密码不能少于6位字符");
		else if (j == 0)
			AppUtils.showToast(this.activity, "请输入新密码");
		else if (j < 6)
			AppUtils.showToast(this.activity, "新密码不能少于6位字符");
		else if (i == 0)
			AppUtils.showToast(this.activity, "请再次输入密码");
		else
			if(this.activity.newPassword.length()<6){
				AppUtils.showToast(this.activity, "请再次输入密码不能少于6位字符");
			}else if (!(this.activity.confirmPassword.equals(this.activity.newPassword)))
				AppUtils.showToast(this.activity, "两次输入的新密码不一致");
			else
				this.activity.modifyPassword();
	}

	final ResettingPwdActivity activity;
}
