/*
 * Follows the registration request from start to finish. It shows a progress dialog at start; on
 * success it hands the reply to the activity and opens login; on failure it shows an error dialog
 * for the "ack" code. At finish it restores the activity's agreed flag and hides the progress
 * dialog.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseHandler extends JsonResponseHandler {
    final RegisterActivity activity;
    private final String userName;

    RegisterResponseHandler(RegisterActivity registerActivity, String str) {
        this.activity = registerActivity;
        // The user name is kept so the success path can pass it to onRegisterSuccess.
        this.userName = str;
    }

    @Override
    public final void onStart() {
        super.onStart();
        AppUtils.showProgress(this.activity, "正在请求服务器，请稍后...");
    }

    @Override
    public final void onSuccess(JSONObject json) {
        this.activity.onRegisterSuccess(json, this.userName);
        Log.i(this.activity.tag, "register:" + json);
        LoginActivity.startLoginActivity(this.activity);
        super.onSuccess(json);
    }

    @Override
    public final void onFailure(Throwable e, JSONObject json) {
        Log.i(this.activity.tag, json.toString());
        try {
            this.activity.agreed = true;
            // "ack" is parsed to an int to pick the error dialog; a missing key goes to the catch.
            String respCode = json.getString("ack");
            AppUtils.showErrorDialog(this.activity, Integer.parseInt(respCode));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        super.onFailure(e, json);
    }

    @Override
    public final void onFinish() {
        super.onFinish();
        // Re-arms the register button, which RegisterClickListener disarmed before sending.
        this.activity.agreed = true;
        AppUtils.dismissProgress();
    }
}
