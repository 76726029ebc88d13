/*
 * Renders follow/fan rows for FollowActivity straight from the activity's items list, so the count
 * and rows reflect that list as it stands. Each row shows nickname, sex icon, follow and fan
 * counts, and an avatar.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.model.AtUser;

final class FollowListAdapter extends BaseAdapter {

	final FollowActivity activity;
	private Context context;

	public FollowListAdapter(FollowActivity activity, Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public int getCount() {
		return activity.items.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		AtUser user = activity.items.get(arg0);
		// A fresh row is inflated on every call; the recycled view in arg1 is not reused.
		View itemView = LayoutInflater.from(context).inflate(R.layout.follow_fan_user_item, null);

		ImageView headIcon = (ImageView) itemView.findViewById(R.id.iv_headimg);
		TextView nickName = (TextView) itemView.findViewById(R.id.tv_nickname);
		ImageView sex = (ImageView) itemView.findViewById(R.id.sex);
		TextView followNum = (TextView) itemView.findViewById(R.id.follow_num);
		TextView fansNum = (TextView) itemView.findViewById(R.id.fans_num);
		nickName.setText(user.getNickname());
		String sin = user.getSex();
		// Only "0" selects the women icon; any other value, null included, shows the men icon.
		if ("0".equals(sin)) {
			sex.setImageResource(R.drawable.women_icon);
		} else {
			sex.setImageResource(R.drawable.men_icon);
		}
		followNum.setText(String.format(activity.getString(R.string.follownum), user.getFollowCount()));
		fansNum.setText(String.format(activity.getString(R.string.fansnum), user.getFanCount()));
		String url = user.getAvatarUrl();
		// A null URL or the fixed default-icon URL falls back to a bundled picture chosen by sex.
		// Here only "1" picks the men picture, so a value such as "2" shows the men icon above but
		// the women default avatar.
		if (url != null && !"http://www.app.example:8088/images//defaultThumbUserIcon.png".equals(url)) {
			activity.imageLoader.displayImage(url, headIcon);
		} else {
			if ("1".equals(sin)) {
				headIcon.setImageResource(R.drawable.men_default);
			} else {
				headIcon.setImageResource(R.drawable.women_default);
			}
		}
		// The row carries its user so click handlers can recover it from the view.
		itemView.setTag(user);
		return itemView;
	}
}
