/*
 * Renders activity.friendList as rows with an avatar, a name and a checkbox, using the view-holder
 * pattern: each new row gets a MeiyaFriendViewHolder stored in its tag, and recycled rows reuse
 * it. The holder being bound is also written to activity.friendSelector, so that field always
 * points at the last row bound rather than at any particular one. Checkbox state comes from each
 * FriendInfo rather than from the view, so it survives recycling.
 */
package com.ralrilia.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.view.CircularImage;

final class MeiyaFriendAdapter extends BaseAdapter {
    final MeiyaFriendActivity activity;

    MeiyaFriendAdapter(MeiyaFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        return activity.friendList.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.friendList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Uses the position as the id, so ids shift whenever the list changes.
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        FriendInfo friendInfo = (FriendInfo) activity.friendList.get(position);
        if (convertView == null) {
            activity.friendSelector = new MeiyaFriendViewHolder(activity);
            // Inflated without a parent, so layout parameters on the layout's root are not
            // applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.friend_checkbox_item, null);
            activity.friendSelector.avatar = (CircularImage) convertView.findViewById(R.id.avatar);
            activity.friendSelector.name = (TextView) convertView.findViewById(R.id.name);
            activity.friendSelector.time = (TextView) convertView.findViewById(R.id.time);
            activity.friendSelector.container = (LinearLayout) convertView.findViewById(R.id.relationReason);
            activity.friendSelector.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            convertView.setTag(activity.friendSelector);
        } else {
            activity.friendSelector = (MeiyaFriendViewHolder) convertView.getTag();
        }
        // Both branches must set the box, since a recycled row still shows its previous friend's
        // state; a null flag counts as unchecked.
        if (friendInfo.isChecked() == null || !friendInfo.isChecked().booleanValue()) {
            activity.friendSelector.checkBox.setChecked(false);
        } else {
            activity.friendSelector.checkBox.setChecked(true);
        }
        activity.imageLoader.displayImage(friendInfo.getAvatarUrl(), activity.friendSelector.avatar);
        activity.friendSelector.name.setText(friendInfo.getName());
        return convertView;
    }
}
