/*
 * Opens the group chat for an approved-join row. It passes the room's local id, its name and the
 * record's avatar URL as the creator value to MulChatActivity.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.model.GangDynamic;

final class GangMessageClickListener implements
        android.view.View.OnClickListener {

    GangMessageClickListener(GangDynamicAdapter parent0, GangDynamic gangdynamic) {
        adapter = parent0;
        message = gangdynamic;
    }

    @Override
    public final void onClick(View view) {
        String roomId = message.getRoomJid().split("@")[0];
        String roomName = message.getRoomName();
        String createRoomFrom = message.getAvatarUrl();
        MulChatActivity.launch(adapter.activity, roomId,
                roomName, createRoomFrom);
    }

    private final GangDynamic message;
    final GangDynamicAdapter adapter;
}
