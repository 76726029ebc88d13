/*
 * Turns each incoming group chat stanza into a stored Setting, an optional notification and a
 * "roster.newmulmessage" broadcast. processPacket drops packets whose id ChatMessageDao already
 * stores, echoes of the current user's own messages, and duplicates in IMChatService.unusedCache;
 * it decrypts the body first when it can. To decide whether to notify, it reads room info from
 * groupInfoByJid, which the group list load fills, and the per-group notice status from
 * ChatMessageDao. The Setting is then inserted, completed with the room's title and head image,
 * and saved as a conversation notice through ChatRecordDao; any exception ends processing of that
 * packet after printing its trace.
 */
package com.cx.ralrilia.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrilia.chat.MainActivity;
import com.ralrilia.chat.MulChatActivity;
import com.ralrilia.chat.NewConversationActivity;
import com.ralrilia.chat.R;
import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.data.PacketFields;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.model.MessageRecord;
import com.cx.ralrilia.model.ParsedMessage;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.CryptoUtil;

import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;

final class GroupMessageListener implements PacketListener {
    final IMChatService parent;

    GroupMessageListener(IMChatService parent2) {
        this.parent = parent2;
    }

    @Override
    public final void processPacket(Packet k) {
        try {
            Message message = (Message) k;
            if (message != null && message.getBody() != null && !message.getBody().equals("null")) {
                ChatMessageDao.getInstance(this.parent.context);
                // This check against stored ids runs before decryption and before the in-memory
                // cache check, so a message persisted in an earlier session is also dropped.
                if (ChatMessageDao.existsChatMessage(message.getPacketID())) {
                    return;
                }
                Setting setting = new Setting();
                try {
                    String decryn = CryptoUtil.decrypt(message.getBody(), "YOUR_MESSAGE_KEY");
                    if (decryn != null && !decryn.equals("")) {
                        message.setBody(decryn);
                    }
                } catch (Exception e) {
                }
                String str = message.getFrom().split("/")[1];
                // Ignore the echo of our own group messages
                if (this.parent.userSession.getCurrentUserId(this.parent.context).equals(str)) {
                    return;
                }
                Log.i("flashchat", "Message:" + message.getSubject());
                ViewHolder body = AppUtils.parseMessage(message.getBody());
                // Send time is stored as whole seconds since the epoch in text form, not as a
                // formatted date.
                String valueOf = String.valueOf(System.currentTimeMillis() / 1000);
                setting.setTitle(message.getPacketID());
                setting.setType(0);
                setting.setSummary(valueOf);
                setting.setLabel(message.getBody());
                // Error stanzas get level 2, all others 0.
                if (Message.Type.error == message.getType()) {
                    setting.setLevel(2);
                } else {
                    setting.setLevel(0);
                }
                str = message.getFrom();
                String str2 = str.split("/")[0];
                String sender = message.getTo().split("/")[0];
                // The room must already be in groupInfoByJid; otherwise getTitle is called on null
                // and the packet is dropped.
                String groupTitle = ((ChatRoom) IMChatService.groupInfoByJid.get(str2)).getTitle();
                String nickname = PacketFields.get(message, "nickname");
                String detail = PacketFields.get(message, "avatar");
                this.parent.showMsgPrefs.edit().putString(str.split("@")[0], "1").commit();
                XmppManager.getInstance().getConnection();
                setting.setIcon(str);
                setting.setUrl(nickname);
                setting.setDetail(detail);
                setting.setColor(sender);
                // The "anonymous" and "level" fields must be integer text, or
                // NumberFormatException drops the packet. A mode of 1 later selects the "2" notice
                // kind.
                setting.setMode(Integer.valueOf(PacketFields.get(message, "anonymous")).intValue());
                setting.setFlag(Integer.valueOf(PacketFields.get(message, "level")).intValue());
                MessageStore.getInstance(this.parent.context);
                MessageRecord me = new MessageRecord();
                me.setSender("会话信息");
                me.setStatus(4);
                // For a "mix" body the title is a JSON array, and the last element's title becomes
                // the recipient.
                if ("mix".equals(body.getKey())) {
                    JSONArray jSONArray = new JSONArray(body.getTitle());
                    for (int i = 0; i < jSONArray.length(); i++) {
                        me.setRecipient(AppUtils.parseMessage(jSONArray.getJSONObject(i).toString()).getTitle());
                    }
                } else {
                    me.setRecipient(body.getTitle());
                }
                me.setNickname(str2);
                me.setType(1);
                me.setSendTime(valueOf);
                ParsedMessage line = ParsedMessage.parse(message);
                if (line == null) {
                    return;
                }
                // Skip a message already seen under the same id
                if (IMChatService.unusedCache.containsKey(message.getPacketID())) {
                    ParsedMessage dataObject = (ParsedMessage) IMChatService.unusedCache.get(message.getPacketID());
                    if (!(dataObject == null || line.getFrom() == null || dataObject.getFrom() == null || !line.getFrom().equals(dataObject.getFrom()) || line.getNickname() == null || dataObject.getNickname() == null || !line.getNickname().equals(dataObject.getNickname()))) {
                        return;
                    }
                }
                if (IMChatService.unusedCache.size() >= 1000) {
                    Iterator it = IMChatService.unusedCache.keySet().iterator();
                    if (it.hasNext()) {
                        IMChatService.unusedCache.remove((String) it.next());
                    }
                }
                IMChatService.unusedCache.put(message.getPacketID(), line);
                List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) this.parent.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                ComponentName topActivity = (runningTasks == null || runningTasks.isEmpty()) ? null : runningTasks.get(0).topActivity;
                ChatMessageDao.getInstance(this.parent.context);
                int queryNoticeStatus = ChatMessageDao.queryNoticeStatus(str2);
                int showNotice = 0;
                // If MulChatActivity is not on top, or it has no group open, a notice status of 3
                // suppresses the notification. Any other status shows it and asks
                // NewConversationActivity to reload when MainActivity is on top. If
                // MulChatActivity is open on a group, the notification shows only for a different
                // group, and the notice status is not consulted.
                if (topActivity == null || !topActivity.getClassName().equals(MulChatActivity.class.getName()) || MulChatActivity.groupJid == null) {
                    if (queryNoticeStatus == 3) {
                        showNotice = 0;
                    } else {
                        if (!(topActivity == null || !topActivity.getClassName().equals(MainActivity.class.getName()) || NewConversationActivity.getInstance() == null)) {
                            NewConversationActivity.getInstance().onReloadRequested();
                        }
                        showNotice = 1;
                    }
                } else if (!str2.equals(MulChatActivity.groupJid)) {
                    showNotice = 1;
                }
                if (showNotice != 0) {
                    // Saving first means the status 4 count includes this message. Two or more
                    // give a summary notice; one gives a notice with the sender's nickname, the
                    // text and the room title.
                    MessageStore.save(me);
                    int a2 = MessageStore.countByStatus("4");
                    // From here str holds the notice text, not the sender JID.
                    str = me.getRecipient();
                    if (a2 > 1) {
                        String text = "有" + a2 + "个用户发信息给你";
                        if (MainActivity.getInstance() != null) {
                            this.parent.showNotification(this.parent.getResources().getString(R.string.app_notice), text, NewConversationActivity.class, str2, 2, true);
                        } else {
                            this.parent.showNotification(this.parent.getResources().getString(R.string.app_notice), text, MainActivity.class, str2, 2, true);
                        }
                    } else {
                        this.parent.showGroupNotification(this.parent.getResources().getString(R.string.app_notice), nickname + ":" + str, MulChatActivity.class, str2, groupTitle);
                    }
                }
                ChatMessageDao.getInstance(this.parent.context);
                ChatMessageDao.insertChatMessage(setting);
                // These room details are set after insertChatMessage, so they reach saveNotice and
                // the broadcast.
                ChatRoom chatRoom = (ChatRoom) IMChatService.groupInfoByJid.get(setting.getIcon().split("/")[0]);
                if (chatRoom != null) {
                    setting.setExtra(chatRoom.getTitle());
                    setting.setNote(chatRoom.getHeadImg());
                }
                // Local part of the room JID, "room1" in the example above.
                String groupId = setting.getIcon().split("@")[0];
                if (setting.getMode() == 1) {
                    ChatRecordDao.getInstance(this.parent.context);
                    ChatRecordDao.saveNotice(setting, groupId, "2");
                } else {
                    ChatRecordDao.getInstance(this.parent.context);
                    ChatRecordDao.saveNotice(setting, groupId, "1");
                }
                Intent intent = new Intent("roster.newmulmessage");
                intent.putExtra("mulmessage.key", setting);
                this.parent.sendBroadcast(intent);
            }
            if (NewConversationActivity.getInstance() != null) {
                NewConversationActivity.getInstance().onRefresh();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
