/*
 * Handles a third-party login response: success passes the body to handleThirdPartyLogin, failure
 * reads ack as an integer and shows the matching error dialog.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginRequestCallback
        extends JsonResponseHandler {
    final LoginActivity activity;

    LoginRequestCallback(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * The status code i is not consulted.
     */
    public final void onSuccess(int i, JSONObject jsonobject) {
        activity.handleThirdPartyLogin(jsonobject);
    }

    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        super.onFailure(throwable, jsonobject);
        try {
            // A numeric ack such as "500" becomes 500 for the dialog; a non-numeric or missing ack
            // is only printed.
            int j = Integer.parseInt(jsonobject.getString("ack"));
            AppUtils.showErrorDialog(activity, j);
        }
        catch (NumberFormatException numberformatexception) {
            numberformatexception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onFinish() {
        super.onFinish();
    }
}
