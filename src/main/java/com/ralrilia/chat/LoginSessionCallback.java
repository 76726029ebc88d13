/*
 * Handles the response of a login request built with a session ID: success forwards the body to
 * handleSinaLogin, failure maps the ack code to an error dialog.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginSessionCallback
        extends JsonResponseHandler {
    final LoginActivity activity;

    private final String sessionId;

    LoginSessionCallback(LoginActivity activity, String sessionId) {
        this.activity = activity;
        this.sessionId = sessionId;
    }

    public final void onSuccess(int i, JSONObject jsonobject) {
        activity.handleSinaLogin(jsonobject);
    }

    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        super.onFailure(throwable, jsonobject);
        try {
            // getString throws JSONException when ack is absent and parseInt throws on text like
            // "abc"; both are caught and printed, and no dialog is shown.
            int i = Integer.parseInt(jsonobject.getString("ack"));
            AppUtils.showErrorDialog(activity, i);
        }
        catch (NumberFormatException numberformatexception) {
            numberformatexception.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
