/*
 * Builds each conversation row from a Profile whose fields carry conversation data: city is a type
 * code, tagLine or hometown is the display name, school is the avatar URL, email is the raw last
 * message, website is the peer or room id and phone is a time in seconds. getView fills the name,
 * avatar and a last-message preview, then reads the row's unread count from MessageStore. It also
 * recomputes the total unread count to update MainActivity's second tab badge. The Profile is
 * stored as the row tag so the long-click listener can read it back.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.model.Profile;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;

final class ConversationListAdapter extends BaseAdapter {
	final NewConversationActivity activity;
	/**
	 * Raw list, and getView casts every element to Profile, so any other type throws
	 * ClassCastException.
	 */
	ArrayList items;

	public ConversationListAdapter(NewConversationActivity conversationActivityNew,
			ArrayList arraylist) {
		activity = conversationActivityNew;
		items = arraylist;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Profile entry = (Profile) this.items.get(position);
		// A new row is inflated with no parent on each call, so no view state carries over between
		// rows.
		View chatView = LayoutInflater.from(NewConversationActivity.instance)
				.inflate(R.layout.item_conversation_list_new, null);

		ImageView avatarView = (ImageView) chatView.findViewById(R.id.avatar);
		TextView countView = (TextView) chatView
				.findViewById(R.id.contact_unread);
		TextView nameView = (TextView) chatView
				.findViewById(R.id.name);
		TextView dateView = (TextView) chatView
				.findViewById(R.id.chatDate);
		TextView subtitleText = (TextView) chatView.findViewById(R.id.msg_tip);
		TextView timeView = (TextView) chatView.findViewById(R.id.time);
		chatView.findViewById(R.id.msg_state);
		
		// City "0" rows take the name from hometown and clear the name's compound drawables, and
		// the preview depends on the parsed message key.
		if ("0".equals(entry.getCity())) {
			nameView.setCompoundDrawables(null, null, null, null);
			nameView.setText(entry.getHometown());
				activity.imageLoader.displayImage(entry.getSchool(),
						avatarView, activity.options);
			ViewHolder messageData = AppUtils.parseMessage(entry.getEmail());
			// Text is HTML-escaped before emoticon markup is added, so characters typed by users
			// show literally while the emoticon img tags added afterwards still render through
			// imageGetter.
			if (messageData.getKey().equals("text")) {
				String message = messageData.getTitle();
				message = NewConversationActivity.escapeHtml(message);
				subtitleText.setText(Html.fromHtml(activity.emoticonManager.toHtml(message), activity.imageGetter, null));
			} else if (messageData.getKey().equals("record")) {
				subtitleText.setText("[语音消息]");
			} else if (messageData.getKey().equals("image")) {
				subtitleText.setText("[图片消息]");
			} else if (messageData.getKey().equals("mix")) {
				// The mix key shows the same label as record.
				subtitleText.setText("[语音消息]");
			}
		} else if ("3".equals(entry.getCity())) {
			nameView.setText(entry.getTagLine());
				activity.imageLoader.displayImage(entry.getSchool(),
						avatarView, activity.options);
			subtitleText.setText("帮会:" + "[系统消息]");
		} else {
			nameView.setText(entry.getTagLine());
				activity.imageLoader.displayImage(entry.getSchool(),
						avatarView, activity.options);
			ViewHolder messageData = AppUtils.parseMessage(entry.getEmail());
			if (messageData.getKey().equals("text")) {
				String message = messageData.getTitle();
				message = NewConversationActivity.escapeHtml(message);
				message = activity.emoticonManager.toHtml(message);
				if ("1".equals(entry.getCity())) {
					message = entry.getHometown() + ":" + message;
					subtitleText.setText(Html.fromHtml(message, activity.imageGetter, null));
				} else if ("2".equals(entry.getCity())) {
					message = "匿名消息:" + message;
					subtitleText.setText(Html.fromHtml(message, activity.imageGetter, null));
				}
			} else if (messageData.getKey().equals("record")) {

				if ("1".equals(entry.getCity())) {
					subtitleText.setText(entry.getHometown() + ":"
							+ "[语音消息]");
				}
				if ("2".equals(entry.getCity())) {
					subtitleText.setText("匿名消息:" + "[语音消息]");
				}
			} else if (messageData.getKey().equals("image")) {
				if ("1".equals(entry.getCity())) {
					subtitleText.setText(entry.getHometown() + ":"
							+ "[图片消息]");
				}
				if ("2".equals(entry.getCity())) {
					subtitleText.setText("匿名消息:" + "[图片消息]");
				}
			} else if (messageData.getKey().equals("mix")) {
				if ("1".equals(entry.getCity())) {
					subtitleText.setText(entry.getHometown() + ":"
							+ "[语音消息]");
				}
				if ("2".equals(entry.getCity())) {
					subtitleText.setText("匿名消息:" + "[语音消息]");
				}
			}

		}

		// group conversations count unread messages by room jid
		int unreadCount = 0;
		// Codes 1 to 3 count unread messages by room address with store type 4, and all other
		// codes count by user address with type 3. For example, website "42" with code "1" looks
		// up 42 on the room domain.
		if ("1".equals(entry.getCity()) || "2".equals(entry.getCity())
				|| "3".equals(entry.getCity())) {
			MessageStore.init(NewConversationActivity.instance);
			unreadCount = MessageStore.getUnreadCount(4,
					entry.getWebsite() + "@muc.im.chat.example");
		} else {
			MessageStore.init(NewConversationActivity.instance);
			unreadCount = MessageStore.getUnreadCount(3,
					entry.getWebsite() + "@im.chat.example");
		}

		// A negative count matches neither branch and leaves the badge as inflated.
		if (unreadCount > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText(String.valueOf(unreadCount));
		} else if (unreadCount == 0) {
			countView.setVisibility(View.GONE);
		}
		if (!this.activity.imageLoader.isInited()) {
			MainActivity.initImageLoader((Context) NewConversationActivity.instance);
		}
		
		// The date shows only when vip is non-null, but it is computed from phone as seconds: "60"
		// becomes 60000 ms. A non-numeric phone throws NumberFormatException.
		if (entry.getVip() != null) {
			dateView.setText(DateUtils.formatRelativeTimeShort(
					new Date(Long.valueOf(entry.getPhone()) * 1000)));
		}
		
		timeView.setText("");
		chatView.setTag(entry);
		MessageStore.init(NewConversationActivity.instance);
		// The static ConversationActivity.unreadCount serves as scratch space. It is set to the
		// store total, shown on the tab badge or hidden when not positive, then reset to 0, so it
		// holds 0 after each row is built.
		ConversationActivity.unreadCount = MessageStore.getTotalUnread();
		if (ConversationActivity.unreadCount > 0) {
			MainActivity.tabTitleTwo.setVisibility(View.VISIBLE);
			MainActivity.tabTitleTwo
					.setText("" + ConversationActivity.unreadCount);
		} else {
			MainActivity.tabTitleTwo.setVisibility(View.GONE);
		}
		ConversationActivity.unreadCount = 0;
		return chatView;
	}
}
