/*
 * Handles the JSON response of a platform login request: success hands the body to the login
 * activity, failure turns the body's ack code into an error dialog.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginDataCallback
        extends JsonResponseHandler {
    final LoginActivity activity;

    LoginDataCallback(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onSuccess(int i, JSONObject jsonobject) {
        activity.handlePlatformLogin(jsonobject);
    }

    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        super.onFailure(throwable, jsonobject);
        try {
            // The ack string must parse as an int; a non-numeric ack is caught and printed, as is
            // a body without ack, and no dialog appears in either case.
            int j = Integer.parseInt(jsonobject.getString("ack"));
            AppUtils.showErrorDialog(activity, j);
        }
        catch (NumberFormatException numberformatexception) {
            numberformatexception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
