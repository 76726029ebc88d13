/*
 * Turns each incoming one-to-one chat stanza into stored records, a notification and a broadcast.
 * processPacket decrypts the body when it can and builds an IMMessage and a MessageRecord for it.
 * It drops the packet if ParsedMessage.parse fails, or if IMChatService.unusedCache already holds
 * the same packet id with the same sender and nickname. Whether a notification shows depends on
 * the activity on top of the task and on ChatActivity's current target. The message is then saved
 * through ChatRecordDao and IMMessageDao, broadcast as "roster.newmessage" and handed to
 * MessageCacheThread; any exception ends processing of that packet after printing its trace.
 */
package com.cx.ralrilia.service;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ralrilia.chat.ChatActivity;
import com.ralrilia.chat.ConversationActivity;
import com.ralrilia.chat.MainActivity;
import com.ralrilia.chat.NewConversationActivity;
import com.ralrilia.chat.R;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.data.PacketFields;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.model.MessageRecord;
import com.cx.ralrilia.model.ParsedMessage;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.CryptoUtil;
import com.cx.ralrilia.util.DateUtils;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;

final class ChatMessageListener implements PacketListener {
    final IMChatService parent;

    ChatMessageListener(IMChatService parent2) {
        this.parent = parent2;
    }

    @Override
    public final void processPacket(Packet k) {
        try {
            Message message = (Message) k;
            // A missing body, or the literal text "null", skips all storage, but the
            // NewConversationActivity refresh at the end still runs.
            if (message != null && message.getBody() != null && !message.getBody().equals("null")) {
                IMMessage msg = new IMMessage();
                try {
                    // If decryption throws or yields null or empty text, the body stays as
                    // received, so plain-text messages pass through unchanged.
                    String decryn = CryptoUtil.decrypt(message.getBody(), "YOUR_MESSAGE_KEY");
                    if (decryn != null && !decryn.equals("")) {
                        message.setBody(decryn);
                    }
                } catch (Exception e) {
                }
                Log.i("flashchat", "Message:" + message.getSubject());
                // Parsed once from the possibly decrypted body; its key and title choose the
                // notice text below.
                ViewHolder body = AppUtils.parseMessage(message.getBody());
                String date = DateUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
                msg.setSendTime(date);
                msg.setBody(message.getBody());
                // Error stanzas are stored with direction 1, all others with 0.
                if (Message.Type.error == message.getType()) {
                    msg.setDirection(1);
                } else {
                    msg.setDirection(0);
                }
                // Bare JID of the sender: "alice@host/phone" gives "alice@host", and the
                // preference key below becomes "alice".
                String str = message.getFrom().split("/")[0];
                String nickname = PacketFields.get(message, "nickname");
                String detail = PacketFields.get(message, "avatar");
                message.getSubject("chatType");
                this.parent.showMsgPrefs.edit().putString(str.split("@")[0], "1").commit();
                XmppManager.getInstance().getConnection();
                msg.setLocalId(str);
                MessageStore.getInstance(this.parent.context);
                MessageRecord me = new MessageRecord();
                me.setSender("会话信息");
                // This one sender gets status 2 and every other sender gets 3. Only status 3
                // records are counted for the summary notification, so this sender's messages
                // never raise that count.
                if (str.equals("10000@im.chat.example")) {
                    me.setStatus(2);
                } else {
                    me.setStatus(3);
                }
                // For a "mix" body the title is a JSON array. Each element is parsed in turn, and
                // the last element's title is the one left as recipient; a title that is not a
                // JSON array throws and drops the packet.
                if ("mix".equals(body.getKey())) {
                    JSONArray jSONArray = new JSONArray(body.getTitle());
                    for (int i = 0; i < jSONArray.length(); i++) {
                        me.setRecipient(AppUtils.parseMessage(jSONArray.getJSONObject(i).toString()).getTitle());
                    }
                } else {
                    me.setRecipient(body.getTitle());
                }
                me.setNickname(str);
                me.setType(1);
                me.setSendTime(date);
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
                // Keeps the cache under 1000 entries by removing one key, the first its key-set
                // iterator yields, before adding the new one.
                if (IMChatService.unusedCache.size() >= 1000) {
                    Iterator it = IMChatService.unusedCache.keySet().iterator();
                    if (it.hasNext()) {
                        IMChatService.unusedCache.remove((String) it.next());
                    }
                }
                IMChatService.unusedCache.put(message.getPacketID(), line);
                // Only the top activity of the most recent task is examined.
                List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) this.parent.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                ComponentName topActivity = (tasks == null || tasks.isEmpty()) ? null : tasks.get(0).topActivity;
                int showNotice = 0;
                // If ChatActivity is not on top, or the top activity is unknown, the notice always
                // shows, and a live NewConversationActivity is asked to reload when MainActivity
                // is on top. If ChatActivity is on top, the notice shows only when the open
                // conversation is with someone other than this sender.
                if (topActivity == null || !topActivity.getClassName().equals(ChatActivity.class.getName())) {
                    if (!(topActivity == null || !topActivity.getClassName().equals(MainActivity.class.getName()) || NewConversationActivity.getInstance() == null)) {
                        NewConversationActivity.getInstance().onReloadRequested();
                    }
                    showNotice = 1;
                } else {
                    String target = ChatActivity.getCurrentTarget();
                    if (target == null || !target.equals(str)) {
                        showNotice = 1;
                    }
                }
                if (showNotice != 0) {
                    // The record is saved before counting, so the count includes this message.
                    // With two or more status 3 records, a summary carrying the count opens
                    // ConversationActivity, or MainActivity when no MainActivity instance exists.
                    // Otherwise a single-sender notice shows the nickname and text.
                    MessageStore.save(me);
                    int count = MessageStore.countByStatus("3");
                    String title = me.getRecipient();
                    if (count > 1) {
                        String text = "有" + count + "个用户发信息给你";
                        if (MainActivity.getInstance() != null) {
                            this.parent.showNotification(this.parent.getResources().getString(R.string.app_notice), text, ConversationActivity.class, str, 1, false);
                        } else {
                            this.parent.showNotification(this.parent.getResources().getString(R.string.app_notice), text, MainActivity.class, str, 1, false);
                        }
                    } else {
                        this.parent.showChatNotification(this.parent.getResources().getString(R.string.app_notice), nickname + "发信息给你:" + title, ChatActivity.class, str, nickname, detail);
                    }
                }
                IMMessage portalChatMessage = new IMMessage();
                portalChatMessage.setReadState(0);
                portalChatMessage.setLocalId(str);
                portalChatMessage.setBody(msg.getBody());
                portalChatMessage.setSendTime(date);
                // The conversation row reads the avatar from groupName and the nickname from avatarUrl.
                portalChatMessage.setGroupName(detail);
                portalChatMessage.setAvatarUrl(nickname);
                ChatRecordDao.getInstance(this.parent.context);
                ChatRecordDao.saveMessage(portalChatMessage, "0");
                IMMessageDao.getInstance(this.parent.context);
                // The id returned by IMMessageDao.saveMessage becomes the status of both message
                // objects, so the broadcast carries it.
                int saveMessage = (int) IMMessageDao.saveMessage(portalChatMessage);
                msg.setStatus(saveMessage);
                portalChatMessage.setStatus(saveMessage);
                Intent intent = new Intent("roster.newmessage");
                intent.putExtra("immessage.key", msg);
                intent.putExtra("notice", me);
                this.parent.sendBroadcast(intent);
                // Caching runs on its own thread so this listener returns without waiting for it.
                new MessageCacheThread(this, line).start();
            }
            // Runs for every packet that gets this far, including ones with no body, but not after
            // the early returns above.
            if (NewConversationActivity.getInstance() != null) {
                NewConversationActivity.getInstance().onRefresh();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
