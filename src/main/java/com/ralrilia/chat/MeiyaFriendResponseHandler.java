/*
 * Feeds a successful friend-list reply to parseFriendList before the base handler's own handling;
 * a failure goes straight to the base class and nothing is shown to the user.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONObject;

final class MeiyaFriendResponseHandler extends JsonResponseHandler {
    final MeiyaFriendActivity activity;

    MeiyaFriendResponseHandler(MeiyaFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        activity.parseFriendList(response);
        super.onSuccess(response);
    }

    @Override
    public final void onFailure(Throwable error, JSONObject response) {
        super.onFailure(error, response);
    }
}
