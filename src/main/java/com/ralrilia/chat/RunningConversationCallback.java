/*
 * Handles the reply to the running-conversation request of ConversationActivity. Success logs the
 * body and hands it to parseConversations. Each of the four failure overloads calls
 * refreshConversations, and the JSONObject overload also shows an error dialog for the numeric ack
 * code.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

final class RunningConversationCallback extends JsonResponseHandler {
    final ConversationActivity activity;

    RunningConversationCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(Throwable throwable, String paramString) {
        activity.refreshConversations();
        super.onFailure(throwable, paramString);
    }

    public final void onFailure(Throwable throwable, JSONArray paramJSONArray) {
        activity.refreshConversations();
        super.onFailure(throwable, paramJSONArray);
    }

    public final void onFailure(Throwable paramThrowable) {
        activity.refreshConversations();
        super.onFailure(paramThrowable);
    }

    public final void onFailure(Throwable throwable, JSONObject paramJSONObject) {
        // Here the parent runs before the refresh, while the other three overloads refresh first.
        super.onFailure(throwable, paramJSONObject);
        activity.refreshConversations();
        try {
            AppUtils.showErrorDialog(activity.context, Integer.parseInt(paramJSONObject.getString("ack")));
        } catch (Exception e) {
            // A null body or a missing or non-numeric ack is only printed, so the refresh happens
            // but no dialog appears.
            e.printStackTrace();
        }
    }

    public final void onSuccess(JSONObject paramJSONObject) {
        super.onSuccess(paramJSONObject);
        Log.i("getRunningConversation", paramJSONObject.toString());
        ConversationActivity.parseConversations(activity, paramJSONObject);
    }
}
