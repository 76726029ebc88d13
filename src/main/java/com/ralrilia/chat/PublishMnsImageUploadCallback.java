/*
 * Per-image response handler for PublishMnsActivity's multi-image post. A successful reply appends
 * an image message, built from the returned id and URLs, to the activity's pendingPaths, and a
 * failure only logs the ack. onFinish decrements the shared selectedIndex, and the handler that
 * brings it to zero builds detailText and calls postTopic. selectedIndex must therefore equal the
 * number of uploads before any of them finishes.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is created per uploaded image, and selectedIndex counts the uploads still
 * outstanding.
 */
final class PublishMnsImageUploadCallback extends JsonResponseHandler {

	PublishMnsImageUploadCallback(PublishMnsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		// The counter goes down here rather than in onSuccess, so failed uploads also count. The
		// topic is posted at zero, using only the images that succeeded.
		this.activity.selectedIndex--;
		// Example: three uploads start with selectedIndex at 3, and whichever onFinish runs third
		// sees 0 and posts.
		if (this.activity.selectedIndex == 0) {
			this.activity.detailText = AppUtils.buildMultiImageMessage(this.activity.pendingPaths);
			this.activity.postTopic();
		}
		super.onFinish();
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			// All three keys are required; if any is missing, this image is left out of
			// pendingPaths.
			String fileUploadId = response.getString("fileUploadId");
			String orientUrl = response.getString("orientUrl");
			String thumbUrl = response.getString("thumbUrl");
			String imagePaths = AppUtils.buildImageMessage(fileUploadId, orientUrl, thumbUrl);
			this.activity.pendingPaths.add(imagePaths);
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable e, JSONObject errorResponse) {
		try {
			String ack = errorResponse.getString("ack");
			Log.i("flashchat", (new StringBuilder("upload image error: ")).append(ack).toString());
		} catch (JSONException exception) {
			exception.printStackTrace();
		}
		super.onFailure(e, errorResponse);
	}

	final PublishMnsActivity activity;
}
