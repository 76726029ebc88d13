/*
 * Sends a request to join a group chat on a background thread and reports the outcome to the
 * activity's handler. It collects the current user's stored default avatar, the nickname and the
 * trimmed reason text from the activity, then passes them to the shared XmppManager. Handler code
 * 100 carries a success or group-full notice and code 102 carries a failure notice.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.cx.ralrilia.data.XmppManager;

import org.jivesoftware.smack.packet.Message;

final class ApplyJoinThread extends Thread {
	final ApplyJoinActivity activity;
	
	ApplyJoinThread(ApplyJoinActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		SharedPreferences selectHeadPreferences = this.activity.getSharedPreferences("isDefaultHeadimg", Context.MODE_PRIVATE);
		// The key is the current user id followed by "defaultHeadImg", so each account keeps its
		// own value; an unset value yields "".
		String selectDefaultHeadImg = selectHeadPreferences.getString(String.valueOf(activity.manager.getCurrentUserId(activity.context)) + "defaultHeadImg", "");
		final String inviterNickname = activity.manager.getNickName();
		Message stranger = new Message();
		final String applyRequest = activity.reasonInput.getText().toString().trim();
		try {
			String result = XmppManager.getInstance().sendMucAdminIq(activity.groupId, activity.groupTitle, stranger, selectDefaultHeadImg, inviterNickname, applyRequest);
			// The literal is compared first, so a null result does not throw and goes to the
			// failure branch.
			if ("success".equals(result)) {
				activity.handler.obtainMessage(100, "申请成功").sendToTarget();
				// Only a successful request closes the screen; the group-full and failure cases
				// keep it open.
				activity.finish();
			} else if ("over".equals(result)) {
				activity.handler.obtainMessage(100, "该群已满员").sendToTarget();
			} else {
				// 此时应该是发送失败了
				activity.handler.obtainMessage(102, "申请失败").sendToTarget();
			}
		} catch (Exception e) {
			// Any exception from the send is reported with the same code and text as a failed
			// result.
			activity.handler.obtainMessage(102, "申请失败").sendToTarget();
		}
	}
}
