/*
 * Handles a tap on a row of the add-admin member list. It acts only when the activity allows admin
 * management and more than ten seconds have passed since the shared last-action time. It then
 * builds the room and member JIDs and submits the admin role through the XmppManager singleton.
 * Results go to the activity's handler, after which the member list of SetAdminActivity is
 * reloaded and this screen finishes.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.service.IMChatService;

final class AdminMemberItemClickListener implements AdapterView.OnItemClickListener {
	final AddAdminFromMember activity;

	AdminMemberItemClickListener(AddAdminFromMember activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (activity.canManageAdmins()) {
			// Whole seconds since the shared last-action time, which is kept in seconds; a gap of
			// 10 or less is rejected, and 11 is the first value that passes.
			long time = System.currentTimeMillis() / 1000 - AddAdminFromMember.lastActionTime;
			if (time <= 10) {
				activity.handler
						.obtainMessage(100, "处理间隔请勿小于10秒")
						.sendToTarget();
				return;
			}

			try {
				// The row view's tag must hold the AdminUser for that row; a wrong tag, or no
				// cached room for the group id, ends in the catch below.
				AdminUser localAdminUser = (AdminUser) paramView.getTag();
				String roomJid = new StringBuilder(String.valueOf(activity.groupId))
						.append("@muc.im.chat.example").toString();
				ChatRoom room = (ChatRoom) IMChatService.groupInfoByJid.get(roomJid);
				String roomName = room.getName();
				String password = room.getPassword();
				String memberJid = new StringBuilder(String.valueOf(localAdminUser.getUserId()))
						.append("@im.chat.example").toString();
				XmppManager localXmppManager = XmppManager.getInstance();
				String result = localXmppManager.submitRoomReport(roomJid, roomName, memberJid, "admin",
						password, localAdminUser.getNickname());
				if ("Success".equals(result))
					activity.handler
							.obtainMessage(100, "设置副帮主成功")
							.sendToTarget();
				// Runs whether or not the result was Success; the success message has only been
				// queued on the handler at this point.
				SetAdminActivity.instance.reloadMembers();
				activity.finish();
			} catch (Exception e) {
				// Any failure posts code 102 with its own text rather than the usual 100.
				activity.handler.obtainMessage(102,
						"重新连接").sendToTarget();
			}
		}
	}
}
