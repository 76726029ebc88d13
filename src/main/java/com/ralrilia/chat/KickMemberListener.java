/*
 * Confirms a kick from a member-removal dialog. After the network check and a 10-second throttle
 * against FactionMemberManager.sCounter, it submits a room report through XmppManager for the
 * group and the member. On "Success" it removes the member locally, refreshes the adapter, shows a
 * toast and reloads the list from the server. Messages go through the manager's handler, so toasts
 * and reconnects run on its thread.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.AdminUser;

final class KickMemberListener implements DialogInterface.OnClickListener {
    final FactionMemberManager manager;
    private final AdminUser member;

    KickMemberListener(FactionMemberManager manager, AdminUser user) {
        this.manager = manager;
        this.member = user;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
        // Does nothing without a network; the check shows the network dialog.
        if (this.manager.checkAllNetworksConnected()) {
            // For example, with sCounter at 1000 and the time now 1010 the gap is 10, which is
            // still rejected; at 1011 the kick goes ahead.
            if ((System.currentTimeMillis() / 1000) - FactionMemberManager.sCounter <= 10) {
                this.manager.handler.obtainMessage(100, "处理间隔请勿小于10秒").sendToTarget();
                return;
            }
            try {
                // The room and user addresses are the ids with the chat service's domain suffixes
                // appended.
                String room = new StringBuilder(String.valueOf(this.manager.groupId)).append("@muc.im.chat.example").toString();
                String user = new StringBuilder(String.valueOf(this.member.getUserId())).append("@im.chat.example").toString();
                if ("Success".equals(XmppManager.getInstance().submitRoomReport(room, this.manager.groupHeadImage, user, "none", this.manager.groupName, this.member.getNickName()))) {
                    if (this.manager.members.contains(this.member)) {
                        this.manager.members.remove(this.member);
                    }
                    this.manager.memberAdapter.notifyDataSetChanged();
                    this.manager.handler.obtainMessage(100, "踢人成功").sendToTarget();
                    this.manager.loadMembers();
                    return;
                }
                this.manager.handler.obtainMessage(100, "踢人失败").sendToTarget();
            } catch (Exception e) {
                this.manager.handler.obtainMessage(102, "重新连接").sendToTarget();
            }
        }
    }
}
