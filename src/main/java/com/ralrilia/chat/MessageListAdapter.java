/*
 * Backs MindDetailActivity's comment list with the activity's loadedComments, one row per
 * Commodity. Each getView inflates a message_item row and fills a MessageViewHolder with the
 * avatar, a text or voice body, a name line of HTML links and a time. The Commodity is set as a
 * tag on the clickable views so the listeners can read it back. It overwrites
 * activity.currentComment and activity.voicePlayer for every row, so those fields hold the last
 * row bound.
 */
package com.ralrilia.chat;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageListAdapter extends BaseAdapter
{
	MessageViewHolder holder;

	final MindDetailActivity activity;

	MessageListAdapter(MindDetailActivity act)
	{
		super();
		activity = act;
	}

	@Override
	public final int getCount()
	{
		return activity.loadedComments.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return activity.loadedComments.get(position);
	}

	@Override
	public final long getItemId(int position)
	{
		return position;
	}

	/**
	 * Appends to the shared list and redraws; the entries must be Commodity, or the cast in
	 * getView fails.
	 */
	public final void addItems(List items)
	{
		activity.loadedComments.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int arg0, View convertView, ViewGroup arg2)
	{
		// The passed convertView is overwritten, so every call inflates a fresh row and makes a
		// new holder.
		activity.currentComment = (Commodity)activity.loadedComments.get(arg0);
		holder = new MessageViewHolder(activity);
		convertView = LayoutInflater.from(activity).inflate(R.layout.message_item, null);
		holder.avatarView = (ImageView)convertView.findViewById(R.id.imgavatar_friend);
		holder.nameView = (TextView)convertView.findViewById(R.id.txtvchatname_friend);
		holder.contentText = (TextView)convertView.findViewById(R.id.txtvchatcontent_friend);
		holder.timeView = (TextView)convertView.findViewById(R.id.txt_update_time_friend);
		holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.pupto_bg_friend);
		holder.voiceLayout = (LinearLayout)convertView.findViewById(R.id.sound_content_ll_friend);
		holder.voiceIcon = (ImageView)convertView.findViewById(R.id.iv_voice_image);
		holder.voiceTimeText = (TextView)convertView.findViewById(R.id.sound_time_friend);
		holder.actionIcon = (ImageView)convertView.findViewById(R.id.praise_icon);
		activity.imageLoader.displayImage(activity.currentComment.getPhone(), holder.avatarView, activity.imageOptions);
		// parseMessage splits the remark into a kind (getKey, such as "text" or "mix") and a body
		// (getTitle).
		ViewHolder ifs = AppUtils.parseMessage(activity.currentComment.getRemark());
		String chatContent = ifs.getKey();
		String nameString = AppUtils.truncateToGbkBytes(activity.currentComment.getName());
		String hostName = AppUtils.truncateToGbkBytes(activity.currentComment.getInvoice());
		// Text bodies have emoji turned into HTML and are rendered with the activity's image
		// getter; the voice area is hidden.
		if (chatContent != null && chatContent.equals("text"))
		{
			holder.contentText.setVisibility(View.VISIBLE);
			String htmlContent = activity.emojiParser.replaceEmoji(ifs.getTitle().trim());
			holder.contentText.setText(Html.fromHtml(htmlContent, activity.htmlImageGetter, null));
			if (holder.voiceLayout.getVisibility() == View.VISIBLE)
				holder.voiceLayout.setVisibility(View.GONE);
		}
		String chatMessage;
		// A non-empty replied-to name gives "name回复host:", otherwise "name:"; each anchor's href
		// becomes the MessageLinkSpan link type.
		if (hostName != null && !"".equals(hostName))
			chatMessage = "<a style=\"color:green;\" href=\"noToUser\">" + nameString + "</a>" + "<a style=\"color:green;\" href=\"reply\">回复</a>" + "<a style=\"color:green;\" href=\"haveToUser\">" + hostName + ":</a>" + activity.emptySpannable;
		else
			chatMessage = "<a style=\"color:green;\" href=\"noToUser\">" + nameString + ":</a>" + activity.emptySpannable;
		// Only on the user's own post is the action icon shown, with clicks going to the activity.
		if (activity.isMyMind)
		{
			holder.actionIcon.setVisibility(View.VISIBLE);
			holder.actionIcon.setTag(activity.currentComment);
			holder.actionIcon.setOnClickListener(activity);
		}
		holder.contentLayout.setTag(activity.currentComment);
		holder.contentLayout.setOnClickListener(new ReplyClickListener3(this));
		holder.nameView.setText(Html.fromHtml(chatMessage));
		holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = holder.nameView.getText();
		holder.nameView.setTag(activity.currentComment);
		if (!activity.currentComment.getName().equals("楼主"))
		{
			holder.avatarView.setOnClickListener(new UserAvatarClickListener(activity, activity.currentComment.getAddress(), (byte) 0));
		}
		// fromHtml yields URLSpans; the builder copies the text, drops every span and lays a
		// MessageLinkSpan over each former URL range, so a tap opens a profile rather than a URL.
		if (text instanceof Spannable)
		{
			int end = text.length();
			Spannable sp2 = (Spannable)holder.nameView.getText();
			URLSpan span2[] = (URLSpan[])sp2.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder builder2 = new SpannableStringBuilder(text);
			builder2.clearSpans();
			for (URLSpan url : span2)
			{
				MessageLinkSpan myURLSpan = new MessageLinkSpan(activity, url.getURL());
				builder2.setSpan(myURLSpan, sp2.getSpanStart(url), sp2.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			holder.nameView.setText(builder2);
		}
		// A "mix" body is a JSON array; each "record" entry shows the voice area, with "time" plus
		// "''" as its label, and binds a new VoicePlayer. Bad JSON is printed, and the row then
		// has no voice area.
		if ("mix".equals(chatContent))
		{
			try
			{
				JSONArray array = new JSONArray(ifs.getTitle());
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = array.getJSONObject(i);
					if ("record".equals(obj.getString("type")))
					{
						ImageView iv_voice;
						holder.voiceLayout.setVisibility(View.VISIBLE);
						holder.voiceTimeText.setText(obj.getString("time") + "''");
						iv_voice = (ImageView)holder.voiceLayout.findViewById(R.id.iv_voice_image);
						activity.voicePlayer = new VoicePlayer(activity, iv_voice, obj);
						holder.voiceLayout.setTag(activity.voicePlayer);
						holder.voiceLayout.setOnClickListener(activity.voicePlayer);
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		// getPayMethod holds seconds; "60" becomes 60000 ms. A non-numeric value makes parseInt
		// throw.
		Date date = new Date(Integer.parseInt(activity.currentComment.getPayMethod()) * 1000L);
		chatMessage = new SimpleDateFormat("MM-dd HH:mm").format(date);
		holder.timeView.setText(chatMessage);
		return convertView;
	}
}
