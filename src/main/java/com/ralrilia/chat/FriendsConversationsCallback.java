/*
 * Receives the result of the running-conversations request. On success it logs the JSON and hands
 * it to the activity for parsing; on failure it shows an error dialog for the server's ack code.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class FriendsConversationsCallback extends JsonResponseHandler {

    FriendsConversationsCallback(FriendsActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject) {
        super.onFailure(throwable, jsonobject);
        try {
            // A null failure body or a missing or non-numeric ack is caught and only logged, so no
            // dialog appears.
            int i = Integer.parseInt(jsonobject.getString("ack"));
            AppUtils.showErrorDialog(activity, i);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(JSONObject jsonobject) {
        super.onSuccess(jsonobject);
        Log.i("getFriendRunningConversations", jsonobject.toString());
        activity.parseFriendConversations(jsonobject);
    }

    final FriendsActivity activity;
}
