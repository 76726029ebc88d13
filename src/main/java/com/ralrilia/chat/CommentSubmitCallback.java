/*
 * Handles the reply to a submitted comment. On success it clears the input box, shows a short
 * toast and reloads the detail screen; on failure it shows the server's error code in a dialog.
 */
package com.ralrilia.chat;

import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentSubmitCallback extends JsonResponseHandler
{
    final DetailAboutMeActivity activity;

    CommentSubmitCallback(DetailAboutMeActivity activity)
    {
        this.activity = activity;
    }

    @Override
	public final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		activity.commentInput.setText(null);
		Toast.makeText(activity.context, "评论成功", Toast.LENGTH_SHORT).show();
		// isFeeling picks which detail reload runs, so the new comment appears in the refreshed
		// data.
		if (activity.isFeeling) {
			activity.loadFeelingDetail();
		} else {
			activity.loadTopicDetail();
		}
	}

	@Override
	public final void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		try {
			String errorCode = errorResponse.getString("ack");
			AppUtils.showErrorDialog(activity.context,
					Integer.parseInt(errorCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
