/*
 * Opens the profile screen for the tapped member of the displayed list, passing its user id as
 * "targetUserId".
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.AdminUser;

final class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final FactionMemberManager manager;

    MemberItemClickListener(FactionMemberManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // the list has a header row, so positions are shifted by one
        String targetUserId = ((AdminUser) manager.displayedMembers.get(arg2 - 1)).getUserId();
        // A null id opens nothing.
        if (targetUserId != null) {
            // When the tapped id equals the viewer's own userId, only the part before the first
            // "@" is sent; for an id with no "@", that is the whole id.
            if (manager.userId.equals(targetUserId)) {
                Intent intent = new Intent(manager, OtherFileActivity.class);
                intent.putExtra("targetUserId", targetUserId.split("@")[0]);
                manager.startActivity(intent);
                return;
            }
            Intent intent2 = new Intent(manager, OtherFileActivity.class);
            intent2.putExtra("targetUserId", targetUserId);
            manager.startActivity(intent2);
        }
    }
}
