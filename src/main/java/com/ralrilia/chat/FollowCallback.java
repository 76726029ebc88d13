/*
 * Handles the reply to a follow-related request from ConversationActivity. Success shows one of
 * two toasts chosen by followAction and reloads the conversations. Failure shows an error dialog
 * for the numeric ack code.
 */
package com.ralrilia.chat;

import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class FollowCallback extends JsonResponseHandler {
    /**
     * 0 selects the first toast text, and any other value selects the second.
     */
    private final int followAction;
    final ConversationActivity activity;

    FollowCallback(ConversationActivity activity, int followAction) {
        this.activity = activity;
        this.followAction = followAction;
    }

    public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject) {
        super.onFailure(paramThrowable, paramJSONObject);
        try {
            int i = Integer.parseInt(paramJSONObject.getString("ack"));
            AppUtils.showErrorDialog(activity.context, i);
            return;
        } catch (Exception e) {
            // A null body or a missing or non-numeric ack lands here and is only printed, so no
            // dialog is shown.
            e.printStackTrace();
        }
    }

    public final void onSuccess(JSONObject paramJSONObject) {
        super.onSuccess(paramJSONObject);
        if (followAction == 0) {
            Toast toast = Toast.makeText(activity, "不再追捧", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Toast toast = Toast.makeText(activity, "已取消关注", Toast.LENGTH_SHORT);
            toast.show();
        }
        activity.loadConversations(activity.userId, activity.token);
    }
}
