/*
 * Passes the success and failure of a JSON request straight to JsonResponseHandler's own handling
 * and adds nothing of its own.
 */
package com.cx.ralrilia.service;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONObject;

final class ServiceRequestCallback extends JsonResponseHandler {
    final IMChatService parent;

    ServiceRequestCallback(IMChatService parent2) {
        this.parent = parent2;
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        super.onSuccess(jSONObject);
    }

    @Override
    public final void onFailure(Throwable th, JSONObject jSONObject) {
        super.onFailure(th, jSONObject);
    }
}
