/*
 * Binds a list of FriendInfo requests to rows, reusing row views through ContactHolder, and routes
 * taps and long presses back to itself. A tap records the request in selectedFriend and starts
 * OtherFileSimpleActivity for a result. A long press shows a confirm dialog whose listeners
 * receive this adapter. deleteFriendRequest posts the removal with a callback that holds the
 * adapter and the request.
 */
package com.cx.ralrilia.adapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.NewFriendListActivity;
import com.ralrilia.chat.OtherFileSimpleActivity;
import com.ralrilia.chat.R;
import com.ralrilia.chat.Session;

import java.util.List;

/**
 * The friend requests of the new-friends screen. A tap opens the requester (request 111, which
 * marks the request accepted); a long press offers to delete it (InviteClickListener).
 */
public final class FriendRequestAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {
	List<FriendInfo> friends;
	NewFriendListActivity activity;
	Session session;
	/**
	 * The open delete dialog is kept in a field so that code holding the adapter can reach it.
	 */
	Dialog dialog;
	public FriendInfo selectedFriend;

	public FriendRequestAdapter(List<FriendInfo> friends, NewFriendListActivity activity, Session session) {
		this.friends = friends;
		this.activity = activity;
		this.session = session;
	}

	public final void appendFriends(List friends) {
		// Adds into the list the adapter already holds, which is the caller's own list when it
		// came from the constructor or setFriends.
		this.friends.addAll(friends);
		notifyDataSetChanged();
	}

	public final void setFriends(List friends) {
		// Replaces the reference, so later appends go into this new list.
		this.friends = friends;
		notifyDataSetChanged();
	}

	final void deleteFriendRequest(String userId, String token, FriendInfo friend) {
		// The activity's progress view is shown before the request is sent; this method never
		// hides it again.
		activity.progressView.setVisibility(View.VISIBLE);
		Bundle params = new Bundle();
		params.putString("userId", userId);
		params.putString("token", token);
		// The request is named by the FriendInfo id, and the user id and token travel with it.
		params.putString("id", friend.getId());
		RequestHelper.request("http://server.example/chat/1.3/delNewFriend", params, false,
				new DeleteContactCallback(this, friend));
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactHolder holder;
		// A new row gets its holder built once and stored as the tag, and a reused row gets it
		// back from the tag, so findViewById runs only for new rows.
		if (convertView == null) {
			holder = new ContactHolder(this);
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_newfriend_item, null);
			holder.avatar = (ImageView) convertView.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.newfriend_name);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.newfriend_content);
			holder.letterView = (TextView) convertView.findViewById(R.id.newfriend_state);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.newfriend_item);
			convertView.setTag(holder);
		} else {
			holder = (ContactHolder) convertView.getTag();
		}
		FriendInfo friend = friends.get(position);
		ImageLoader.getInstance().displayImage(friend.getHeadImg(), holder.avatar);
		holder.nameView.setText(friend.getReqNickName());
		// Only the title part of the parsed request text is shown.
		holder.subtitleView.setText(AppUtils.parseMessage(friend.getReqContent()).getTitle());
		// Status 2 is an accepted request
		holder.letterView.setText(friend.getCount() == 2 ? "已添加" : "查看");
		// The tag and listeners are set again on every bind because a recycled row may have shown
		// another request.
		holder.container.setTag(friend);
		holder.container.setOnClickListener(this);
		holder.container.setOnLongClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Stored in the public field before the screen starts, and held until the next tap.
		selectedFriend = (FriendInfo) v.getTag();
		Intent intent = new Intent(activity, OtherFileSimpleActivity.class);
		intent.putExtra("friendItem", selectedFriend);
		activity.startActivityForResult(intent, 111);
	}

	@Override
	public boolean onLongClick(View v) {
		View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_del_friend_request, null);
		dialog = new Dialog(activity, R.style.style_popup_dialog);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		// The OK listener gets the pressed row's request, read from the container's tag.
		layout.findViewById(R.id.del_request_ok).setOnClickListener(new InviteClickListener(this, (FriendInfo) v.getTag()));
		layout.findViewById(R.id.del_request_cancel).setOnClickListener(new DismissDialogClickListener2(this));
		dialog.show();
		// Returning true consumes the long press, so no tap, and no screen opening, follows it.
		return true;
	}
}
