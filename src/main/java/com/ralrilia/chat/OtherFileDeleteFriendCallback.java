/*
 * Handles the server's reply to a delete-friend request made through DeleteFriendDialogListener,
 * reading the target user and context from that listener's activity. When the request starts, a
 * fixed progress message is shown. On success, the user's local messages and conversation record
 * are wiped, any live contacts or conversation screen is refreshed, and the activity ends with
 * result -1. On failure, an error dialog is shown for the reply's numeric ack, and every path that
 * ends the request dismisses the progress indicator.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class OtherFileDeleteFriendCallback extends JsonResponseHandler {
	final DeleteFriendDialogListener owner;

	OtherFileDeleteFriendCallback(DeleteFriendDialogListener deletefriendlistener) {
		owner = deletefriendlistener;
	}

	public final void onStart() {
		AppUtils.showProgress(owner.activity,
				"\u6B63\u5728\u8BF7\u6C42\u670D\u52A1\u5668\uFF0C\u8BF7\u7A0D\u540E...");
		super.onStart();
	}

	/**
	 * After the server confirms, the friend's local messages and conversation record are removed,
	 * open lists are refreshed, and the screen finishes with result -1.
	 */
	public final void onSuccess(JSONObject jsonobject) {
		AppUtils.showToastRes(owner.activity, R.string.delete_friend_success);
		super.onSuccess(jsonobject);
		AppUtils.dismissProgress();
		// Messages are stored under the full JID, so the fixed domain is appended here, while the
		// conversation record below is deleted by the bare id.
		String fromJid = owner.activity.targetUserId + "@im.chat.example";
		IMMessageDao.getInstance(owner.activity).deleteMessagesFrom(fromJid);
		ChatRecordDao.getInstance(owner.activity.activity).deleteByUser(
				owner.activity.targetUserId);
		if (ContactsActivity.getInstance() != null) {
			ContactsActivity.getInstance().onRefresh();
		}

		if (NewConversationActivity.getInstance() != null) {
			NewConversationActivity.getInstance().requestRefresh();
		}
		owner.activity.setResult(-1);
		owner.activity.finish();
	}

	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		try {
			// A missing "ack" is caught, and the progress dialog is still dismissed below.
			String s = jsonobject.getString("ack");
			AppUtils.showErrorDialog(owner.activity.activity, Integer
					.parseInt(s));
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		super.onFailure(throwable, jsonobject);
		AppUtils.dismissProgress();
	}

	/**
	 * A failure without a JSON body shows no error dialog.
	 */
	public final void onFailure(Throwable throwable) {
		super.onFailure(throwable);
		AppUtils.dismissProgress();
	}

	public final void onFinish() {

		super.onFinish();
	}
}
