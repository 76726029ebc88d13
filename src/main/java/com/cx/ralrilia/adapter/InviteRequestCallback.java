/*
 * Handles the JSON reply to an invitation request for the contact held in
 * ContactGroupAdapter.groupItems. On success it caches the returned invite code in
 * MainActivity.currentUserId. It then opens the SMS app addressed to that contact, with an
 * invitation carrying the code and a download link. On failure it shows an error dialog for the
 * reply's ack code.
 */
package com.cx.ralrilia.adapter;

import android.content.Intent;
import android.net.Uri;

import com.ralrilia.chat.MainActivity;
import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class InviteRequestCallback extends JsonResponseHandler {
	
	final ContactGroupAdapter owner;
	InviteRequestCallback(ContactGroupAdapter adapter) {
		super();
		owner = adapter;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			// Caching the code lets later invite clicks in InviteClickListener2 build the SMS
			// directly without calling inviteFriends again.
			MainActivity.currentUserId = response
					.getString("inviteCode");
			Intent smsIntent = new Intent(
					"android.intent.action.SENDTO");
			smsIntent.setData(Uri.parse((new StringBuilder(
					"smsto:")).append(owner.groupItems
					.getName()).toString()));
			String info = "我正在线上女儿国，这里有好多美女，你来不来？接头暗号:"
					+ MainActivity.currentUserId
					+ "http://www.app-server.example/download";
			smsIntent.putExtra("sms_body", info);
			owner.activity.startActivity(smsIntent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(Throwable error, JSONObject errorResponse) {
		super.onFailure(error, errorResponse);
		try {
			// A missing or non-numeric ack, or a null errorResponse, is caught and only logged, so
			// no dialog appears.
			int errorCode = Integer.parseInt(errorResponse
					.getString("ack"));
			AppUtils.showErrorDialog(owner.activity, errorCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
