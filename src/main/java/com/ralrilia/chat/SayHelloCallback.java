/*
 * Handles the say-hello send response: success marks the message sent, redraws the list, stores it
 * through IMMessageDao, toasts, returns RESULT_OK and closes the activity; failure logs the
 * response, shows an error dialog for the ack code and also clears the sending state.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class SayHelloCallback extends JsonResponseHandler {
	SayHelloCallback(SayHelloActvity activity,
			IMMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		this.message.setSender("0");
		this.activity.refreshMessages(this.activity.messages);
		// getInstance runs with the activity before the static saveMessage call.
		IMMessageDao.getInstance(this.activity);
		IMMessageDao.saveMessage(this.message);
		Toast.makeText(this.activity, "打招呼成功", 0).show();
		// -1 is Activity.RESULT_OK, telling the caller the greeting was sent.
		this.activity.setResult(-1);
		this.activity.finish();
		Log.i(SayHelloActvity.TAG, response.toString());
		super.onSuccess(response);
	}

	@Override
	public final void onFailure(Throwable error,
			JSONObject response) {
		try {
			Log.i(SayHelloActvity.TAG, response.toString());
			String str = response.getString("ack");
			AppUtils.showErrorDialog(SayHelloActvity.currentInstance,
					Integer.parseInt(str));
			// Sender "0" hides the row's spinner even though sending failed.
			this.message.setSender("0");
			this.activity.refreshMessages(this.activity.messages);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onFailure(error, response);
	}

	private final IMMessage message;
	final SayHelloActvity activity;
}
