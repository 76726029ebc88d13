/*
 * Handles the reply to a delay-topic request. Success shows a toast, reloads the conversations
 * with the activity's user id and token and passes the response to updateTopicTime. Failure shows
 * a toast and logs the ack field.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class DelayTopicCallback extends JsonResponseHandler {
    final ConversationActivity activity;

    DelayTopicCallback(ConversationActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(Throwable paramThrowable, JSONObject paramJSONObject) {
        super.onFailure(paramThrowable, paramJSONObject);
        try {
            Toast.makeText(activity, "延时失败", Toast.LENGTH_SHORT).show();
            // A body without ack throws JSONException, which is only printed; the toast has
            // already been shown by then.
            Log.i("delayTopicConversation", paramJSONObject.getString("ack"));
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onSuccess(JSONObject paramJSONObject) {
        Toast.makeText(activity, "已延时72小时", Toast.LENGTH_SHORT).show();
        activity.loadConversations(activity.userId, activity.token);
        ConversationActivity.updateTopicTime(this.activity, paramJSONObject);
    }
}
