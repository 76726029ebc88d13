/*
 * Handles the confirmation to leave a group room. After a connectivity check and a 10-second
 * spacing check, it leaves the XMPP room under the stored nickname. It then clears the room's
 * messages, unread count, chat records and gang events, drops the cached room info and refreshes
 * the conversation list. Results go to the activity's handler, and on success the activity
 * finishes with RESULT_OK.
 */
package com.ralrilia.chat;

import android.content.DialogInterface;

import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.GangDynamicDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.service.IMChatService;

final class GangExitDialogListener implements android.content.DialogInterface.OnClickListener {

    GangExitDialogListener(GangSetActivity parent0) {
        activity = parent0;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
        // If any network is down, the dialog just closes with no message.
        if (activity.checkAllNetworksConnected()) {
            // Seconds since lastReportTime, which GangSetHandler sets on code 102. For example,
            // last 1000 and now 1008 gives 8, which is at most 10 and is refused.
            long l = System.currentTimeMillis() / 1000L;
            long l1 = l - GangSetActivity.lastReportTime;
            if (l1 <= 10L) {
                activity.handler.obtainMessage(100, "退出房间时间间隔请勿小于10秒").sendToTarget();
            } else {
                try {
                    // The room JID is the group id plus the conference domain.
                    String roomId = (new StringBuilder(String.valueOf(activity.groupId))).append(
                            "@muc.im.chat.example").toString();
                    String s2 = activity.loginPrefs.getString("nickname", "");
                    // Without a stored nickname the leave is not attempted, and the user is asked
                    // to log in again.
                    if ((s2 == null) || ("".equals(s2))) {
                        activity.handler.obtainMessage(100, "获取昵称失败，请重新登录").sendToTarget();
                    } else {
                        XmppManager.getInstance().leaveRoom(roomId,
                                activity.session.getUserId(activity), s2);
                        ChatMessageDao chatMessageDao = ChatMessageDao.getInstance(activity);
                        ChatMessageDao.deleteChatMessages(roomId);
                        MessageStore messageStore = MessageStore.getInstance(activity);
                        MessageStore.updateUnreadCount(roomId, Integer.valueOf(0));
                        ChatRecordDao chatRecordDao = ChatRecordDao.getInstance(activity);
                        // Chat records are keyed by the bare room id, the part before '@'.
                        String s3 = roomId.split("@")[0];
                        ChatRecordDao.deleteByUser(s3);
                        GangDynamicDao gangDynamicDao = GangDynamicDao.getInstance(activity.context);
                        GangDynamicDao.deleteByRoom(roomId);
                        if (IMChatService.groupInfoByJid.containsKey(roomId)) {
                            IMChatService.groupInfoByJid.remove(roomId);
                        }
                        // That screen is refreshed only when it has a live instance.
                        if (NewConversationActivity.instance != null) {
                            NewConversationActivity.instance.onRefresh();
                        }
                        activity.handler.obtainMessage(100, "已成功退出房间").sendToTarget();
                        activity.setResult(-1);
                        activity.finish();
                    }
                } catch (Exception ex) {
                    // Any exception during the leave or cleanup posts code 102, which triggers a
                    // reconnect; steps already done stay done.
                    activity.handler.obtainMessage(102, "重新连接").sendToTarget();
                }
            }
        }
    }

    final GangSetActivity activity;
}
