/*
 * Approves a pending join request off the UI thread. It reads the GangDynamic from the tapped
 * view's tag and sends an invitation reply with flag "1" over XMPP. On "success" the record
 * becomes type 5, the activity's list is reloaded on the UI thread and code 200 refreshes the
 * adapter. "over" reports a full group, and any other reply posts failure as code 102.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.data.GangDynamicDao;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.service.IMChatService;

import java.util.ArrayList;

final class GangMemberApproveThread extends Thread {

    GangMemberApproveThread(GangDynamicActivity parent0, View view) {
        activity = parent0;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            GangDynamic gangDynamic = (GangDynamic) view.getTag();
            String s = gangDynamic.getRoomJid();
            ((ChatRoom) IMChatService.groupInfoByJid.get(s)).getChat();
            String s1 = XmppManager.getInstance().sendInvitation(gangDynamic,
                            "1");
            if ("success".equals(s1)) {
                GangDynamicDao.getInstance(activity);
                String s2 = gangDynamic.getId();
                GangDynamicDao.updateDynamicType(s2, "5");
                // Clears and refills the adapter's own list in place, on the UI thread, so the
                // adapter keeps the same reference.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.items.removeAll(activity.items);
                        activity.items.addAll((ArrayList) GangDynamicDao.getInstance(
                                activity).loadDynamics());
                    }
                });
                activity.handler.obtainMessage(200, "刷新页面").sendToTarget();
            } else if ("over".equals(s1)) {
                activity.handler.obtainMessage(100, "该群已满员").sendToTarget();
            } else {
                activity.handler.obtainMessage(102, "操作失败").sendToTarget();
            }
        } catch (Exception ex) {
            activity.handler.obtainMessage(102, "操作失败").sendToTarget();
        }
        return;
    }

    private final View view;
    final GangDynamicActivity activity;
}
