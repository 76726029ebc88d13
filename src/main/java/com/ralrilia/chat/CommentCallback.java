/*
 * Handles the server reply to posting a comment on the detail screen. On success it clears the
 * input, shows a toast and requests the detail again so the comment list is rebuilt. On failure it
 * reads the "ack" code and shows the matching error dialog.
 */
package com.ralrilia.chat;

import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class CommentCallback extends JsonResponseHandler {
	final MindDetailActivity activity;

	CommentCallback(final MindDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onSuccess(final JSONObject response) {
		super.onSuccess(response);
		activity.commentInput.setText(null);
		Toast.makeText(activity.context, "评论成功", Toast.LENGTH_SHORT).show();
		activity.requestDetail();
	}
	@Override
	public final void onFailure(final Throwable throwable, final JSONObject response) {
		super.onFailure(throwable, response);
		try {
			// If the reply has no "ack" field, the JSONException is only printed and no dialog
			// appears.
			final String ack = response.getString("ack");
			AppUtils.showErrorDialog(activity.context,
					Integer.parseInt(ack));
		} catch (final JSONException e) {
			e.printStackTrace();
		}
	}
}
