/*
 * Collects image upload results for SendMindActivity. Each successful reply appends one built
 * image message to imagesCount. The finish that brings index_ to zero builds topicContent from all
 * collected messages and posts the feeling.
 */
package com.ralrilia.chat;

import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One handler per image upload; index_ counts the uploads still open.
 */
final class SendMindImageUploadCallback extends JsonResponseHandler {
	final SendMindActivity activity;

	SendMindImageUploadCallback(SendMindActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
		// index_ must already hold the number of started uploads, which SendMindUploadThread sets.
		// The post therefore happens once, after the last finish, and includes only images whose
		// success reply added an entry.
		this.activity.index_--;
		if (this.activity.index_ == 0) {
			this.activity.topicContent = AppUtils.buildMultiImageMessage(this.activity.imagesCount);
			this.activity.postFeeling();
		}
		super.onFinish();
	}

	@Override
	public final void onSuccess(JSONObject paramJSONObject) {
		try {
			String str = AppUtils.buildImageMessage(
					paramJSONObject.getString("fileUploadId"),
					paramJSONObject.getString("orientUrl"), paramJSONObject
							.getString("thumbUrl"));
			// Entries are appended as success replies arrive.
			this.activity.imagesCount.add(str);
		} catch (org.json.JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		super.onSuccess(paramJSONObject);
	}

	@Override
	public final void onFailure(Throwable paramThrowable,
			JSONObject paramJSONObject) {
		try {
			Log.i("flashchat", "upload image error: " + paramJSONObject.getString("ack"));
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		super.onFailure(paramThrowable, paramJSONObject);
	}
}
