/*
 * Handles the response to a friends request. Success starts loading running conversations with the
 * activity's stored user id and token; failure shows an error dialog for the ack code.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class FriendsLoadCallback extends JsonResponseHandler {

    FriendsLoadCallback(FriendsActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        super.onFailure(throwable, jsonobject);
        try {
            int i = Integer.parseInt(jsonobject.getString("ack"));
            AppUtils.showErrorDialog(activity, i);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(JSONObject jsonobject) {
        super.onSuccess(jsonobject);
        // Chains the next request, so conversations are fetched only after this request succeeds.
        activity.loadRunningConversations(activity.userId, activity.token);
    }

    final FriendsActivity activity;
}
