/*
 * Handles the change-password response for ResettingPwdActivity, and both outcomes close its
 * progress dialog. Success stores the new password in the saved login config and shows a
 * confirmation tip; failure reads the ack code and shows an error dialog for codes 832 and 833
 * only.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class PasswordChangeCallback extends JsonResponseHandler {
	PasswordChangeCallback(ResettingPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable error,
			JSONObject response) {
		super.onFailure(error, response);
		this.activity.progressDialog.dismiss();
		try {
			String str = response.getString("ack");
			if ("832".equals(str))
				AppUtils.showErrorDialog(this.activity, 832);
			else if ("833".equals(str))
				AppUtils.showErrorDialog(this.activity, 833);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		this.activity.progressDialog.dismiss();
		LoginConfig config = this.activity.getLoginConfig();
		// newPassword holds the value the submit listener stored before modifyPassword ran.
		config.setImPassword(this.activity.newPassword);
		this.activity.saveLoginConfig(config);
		this.activity.showTipDialog("更改成功");
	}

	final ResettingPwdActivity activity;
}
