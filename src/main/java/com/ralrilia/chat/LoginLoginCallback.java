/*
 * Handles the account login response: on both success and failure it dismisses the activity's
 * progress dialog first, then logs and forwards the body or shows an error dialog.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginLoginCallback
        extends JsonResponseHandler {
    final LoginActivity activity;

    LoginLoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onStart() {
        super.onStart();
    }

    /**
     * Overrides the one-argument onSuccess, unlike the sibling callbacks that use the form taking
     * a status code.
     */
    public final void onSuccess(JSONObject jsonobject) {
        activity.progressDialog.dismiss();
        Log.i("flashchat", (new StringBuilder("userLogin:")).append(jsonobject.toString()).toString());
        activity.handleUserLogin(jsonobject);
        super.onSuccess(jsonobject);
    }

    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        super.onFailure(throwable, jsonobject);
        activity.progressDialog.dismiss();
        try {
            String s = jsonobject.getString("ack");
            // Only ack "401" and "610" show a dialog; any other value is ignored silently, and a
            // missing ack is printed as a JSONException.
            if ("401".equals(s))
                AppUtils.showErrorDialog(activity, 401);
            else if ("610".equals(s))
                AppUtils.showErrorDialog(activity, 610);
        }
        catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }

    public final void onFinish() {
        super.onFinish();
    }
}
