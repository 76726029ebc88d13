/*
 * Fills the rows of an add-friends list from the activity's friendList, showing each friend's
 * nickname, a labelled account number and an avatar. getView uses the view-holder pattern: a new
 * row is inflated with its three views cached in an AddFriendViewHolder set as the row's tag, and
 * recycled rows read that tag back.
 */
package com.ralrilia.chat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.FriendInfo;

final class AddFriendsAdapter extends BaseAdapter {
    final AddFriendsActivity activity;
    /**
     * Reassigned to the current row's holder on every getView call, so it only means something
     * inside that call.
     */
    AddFriendViewHolder holder;
	AddFriendsAdapter(AddFriendsActivity paramAddFriendsActivity) {
		activity = paramAddFriendsActivity;
	}

	@Override
	public final int getCount() {
		return this.activity.friendList.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.friendList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View contentView, ViewGroup parent) {
		if (contentView == null) {
			holder = new AddFriendViewHolder(this.activity);
			contentView = LayoutInflater.from(this.activity).inflate(
					R.layout.add_friends_list_items, null);
			this.holder.avatarView = ((ImageView) contentView
					.findViewById(R.id.avatar));
			this.holder.nameView = ((TextView) contentView
					.findViewById(R.id.add_friends_name));
			this.holder.infoView = ((TextView) contentView
					.findViewById(R.id.add_friends_info));
			contentView.setTag(this.holder);
		} else {
			this.holder = ((AddFriendViewHolder) contentView.getTag());
		}
		FriendInfo friend = (FriendInfo) this.activity.friendList.get(position);

        this.holder.infoView.setText("星月号：" + friend.getAccountNumber());
        this.holder.nameView.setText(friend.getNickname());
        // An icon URL equal to this fixed URL gets a local drawable chosen by gender: "1" gives
        // the female head, and any other value, null included, gives the male one. Every other
        // friend has its thumbnail URL loaded, not the icon URL that was compared.
        if ("http://www.img-host.example:8088/images//defaultThumbUserIcon.png".equals(friend.getIconUrl())) {
            if ("1".equals(friend.getGender())) {
                this.holder.avatarView.setImageResource(R.drawable.user_head_female);
            } else {
                this.holder.avatarView.setImageResource(R.drawable.user_head_male);
            }
        } else {
            activity.imageLoader.displayImage(friend.getThumbUrl(), this.holder.avatarView, activity.displayOptions);
        }
		return contentView;
	}
}
