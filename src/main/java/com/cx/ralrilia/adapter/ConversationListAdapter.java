/*
 * Feeds an ExpandableListView from two parallel lists: groups holds one Profile per header, and
 * children holds, at the same index, a List of Profile rows. Each row bind reads the Profile
 * fields, then asks MessageStore for the unread count from the other party. The delay button hands
 * the row's Profile back to ConversationActivity. conversationCount is read at every header bind,
 * so a new value shows only after the list redraws.
 */
package com.cx.ralrilia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.model.Profile;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.ConversationActivity;
import com.ralrilia.chat.R;

import java.util.Date;
import java.util.List;

/**
 * The conversation list of ConversationActivity: one group ("好友") holding a row per
 * conversation, with the other party's avatar, name, last message, its date, the unread count and
 * a button that delays the conversation.
 * Profile fields: hometown = nickname, school = avatar, email = last message, phone = date.
 */
public final class ConversationListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
	private List groups;
	private List children;
	private ConversationActivity activity;
	public Long sysTime;
	/**
	 * Shown in brackets after the header's province text.
	 */
	public int conversationCount;

	public ConversationListAdapter(List groups, List children, ConversationActivity activity) {
		this.groups = groups;
		this.children = children;
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no matching entry in children reports zero rows; for example, two groups
		// with one child list give group 1 a count of 0.
		return children.size() > groupPosition ? ((List) children.get(groupPosition)).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ((List) children.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflates a new header on every call and ignores convertView.
		View view = LayoutInflater.from(activity).inflate(R.layout.activity_conversation_title, null);
		TextView title = (TextView) view.findViewById(R.id.tv_cv_title);
		// For example, a conversationCount of 3 shows the group Profile's province followed by
		// "(3)".
		title.setText(((Profile) groups.get(groupPosition)).getProvince() + "(" + conversationCount + ")");
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		Profile entry = (Profile) getChild(groupPosition, childPosition);
		View view = LayoutInflater.from(activity).inflate(R.layout.activity_conversation_item, null);
		ImageView avatarView = (ImageView) view.findViewById(R.id.ivHead);
		TextView nameView = (TextView) view.findViewById(R.id.tvTitile);
		TextView messageView = (TextView) view.findViewById(R.id.tvContent);
		TextView dateView = (TextView) view.findViewById(R.id.tvLeftTime);
		TextView countView = (TextView) view.findViewById(R.id.tv_message);
		TextView delayView = (TextView) view.findViewById(R.id.tvdelay);
		// The tag carries the row's Profile, so onClick can tell which conversation's button was
		// pressed.
		delayView.setTag(entry);
		delayView.setOnClickListener(this);

		ImageLoader.getInstance().displayImage(entry.getSchool(), avatarView);
		nameView.setText(entry.getHometown());
		// parseMessage splits the stored last message, and its key picks the preview: text shows
		// its title, image shows a fixed image label, and anything else shows a fixed voice label.
		ViewHolder message = AppUtils.parseMessage(entry.getEmail());
		if (message.getKey().equals("text"))
			messageView.setText(message.getTitle());
		else if (message.getKey().equals("image"))
			messageView.setText("[图片消息]");
		else
			messageView.setText("[语音消息]");
		// chatDate is in seconds since the epoch
		if (AppUtils.isNotEmpty(entry.getPhone()))
			dateView.setText(DateUtils.formatRelativeTimeShort(new Date(Long.valueOf(entry.getPhone()) * 1000)));

		// The other party is the part user when the current user started the conversation
		String other = activity.userId.equals(entry.getWebsite()) ? entry.getLocation() : entry.getWebsite();
		// Makes sure MessageStore has its database before the static count query below; after the
		// first call it only returns the existing instance.
		MessageStore.init(activity);
		// Counts unread notices of kind 3 whose sender jid is the other party's id plus the fixed
		// domain suffix.
		int unread = MessageStore.getUnreadCount(3, other + "@im.chat.example");
		// The badge is hidden when nothing is unread, so a zero never shows.
		countView.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		countView.setText(String.valueOf(unread));
		return view;
	}

	// The delay button of a row asks the server to extend that conversation
	@Override
	public void onClick(View v) {
		// Only delay buttons get this listener, so v's tag is always a row's Profile.
		activity.delayConversation((Profile) v.getTag());
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
