/*
 * Feeds the say-hello chat list from the activity's historyMessages. The constructor and
 * setMessages assign that list reference directly on the activity. getView inflates each row by
 * read state, then fills the avatar, the date, and either escaped HTML text with emoji images or a
 * voice bubble. As a side effect it writes row views into activity fields such as backgroundView,
 * micIcon and imageCache. Voice rows carry a ViewHolder tag that SayHelloVoicePlayClickListener
 * reads. Missing sound files are fetched with SayHelloDownloadSoundTask.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Lists the chat history kept on the activity; each row also updates shared activity fields used
 * by voice playback.
 */
final class SayHelloMessageAdapter extends BaseAdapter {
	final SayHelloActvity activity;
	
	private LayoutInflater inflater;
	/**
	 * One listener serves every incoming avatar; its fade-once record is static, so it is shared
	 * across all listener instances.
	 */
	private ImageLoadingListener imageListener = new SayHelloFadeInImageListener();
	/**
	 * Stays -1 until the constructor reads the dimension; the emoji image getter reads it each
	 * time a drawable is requested.
	 */
	int imageSize = -1;
	/**
	 * Created during field initialization, before the constructor sets context and imageSize. This
	 * works because the getter reads those fields only when called.
	 */
	final Html.ImageGetter imageGetter = new SayHelloMessageEmojiImageGetter(this);

	Context context;
	private ListView listView;
	
	public SayHelloMessageAdapter(SayHelloActvity activity, Context context, List messages, ListView listView) {
		this.activity = activity;
		this.context = context;
		// The list becomes the activity's history, which SayHelloVoicePlayClickListener also
		// indexes by row position.
		this.activity.historyMessages = messages;
		this.listView = listView;
		// Emoji drawables are sized to this dimension in both directions.
		imageSize = (int) this.context.getResources().getDimension(R.dimen.sex_wall_row_profile);
	}

	public final void setMessages(List messages) {
		this.activity.historyMessages = messages;
		this.notifyDataSetChanged();
		// A null or empty list is stored and refreshed without scrolling.
		if (messages != null && messages.size() != 0) {
			// Scrolls to the newest row, e.g. 5 messages select position 4.
			this.listView.setSelection(messages.size() - 1);
		}
	}

	@Override
	public final int getCount() {
		// A null history counts as empty, so the list shows no rows.
		return this.activity.historyMessages == null ? 0 : this.activity.historyMessages.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.activity.historyMessages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// Rows are always inflated fresh and convertView is ignored, because the layout depends on
		// the message's read state.
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		IMMessage IMMessage = (IMMessage) this.activity.historyMessages.get(position);
		// Read state 0 uses the incoming layout; its red dot is stored on the activity and hidden
		// at first.
		if (IMMessage.getReadState() == 0) {
			convertView = this.inflater.inflate(R.layout.aa_things_item_service, null);
			// Each incoming row overwrites backgroundView, so after a layout pass it holds the dot
			// of the last incoming row built.
			this.activity.backgroundView = (ImageView) convertView.findViewById(R.id.chat_red_point);
			this.activity.backgroundView.setVisibility(View.GONE);
		} else {
			convertView = this.inflater.inflate(R.layout.aa_when_things_item_service, null);
		}

		ImageView avatarView = (ImageView) convertView.findViewById(R.id.chat_avatar);
		TextView dateView = (TextView) convertView.findViewById(R.id.chat_date_item);
		TextView voiceLengthView = (TextView) convertView.findViewById(R.id.recorder_length);
		TextView contentView = (TextView) convertView.findViewById(R.id.chat_content_item);
		ProgressBar readingProgress = (ProgressBar) convertView.findViewById(R.id.chat_reading);
		RelativeLayout voiceContainer = (RelativeLayout) convertView.findViewById(R.id.chat_voice_item);
		// micIcon is likewise overwritten by every row; a tap later sets it to the tapped row's
		// icon.
		this.activity.micIcon = (ImageView) convertView.findViewById(R.id.voice_icon);
		DisplayImageOptions options;
		// Options are rebuilt for every row: memory and disc caching, and corners rounded with
		// radius 10.
		options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(10)).build();
		if (IMMessage.getReadState() == 0) {
			// Incoming rows load the avatar from activity.cachedText with the fade-in listener.
			// Other rows use sessionManager.getLoginName(), only when it is non-empty, and without
			// the listener.
			ImageLoader.getInstance().displayImage(this.activity.cachedText, avatarView, options, this.imageListener);
		} else {
			String avatarUrl = this.activity.sessionManager.getLoginName();
			if (avatarUrl != null && !"".equals(avatarUrl)) {
				ImageLoader.getInstance().displayImage(avatarUrl, avatarView, options);
			}
			// The sender value "1" shows the progress spinner; null, "0" and "2" hide it, and any
			// other value leaves it unchanged.
			if (IMMessage.getSender() == null) {
				readingProgress.setVisibility(View.INVISIBLE);
			}else if (IMMessage.getSender().equals("0")) {
				readingProgress.setVisibility(View.INVISIBLE);
			} else if (IMMessage.getSender().equals("1")) {
				readingProgress.setVisibility(View.VISIBLE);
			} else if (IMMessage.getSender().equals("2")) {
				readingProgress.setVisibility(View.INVISIBLE);
			}
		}

