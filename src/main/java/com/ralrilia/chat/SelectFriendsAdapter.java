/*
 * Backs the friend picker's list view. The constructor prepares the shared image loader and the
 * rounded avatar options, and getView binds each FriendInfo row's checkbox, nickname and avatar.
 * Row views are reused through a FriendViewHolder kept as the view's tag. The holder being filled
 * is written to the owning activity's friendListHelper field, so the activity and the adapter
 * share that state.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.util.AppUtils;

import java.util.ArrayList;

/**
 * List adapter for the friend picker; each row has a checkbox, an avatar and a nickname.
 */
final class SelectFriendsAdapter extends BaseAdapter {
	/**
	 * Owning activity. It supplies the context for inflation, the holder field and the context
	 * used to pick the placeholder.
	 */
	final SelectFriendsActivity activity;

	/**
	 * Raw list whose elements getView casts to FriendInfo, so every element must be a FriendInfo
	 * or that cast fails.
	 */
	ArrayList items;

	DisplayImageOptions displayOptions;

	ImageLoader imageLoader;

	public SelectFriendsAdapter(SelectFriendsActivity activity, ArrayList list) {
		this.activity = activity;
		this.items = list;
		this.imageLoader = ImageLoader.getInstance();
		// The shared image loader is set up only if it is not initialised yet, so repeated
		// adapters do not set it up again.
		if (!this.imageLoader.isInited())
			MainActivity.initImageLoader((Context) activity);
		// The loading, empty-URI and failure states all show the default icon. Images are cached
		// in memory and on disk, and the 30dp corner radius is converted to pixels once, here.
		DisplayImageOptions.Builder localBuilder = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.defaulticon).showImageForEmptyUri(R.drawable.defaulticon).showImageOnFail(R.drawable.defaulticon).cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(AppUtils.dpToPx(activity, 30.0F)));
		this.displayOptions = localBuilder.build();
	}

	@Override
	public int getCount() {
		int count = 0;
		// A null list counts as empty, so the list view draws no rows and does not fail.
		if (this.items != null)
			count = this.items.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list and a position below getCount.
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id follows the row position, not the friend, so it changes when the list changes.
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		FriendInfo info = (FriendInfo) this.items.get(index);
		if (convertView == null) {
			// The holder is stored on the activity, so it always refers to the row built or reused
			// most recently.
			this.activity.friendListHelper = new FriendViewHolder();
			// Inflating with a null parent means the XML root's layout params are not applied to
			// the cell.
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.select_friends_cell, null);
			this.activity.friendListHelper.checkBox = ((CheckBox) convertView
					.findViewById(R.id.select_all_box));
			this.activity.friendListHelper.avatarView = ((ImageView) convertView
					.findViewById(R.id.friend_icon));
			this.activity.friendListHelper.nameView = ((TextView) convertView
					.findViewById(R.id.friend_nickname));
			convertView.setTag(this.activity.friendListHelper);
		} else {
			this.activity.friendListHelper = (FriendViewHolder) convertView
					.getTag();
		}
		// The checkbox is set in both branches because recycled rows keep the state of the
		// previous row.
		if (info.isSelected()) {
			this.activity.friendListHelper.checkBox.setChecked(true);
		} else {
			this.activity.friendListHelper.checkBox.setChecked(false);
		}
		this.activity.friendListHelper.nameView.setText(info.getNickName());
		String userImg = info.getAvatarUrl();
		// A null URL or the server's default thumbnail falls back to a local placeholder chosen by
		// the user's sex.
		if ((userImg != null) && (!"http://www.chatserver.example:8088/images//defaultThumbUserIcon.png".equals(userImg))) {
			this.imageLoader.displayImage(userImg,
					this.activity.friendListHelper.avatarView, this.displayOptions);
		} else {
			Session localSession = this.activity.accountManager;
			// The sex is read from preferences through the static helper, using the activity's
			// context field.
			String sex = Session.getSex(this.activity.context);
			// "1" selects the girl placeholder; any other value, including null, selects the boy
			// one.
			if ("1".equals(sex)) {
				this.activity.friendListHelper.avatarView
						.setImageResource(R.drawable.msg_anonymous_girl);
			} else {
				this.activity.friendListHelper.avatarView
						.setImageResource(R.drawable.msg_anonymous_boy);
			}
		}
		return convertView;
	}
}
