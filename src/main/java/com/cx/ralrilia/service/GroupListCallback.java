/*
 * Handles the JSON response that lists the user's group chats. On success it empties
 * IMChatService.chatsByJid and groupInfoByJid. For each entry of "groupList" it joins the room on
 * the given XMPP connection, then records both the MultiUserChat and a ChatRoom built from the
 * entry, keyed by the room node. GroupMessageListener later reads room titles from groupInfoByJid.
 */
package com.cx.ralrilia.service;

import android.util.Log;

import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.http.JsonResponseHandler;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupListCallback extends JsonResponseHandler {
    private final XMPPConnection connection;
    final IMChatService parent;

    GroupListCallback(IMChatService parent2, XMPPConnection xmppConnection) {
        this.parent = parent2;
        this.connection = xmppConnection;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onSuccess(JSONObject jSONObject) {
        try {
            JSONArray jSONArray = jSONObject.getJSONArray("groupList");
            // Both maps are cleared before the loop, so each response replaces the previous set of
            // rooms instead of merging with it; an empty list leaves both maps empty.
            IMChatService.chatsByJid.clear();
            IMChatService.groupInfoByJid.clear();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                ChatRoom chatRoom = new ChatRoom();
                String string = jSONObject2.getString("groupNode");
                MultiUserChat multiUserChat = new MultiUserChat(this.connection, string);
                // Joins under the user's id, the nick sendPresence uses; a room whose join fails is
                // skipped and the remaining rooms are still joined.
                try {
                    multiUserChat.join(StringUtils.parseName(this.connection.getUser()));
                } catch (XMPPException e) {
                    e.printStackTrace();
                    continue;
                }
                IMChatService.chatsByJid.put(string, multiUserChat);
                chatRoom.setGroupNode(string);
                chatRoom.setTitle(jSONObject2.getString("groupTitle"));
                chatRoom.setDescription(jSONObject2.getString("groupDes"));
                chatRoom.setHeadImg(jSONObject2.getString("headImg"));
                chatRoom.setActor(jSONObject2.getInt("groupActor"));
                IMChatService.groupInfoByJid.put(string, chatRoom);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onSuccess(jSONObject);
    }

    @Override
    public final void onFailure(Throwable th, JSONObject jSONObject) {
        super.onFailure(th, jSONObject);
        try {
            // Logs the "ack" field followed by the whole response body.
            Log.e("flashchat", "initMUCManager--->" + jSONObject.getString("ack") + jSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
