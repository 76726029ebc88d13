/*
 * Renders the activity's comments as the comment rows of a topic. Each getView call inflates a new
 * row and puts the row's comment in the activity's pendingComment. It then parses the comment's
 * remark into a message type and fills in the avatar, the linked names, the text or voice player,
 * the delete icon and the time. Taps are handled as follows: the quote area goes to
 * ReplyClickListener5, the avatar to UserFileClickListener2, the name links to ReplyLinkSpan,
 * delete to the activity, and recordings to a VoicePlayer.
 */
package com.ralrilia.chat;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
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

/**
 * 话题评论列表适配器
 */
final class TopicDetailAdapter extends BaseAdapter {

	/**
	 * Holder of the row built most recently; it is replaced on every getView call.
	 */
	TopicViewHolder holder;
	final TopicDetailActivity activity;

	TopicDetailAdapter(TopicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.comments.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.comments.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Appends to the activity's comments list, which this adapter reads directly, then redraws.
	 * The items must be Commodity objects because getView casts them.
	 */
	public final void addItems(List items) {
		activity.comments.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// pendingComment is an activity field overwritten on every bind, so it refers to this row
		// only until the call returns; click handlers get their comment through view tags instead.
		activity.pendingComment = (Commodity) activity.comments.get(position);
		// convertView is never reused, so each row starts from a freshly inflated layout and a new
		// holder.
		holder = new TopicViewHolder(activity);

		convertView = LayoutInflater.from(activity).inflate(
				R.layout.list_item_topic_comment, null);
		holder.avatar = (ImageView) convertView
				.findViewById(R.id.acct_img);
		holder.nameView = (TextView) convertView
				.findViewById(R.id.name);
		holder.contentView = (TextView) convertView
				.findViewById(R.id.str_warp_day7);
		holder.timeView = (TextView) convertView
				.findViewById(R.id.contacttime);
		holder.deleteIcon = (ImageView) convertView
				.findViewById(R.id.deleteico);
		holder.quoteLayout = (LinearLayout) convertView
				.findViewById(R.id.item_reply_comment_ll);
		holder.recordLayout = (LinearLayout) convertView
				.findViewById(R.id.record_llayout);
		holder.recordIcon = (ImageView) convertView
				.findViewById(R.id.recordimage);
		holder.durationView = (TextView) convertView
				.findViewById(R.id.placetext);
		convertView.setTag(holder);

		// 评论人的头像
		activity.imageLoader.displayImage(activity.pendingComment.getPhone(),
				holder.avatar, activity.displayOptions);
		// The parsed key is the message type; the title and message carry the payload read below.
		ViewHolder vHolder = AppUtils.parseMessage(activity.pendingComment
				.getRemark());
		// A null key skips the text branch, and the later "mix" and "record" checks are made on the
		// literals, so a null key skips those too.
		String messageType = vHolder.getKey();

		// Names are truncated and then HTML-escaped because they are inserted into link markup;
		// htmlText keeps null as null.
		String name = htmlText(AppUtils.truncateToGbkBytes(activity.pendingComment.getName()));
		String replyName = htmlText(AppUtils.truncateToGbkBytes(activity.pendingComment.getInvoice()));
		TopicDetailActivity.replaceEmojiCodes(activity, TopicDetailActivity.escapeHtml(" "));
		/**
		 * 文字消息
		 */
		if (messageType != null && messageType.equals("text")) {// 文字消息
			holder.contentView.setVisibility(View.VISIBLE);
			String faceMessage = activity.textFormatter.format(vHolder.getTitle().trim());
			holder.contentView.setText(Html.fromHtml(faceMessage, activity.htmlImageGetter, null));
			// 文字消息时将录音播放条隐藏
			if (holder.recordLayout.getVisibility() == View.VISIBLE) {
				holder.recordLayout.setVisibility(View.GONE);
			}
		}
		String linkFromName = null;
		// For example, name A and reply name B give three green links, "A", "回复" and "B:",
		// followed by blankText. With no reply name, only "A:" is linked. The href values become
		// the URLs handed to ReplyLinkSpan below.
		if (replyName != null && !"".equals(replyName)) {
			// 如果有回复对象姓名，则拼接所有名字
			linkFromName = new StringBuilder()
					.append("<a style=\"color:green;\" href=\"noToUser\">").append(name).append("</a>")
					.append("<a style=\"color:green;\" href=\"reply\">回复</a>")
					.append("<a style=\"color:green;\" href=\"haveToUser\">").append(replyName).append(":</a>")
					.append(activity.blankText)
					.toString();
		} else {
			linkFromName = new StringBuilder()
					.append("<a style=\"color:green;\" href=\"noToUser\">").append(name).append(":</a>")
					.append(activity.blankText)
					.toString();
		}

		holder.quoteLayout.setTag(activity.pendingComment);
		// The delete icon is shown and wired on every row only when the topic's author is the
		// signed-in user; otherwise it is left as inflated.
		if (this.activity.authorId.equals(this.activity.session.getUserId(activity.context))) {
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setTag(activity.pendingComment);
			holder.deleteIcon.setOnClickListener(activity);
		}
		holder.quoteLayout.setOnClickListener(new ReplyClickListener5(this));
		holder.nameView.setText(Html.fromHtml(linkFromName));
		holder.nameView.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence ssb = holder.nameView.getText();
		holder.nameView.setTag(activity.pendingComment);
		holder.avatar.setOnClickListener(
				new UserFileClickListener2(activity, activity.pendingComment.getAddress(), (byte) 0));
		// 添加ClickableSpan时，为字符串设置ClickableSpan
		if (ssb instanceof Spannable) {
			int end = ssb.length();

			Spannable sp = (Spannable) holder.nameView.getText();
			URLSpan urls[] = sp.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder style = new SpannableStringBuilder(ssb);
			style.clearSpans();// should clear old spans
			for (URLSpan url : urls) {
				// Ranges are read from sp, which keeps the original spans, because style has been
				// cleared; both hold the same text, so the offsets match.
				ReplyLinkSpan myURLSpan = new ReplyLinkSpan(activity, url.getURL());
				style.setSpan(myURLSpan, sp.getSpanStart(url),
						sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			holder.nameView.setText(style);
		}

		// The title of a mix message is a JSON array. Each entry of type "record" shows the voice
		// bar with its "time", so "5" shows 5''. With several record entries, the last one sets
		// the bar and activity.voicePlayer.
		if ("mix".equals(messageType)) {
			try {
				JSONArray jarray = new JSONArray(vHolder.getTitle());
				for (int i = 0; i < jarray.length(); i++) {
					JSONObject obj = jarray.getJSONObject(i);
					if ("record".equals(obj.getString("type"))) {
						holder.recordLayout.setVisibility(View.VISIBLE);
						holder.durationView.setText(String.valueOf(obj
								.getString("time")) + "''");
						ImageView recordIcon = (ImageView) holder.recordLayout
								.findViewById(R.id.recordimage);
						activity.voicePlayer = new VoicePlayer(
								activity, recordIcon, obj);
						holder.recordLayout.setTag(activity.voicePlayer);
						holder.recordLayout.setOnClickListener(activity.voicePlayer);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// For a plain record message, getMessage supplies the duration, which is shown after a
		// space and followed by a double quote.
		if ("record".equals(messageType)) {
			holder.recordLayout.setVisibility(View.VISIBLE);
			holder.durationView.setText(" " + vHolder.getMessage() + "\"");
			// 录音播放按钮
			ImageView recordIcon = (ImageView) holder.recordLayout
					.findViewById(R.id.recordimage);
			// activity.voicePlayer is replaced on every bind, so it holds the last recording row
			// built; a tap uses the player stored on this row's layout.
			activity.voicePlayer = new VoicePlayer(activity, vHolder, recordIcon);
			// 给录音播放语音类设置容器,本次查看播放的录音
			holder.recordLayout.setTag(activity.voicePlayer);
			// 给播放录音文件设置点击事件
			holder.recordLayout.setOnClickListener(activity.voicePlayer);
		}

		// The format is created once and cached on the activity for every row.
		if (activity.dateFormat == null) {
			activity.dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		}
		// The value is taken as seconds in text: it is parsed as an int and multiplied by a long
		// 1000 to give milliseconds, so "1000" becomes 1000000. Text that is not an int-range
		// number throws NumberFormatException.
		String date = activity.dateFormat.format(new Date(Integer.parseInt(activity.pendingComment
				.getPayMethod()) * 1000l));
		holder.timeView.setText(date);
		return convertView;
	}

	/**
	 * Escapes HTML special characters so that a name like "a<b" cannot add markup to the link
	 * string; null passes through.
	 */
	private static String htmlText(String text) {
		return text == null ? null : TextUtils.htmlEncode(text);
	}
}
