/*
 * Reads the account and password typed on WXLoginActivity and calls bindWxAccount only if both
 * pass their length checks. Lengths are counted in GBK bytes after trimming. Each failed check
 * shows a toast and stops.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.util.AppUtils;

import java.io.UnsupportedEncodingException;

final class RegisterClickListener3 implements View.OnClickListener {
	final WXLoginActivity activity;
	RegisterClickListener3(WXLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.wxUserName = activity.usernameInput
				.getText().toString().trim();
		activity.wxPassword = activity.registerPasswordInput
				.getText().toString().trim();

		try {
			// Counted as GBK bytes, so an ASCII digit takes one byte and a Chinese character takes
			// two. For example, "1234567" gives 7, which is inside the 6 to 12 range.
			int len = activity.wxUserName.toString()
					.getBytes("GBK").length;
			if (len > 12 || len < 6) {
				AppUtils.showToast(activity,
						"美丫号应是6——12位数字");
				return;
			}
		} catch (final UnsupportedEncodingException e) {
			// If GBK cannot be encoded, the account check is skipped and the password check still
			// runs.
			e.printStackTrace();
		}

		if (activity.wxPassword == null) {
			AppUtils.showToast(activity, "密码不能为空");
		} else {
			try {
				int passwordLen = activity.wxPassword
						.toString().getBytes("GBK").length;
				// The allowed range is 6 to 10 bytes; for example, "abc123" is 6 bytes and passes.
				if (passwordLen < 6 || passwordLen > 10) {// 密码长度小于6或者大于10
					AppUtils.showToast(
							activity, "密码为6——10个字符");
				} else {

					activity.bindWxAccount(
							activity.wxUserName,
							activity.wxPassword);
				}
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
}
