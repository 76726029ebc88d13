/*
 * Receives the user-info reply for MeActivityNew: success hands the JSON to bindUserInfo before
 * logging it, failure only logs, and both then defer to JsonResponseHandler.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONObject;

final class MeActivityNewResponseHandler extends JsonResponseHandler {
    final MeActivityNew activity;

    MeActivityNewResponseHandler(MeActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(JSONObject response) {
        activity.bindUserInfo(response);
        Log.i(MeActivityNew.TAG, response.toString());
        super.onSuccess(response);
    }

    @Override
    public final void onFailure(Throwable error, JSONObject response) {
        // Calls toString on response, so a failure must arrive with a non-null body.
        Log.i(MeActivityNew.TAG, response.toString());
        super.onFailure(error, response);
    }
}