		// The key picks text or record. The title holds the text, the message holds the voice
		// length in seconds, and the state holds the sound file id.
		ViewHolder viewHolder = AppUtils.parseMessage(IMMessage.getBody());
		if (IMMessage.getReadState() == 0) {
			if (IMMessage.getStatus() != null) {
				// For incoming rows the message status is stored as position; the play listener
				// later passes it to updateReadStatus as the database key.
				viewHolder.setPosition(IMMessage.getStatus().intValue());
			}

			viewHolder.setIconView(this.activity.backgroundView);
		}

		// The level holds the list position; playback later uses it to find the message and the
		// next row.
		viewHolder.setLevel(position);
		viewHolder.setAvatarView(this.activity.micIcon);
		// The tag holds the receiver; "1" marks a heard voice message, and the play listener sets
		// it after the first play.
		viewHolder.setTag(IMMessage.getReceiver());
		String receiver = IMMessage.getReceiver();
		// The play listener treats an unread value of 0 as an incoming message that may still need
		// marking as heard.
		viewHolder.setUnread(IMMessage.getReadState());
		// getKey is dereferenced, so it must not be null. Keys other than "text" and "record"
		// leave both views as inflated.
		if (viewHolder.getKey().equals("text")) {
			contentView.setVisibility(View.VISIBLE);
			voiceContainer.setVisibility(View.GONE);
			String content = viewHolder.getTitle();
			if (content != null) {
				// The text is HTML-escaped, then spaces and line breaks are turned into HTML before
				// emoji codes are swapped for img tags that hold resource ids.
				content = TextUtils.htmlEncode(content);
				// Example: "a b\nc" becomes "a&nbsp;b<br/>c".
				content = content.replace(" ", "&nbsp;");
				content = content.replace("\n", "<br/>");
			}
			
			if (content != null) {
				int i = 0;
				while (i < this.activity.emojiList.size()) {
					// Every occurrence of each code is replaced in emojiList order. The img src
					// holds the resource id that SayHelloMessageEmojiImageGetter parses back.
					content = content.replace(((EmojiItem) this.activity.emojiList.get(i)).getCode(), "<img src=\"" + ((EmojiItem) this.activity.emojiList.get(i)).getResourceId() + "\" />");
					i++;
				}
			} else {
				content = "";
			}

			// The raw text was escaped above, so only the tags added above are rendered.
			contentView.setText(Html.fromHtml(content, this.imageGetter, null));
		} else if (viewHolder.getKey().equals("record")) {
			contentView.setVisibility(View.GONE);
			voiceContainer.setVisibility(View.VISIBLE);
			String second = viewHolder.getMessage();
			// Example: a message value of "7" is shown as "7s".
			voiceLengthView.setText(new StringBuilder(String.valueOf(second)).append("s").toString());
			if (IMMessage.getReadState() == 0) {
				// Receiver "1" marks a voice message as already heard, so its unread dot is not
				// shown.
				if (receiver != null && receiver.equals("1")) {
					this.activity.backgroundView.setVisibility(View.INVISIBLE);
				}else {
					this.activity.backgroundView.setVisibility(View.VISIBLE);
				}

			}
			// This is the same name SayHelloDownloadSoundTask writes, soundMessage<state>.spx.
			File soundFile = new File(this.activity.soundCacheDir, "soundMessage" + viewHolder.getState() + ".spx");
			// A missing sound file starts a background download each time the row is drawn, until
			// the file exists.
			if (!soundFile.exists()) {
				new SayHelloDownloadSoundTask(this.activity).execute(new String[] { viewHolder.getState() });
			}

			voiceContainer.setTag(viewHolder);
			// Only unheard incoming voice rows are stored by position, so auto-play can step
			// through them.
			if (IMMessage.getReadState() == 0 && (IMMessage.getReceiver() == null || !IMMessage.getReceiver().equals("1"))) {
				this.activity.imageCache.put(position, voiceContainer);
			}

			// A new listener per row; it reaches the activity through this adapter.
			voiceContainer.setOnClickListener(new SayHelloVoicePlayClickListener(this));
		}
		
		if (IMMessage.getSendTime() != null) {
			// sendTime must match yyyy-MM-dd HH:mm:ss for DateUtils.parseDate.
			Date date = DateUtils.parseDate(IMMessage.getSendTime(), "yyyy-MM-dd HH:mm:ss");
			String dateStr = DateUtils.formatDate(date, "yyyy年MM月dd日 HH:mm:ss");
			// Removing the first five characters drops the four-digit year and "年", e.g.
			// "2020年03月05日 10:00:00" becomes "03月05日 10:00:00".
			dateStr = dateStr.substring(5);
			dateView.setText(dateStr);
		}

		return convertView;
	}
}
