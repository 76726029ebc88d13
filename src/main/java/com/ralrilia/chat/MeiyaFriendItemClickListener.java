/*
 * Toggles a friend's selection on tap and keeps four pieces of state in step: the row's checkbox,
 * the FriendInfo checked flag that the adapter reads when rebinding, and the activity's
 * friendItems and selectedIds collections. The contains checks keep both collections free of
 * duplicates. The confirm button then shows how many ids are selected.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.FriendInfo;

final class MeiyaFriendItemClickListener implements AdapterView.OnItemClickListener {
    final MeiyaFriendActivity activity;

    MeiyaFriendItemClickListener(MeiyaFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The holder comes from the row's tag, which MeiyaFriendAdapter sets when it builds the
        // row.
        MeiyaFriendViewHolder holder = (MeiyaFriendViewHolder) view.getTag();
        // The list has a header row, so positions are shifted by one
        FriendInfo friend = (FriendInfo) activity.friendList.get(position - 1);
        String userId = friend.getUserId();
        // The direction of the toggle follows what the checkbox shows, not the FriendInfo flag.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            friend.setChecked(Boolean.valueOf(false));
            if (activity.friendItems.contains(friend)) {
                activity.friendItems.remove(friend);
            }
            if (activity.selectedIds.contains(userId)) {
                activity.selectedIds.remove(userId);
            }
        } else {
            holder.checkBox.setChecked(true);
            friend.setChecked(Boolean.valueOf(true));
            if (!activity.friendItems.contains(friend)) {
                activity.friendItems.add(friend);
            }
            if (!activity.selectedIds.contains(userId)) {
                activity.selectedIds.add(userId);
            }
        }
        // For example, with three ids selected the label reads the confirm text followed by (3);
        // with none it is the plain text.
        if (activity.selectedIds == null || activity.selectedIds.size() <= 0) {
            activity.confirmButton.setText(activity.getResources().getString(R.string.label_confirm));
        } else {
            activity.confirmButton.setText(activity.getResources().getString(R.string.label_confirm) + "(" + activity.selectedIds.size() + ")");
        }
    }
}
