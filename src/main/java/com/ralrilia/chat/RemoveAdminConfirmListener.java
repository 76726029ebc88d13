/*
 * Confirm action for removing a group admin: once the dialog closes it checks connectivity and a
 * 10-second gap since SetAdminActivity.lastLoadTime, then sets the user's room role to "member"
 * through XmppManager. Results and errors reach the activity's handler, where code 100 shows a
 * toast and code 102 triggers a reconnect.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.service.IMChatService;

final class RemoveAdminConfirmListener implements
		DialogInterface.OnClickListener {
	private final AdminUser adminUser;

	final SetAdminActivity activity;

	RemoveAdminConfirmListener(
			SetAdminActivity setAdminActivity, AdminUser user) {
		activity = setAdminActivity;
		adminUser = user;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// With no connection the click does nothing further.
		if (!activity.checkAllNetworksConnected()) {
			return;
		}
		// Compared in seconds: if lastLoadTime was 5 s ago, 5 <= 10, so only the message is sent;
		// at 11 s the removal goes ahead.
		if (System.currentTimeMillis() / 1000L - SetAdminActivity.lastLoadTime <= 10L) {
			activity.handler.obtainMessage(100, "\u5904\u7406\u95f4\u9694\u8bf7\u52ff\u5c0f\u4e8e10\u79d2").sendToTarget();
		} else {
			try {
				String jid = (new StringBuilder(String.valueOf(activity.groupId)))
						.append("@muc.im.chat.example").toString();
				// The ChatRoom must already be cached under this JID; a missing entry makes
				// getRoomName throw, which ends in the reconnect message.
				ChatRoom chatRoom = (ChatRoom) IMChatService.groupInfoByJid
						.get(jid);
				String roomName = chatRoom.getRoomName();
				String roomPassword = chatRoom.getRoomPassword();
				String user = (new StringBuilder(String.valueOf(adminUser.getUserId())))
						.append("@im.chat.example").toString();
				// demote the admin back to a plain member
				String result = XmppManager.getInstance().submitRoomReport(jid,
						roomName, user, "member", roomPassword, adminUser.getNickName());
				// Any result other than "Success" sends no toast, but the list is still reloaded
				// and the activity still closes.
				if ("Success".equals(result)) {
					activity.handler.obtainMessage(100, "\u5220\u9664\u526f\u5e2e\u4e3b\u6210\u529f").sendToTarget();
				}
				// The reload runs on the static SetAdminActivity.instance before this activity
				// finishes.
				SetAdminActivity.instance.reloadMembers();
				activity.finish();
			} catch (Exception exception) {
				activity.handler.obtainMessage(102, "\u91cd\u65b0\u8fde\u63a5").sendToTarget();
			}
		}
	}
}
