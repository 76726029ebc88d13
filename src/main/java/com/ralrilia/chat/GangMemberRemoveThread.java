/*
 * Rejects a pending join request off the UI thread. It sends the invitation reply with flag "0",
 * marks the record as type 6, reloads the activity's list on the UI thread and then posts code
 * 200. The reply text is not inspected; only an exception leads to code 102 and a reconnect.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.data.GangDynamicDao;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.GangDynamic;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.service.IMChatService;

import java.util.ArrayList;

final class GangMemberRemoveThread extends Thread {

    GangMemberRemoveThread(GangDynamicActivity parent0, View view0) {
        activity = parent0;
        view = view0;
    }

    @Override
    public final void run() {
        try {
            GangDynamic gangDynamic = (GangDynamic) view.getTag();
            String s = gangDynamic.getRoomJid();
            ((ChatRoom) IMChatService.groupInfoByJid.get(s)).getChat();
            XmppManager.getInstance().sendInvitation(gangDynamic, "0");
            GangDynamicDao.getInstance(activity);
            String s1 = gangDynamic.getId();
            GangDynamicDao.updateDynamicType(s1, "6");
            // This list is changed on the UI thread; the adapter is told of it through message
            // 200.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    activity.items.removeAll(activity.items);
                    activity.items.addAll((ArrayList) GangDynamicDao.getInstance(
                            activity).loadDynamics());
                }
            });
            activity.handler.obtainMessage(200, "刷新页面").sendToTarget();
        } catch (Exception ex) {
            activity.handler.obtainMessage(102, "重新连接").sendToTarget();
        }
        return;
    }

    private final View view;
    final GangDynamicActivity activity;
}
