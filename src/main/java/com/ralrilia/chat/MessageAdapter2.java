/*
 * List adapter that renders chat rows from the report activity's historyList, which it both sets
 * and reads, so activity and adapter share one list. setMessages swaps the list, refreshes and
 * scrolls to the bottom; getView inflates a fresh left or right row and fills avatar, send
 * spinner, text or image content and timestamp. Text bodies are HTML-escaped, emoji codes turned
 * into img tags, and rendered through AdapterImageGetter, which reads this adapter's context and
 * emojiSize.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

final class MessageAdapter2 extends BaseAdapter {
	/**
	 * Passed to remote image loads in getView; a new FirstDisplayListener replaces it on every
	 * getView call.
	 */
	ImageLoadingListener imageLoader;
	DisplayImageOptions imageOptions;
	ImageLoader imageLoaderRef;
	Context context;
	final ReportActivity activity;
	private LayoutInflater inflater;
	/**
	 * Used by Html.fromHtml to turn emoji img tags into drawables; it reads context and emojiSize
	 * from this adapter, so both must be set before any row renders.
	 */
	final Html.ImageGetter imageGetter = new AdapterImageGetter(this);
	/**
	 * Stays -1 until the constructor reads the big_emoji_size dimension.
	 */
	int emojiSize = -1;
	private ListView listView;

	public MessageAdapter2(ReportActivity activity, Context context,
			List messages, ListView listView) {
		this.activity = activity;
		this.context = context;
		// The given list becomes the activity's historyList; the adapter keeps no list of its own,
		// so changes made through the activity show up here.
		this.activity.historyList = messages;
		this.listView = listView;
		// getDimension returns pixels as a float and the cast truncates, e.g. 24.75 becomes 24.
		this.emojiSize = ((int) this.context.getResources().getDimension(
				R.dimen.big_emoji_size));
	}

	public final void setMessages(List messages) {
		this.activity.historyList = messages;
		notifyDataSetChanged();
		// The list scrolls to the last row only for a non-empty list.
		if ((messages != null) && (messages.size() != 0)) {
			this.listView.setSelection(messages.size() - 1);
		}
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows, so the ListView can be attached before any messages are
		// set.
		return this.activity.historyList == null ? 0
				: this.activity.historyList.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.historyList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		this.inflater = ((LayoutInflater) this.context
				.getSystemService("layout_inflater"));
		IMMessage message = (IMMessage) this.activity.historyList
				.get(position);
		// Read state 0 picks the left layout with the stock head icon; any other value picks the
		// right layout with the user's avatar and send spinner. A new row is inflated on every
		// call, so convertView is never reused.
		if (message.getReadState() == 0)
			convertView = this.inflater.inflate(R.layout.chatting_item_msg_text_left,
					null);
		else {
			convertView = this.inflater.inflate(R.layout.chatting_item_msg_text_right,
					null);
		}
		ImageView headImageView = (ImageView) convertView.findViewById(R.id.iv_userhead);
		TextView timeTextView = (TextView) convertView
				.findViewById(R.id.tv_sendtime);
		TextView contentTextView = (TextView) convertView
				.findViewById(R.id.tv_chatcontent);
		ProgressBar progressBar = (ProgressBar) convertView
				.findViewById(R.id.pb_sending);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_chatcontent);
		// Listener, options and loader are rebuilt on each call; the options cache images in
		// memory and on disk and round corners with radius 10.
		this.imageLoader = new FirstDisplayListener();
		this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		this.imageLoaderRef = ImageLoader.getInstance();
		if (message.getReadState() == 0) {
			headImageView.setImageResource(R.drawable.head_icon);
		} else {
			// The login name is used as the avatar URL; null or the server's default thumbnail
			// icon address falls back to a gender drawable.
			String headImg = this.activity.accountManager.getLoginName();
			if ((headImg == null)|| ("http://chat.example:8088/images//defaultThumbUserIcon.png".equals(headImg)))
			{	
				// Sex "1" gives the boy drawable; any other value, null included, gives the girl
				// drawable.
				String sex = Session.getSex(this.context);
				if("1".equals(sex))
				{
					headImageView.setImageResource(R.drawable.boy);		//如果未设置头像，则使用默认头像
				}
				else
				{
					headImageView.setImageResource(R.drawable.girl);
				}			
			} else
				this.imageLoaderRef.displayImage(headImg, headImageView,
						this.imageOptions);
			// The sender field carries send state here: "1" shows the spinner, null, "0" and "2"
			// hide it, and any other value leaves the layout's default visibility.
			if (message.getSender() == null)
				progressBar.setVisibility(View.INVISIBLE);
			else if (message.getSender().equals("0"))
				progressBar.setVisibility(View.INVISIBLE);
			else if (message.getSender().equals("1"))
				progressBar.setVisibility(View.VISIBLE);
			else if (message.getSender().equals("2")) {
				progressBar.setVisibility(View.INVISIBLE);
			}
		}
		// The body is parsed into a ViewHolder whose key chooses text or image rendering; any
		// other key leaves both content views at their layout defaults.
		ViewHolder viewHolder = AppUtils.parseMessage(message.getBody());
		viewHolder.setUnread(message.getReadState());
		if (viewHolder.getKey().equals("text")) {
			contentTextView.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
			CharSequence charSequence = viewHolder.getTitle();
			if (charSequence != null) {
				// Escaping first stops user text being read as markup; spaces become &nbsp; and
				// newlines <br/> so Html.fromHtml keeps them, e.g. two spaces stay two spaces
				// instead of collapsing.
				charSequence = TextUtils.htmlEncode((String) charSequence);
				charSequence = ((String) charSequence).replace(" ", "&nbsp;");
				charSequence = ((String) charSequence).replace("\n", "<br/>");
			}
			// A null title renders as an empty string.
			if (charSequence != null) {
				// Each emoticon's text code becomes an img tag whose src is its drawable resource
				// id, which imageGetter later parses back into a drawable; codes are matched
				// against the already escaped text.
				for (int i = 0; i < ReportActivity.emoticons.size(); i++) {
					charSequence = ((CharSequence) charSequence).toString()
							.replace(
									((EmojiItem) ReportActivity.emoticons.get(i))
											.getText(), "<img src=\""
											+ ((EmojiItem) ReportActivity.emoticons
													.get(i)).getResId() + "\" />");
				}
			} else
				charSequence = "";
			charSequence = Html.fromHtml(
					(String) charSequence,
					this.imageGetter, null);
			contentTextView.setText((CharSequence) charSequence);
		} else if (viewHolder.getKey().equals("image")) {
			contentTextView.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			String thumbUrl;
			Bitmap thumbBitmap;
			// An empty state means the thumbnail is loaded directly by AppUtils.loadThumbnail from
			// the date field at 110 by 120 dp with no click action; otherwise date is the
			// thumbnail URL and subtitle the full image URL, loaded remotely and opened on tap.
			if (viewHolder.getState().equals("")) {
				thumbUrl = AppUtils.parseMessage(message.getBody())
						.getDate();
				thumbBitmap = AppUtils.loadThumbnail(
						thumbUrl,
						AppUtils.dpToPx(ReportActivity.currentInstance,
								110.0F),
						AppUtils.dpToPx(ReportActivity.currentInstance,
								120.0F));
				imageView.setImageBitmap(thumbBitmap);
			} else {
				String orientPicUrl = viewHolder.getSubtitle();
				thumbUrl = viewHolder.getDate();
				ImageLoader.getInstance().displayImage(thumbUrl, imageView,
						this.imageOptions, this.imageLoader);
				imageView.setOnClickListener(new HeadImageClickListener(this,
						thumbUrl, orientPicUrl));
			}
		}
		// The send time is parsed as yyyy-MM-dd HH:mm:ss and reformatted with Chinese date
		// markers; substring(5) drops the four-digit year and its marker, leaving month, day and
		// time.
		if (message.getSendTime() != null)
			timeTextView.setText(DateUtils.formatDate(DateUtils.parseDate(
					message.getSendTime(), "yyyy-MM-dd HH:mm:ss"),
					"yyyy年MM月dd日 HH:mm:ss").substring(5));
		return convertView;
	}
}
