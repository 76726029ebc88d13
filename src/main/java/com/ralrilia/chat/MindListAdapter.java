/*
 * Feeds the feelings list shown by MyMindListActivity. Each getView call inflates a new row, fills
 * a MindViewHolder kept on the activity and draws one model into it: a background bitmap named by
 * the model's title, the author avatar, the time, a tag flag, and then either tagged users'
 * avatars (own list) or a region text (others' list). The model's content is parsed as a JSON
 * array of parts, and its text, image-list and voice-record parts each fill their own section.
 * Listeners created here hold the adapter and reach the activity through it.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.AtUser;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.util.ImageUtils;
import com.cx.ralrilia.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MindListAdapter extends BaseAdapter {
	public MindListAdapter(MyMindListActivity arg, ArrayList mindList) {
		activity = arg;
		textHelper = new EmoticonManager(activity);
		this.mindList = mindList;
	}

	final MyMindListActivity activity;
	/**
	 * The backing list may be null, which makes the count zero, but getItem and appendItems need
	 * it non-null.
	 */
	ArrayList mindList;
	EmoticonManager textHelper;

	/**
	 * This listener is passed to every author avatar load, so each avatar URL fades in only the
	 * first time it is displayed.
	 */
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageOptions = new DisplayedImageListener((byte) 0);

	/**
	 * Decoded backgrounds are keyed by drawable resource id, so rows that share a background
	 * decode it once.
	 */
	private final HashMap<Integer, Bitmap> bgCache = new HashMap<Integer, Bitmap>();

	public int getCount() {
		if (mindList != null) {
			return mindList.size();
		}
		return 0;
	}

	public Object getItem(int paramAnonymousInt) {
		return mindList.get(paramAnonymousInt);
	}

	public long getItemId(int paramAnonymousInt) {
		// The position itself is the id, so an item's id changes if the list order changes.
		return paramAnonymousInt;
	}

	/**
	 * Adds the items to the end of the existing list and redraws.
	 */
	public void appendItems(List appendMindlist) {
		mindList.addAll(appendMindlist);
		notifyDataSetChanged();
	}

	public View getView(final int paramAnonymousInt, View paramAnonymousView, ViewGroup paramAnonymousViewGroup) {
		// A new holder and a new row view are made on every call, and convertView is not reused.
		// The holder is stored on the activity, so it always refers to the last row built.
		activity.helper = new MindViewHolder(activity, (byte) 0);
		paramAnonymousView = LayoutInflater.from(activity)
				.inflate(R.layout.mind_list_item, null);
		activity.helper.root = (RelativeLayout) paramAnonymousView.findViewById(R.id.container);
		activity.helper.avatar = ((ImageView) paramAnonymousView.findViewById(R.id.avatar));
		activity.helper.time = ((TextView) paramAnonymousView.findViewById(R.id.time));
		activity.helper.content = ((TextView) paramAnonymousView.findViewById(R.id.msg_container));
		activity.helper.nickname = ((TextView) paramAnonymousView.findViewById(R.id.nickname_container));
		activity.helper.imageScroll = ((MyHorizontalScrollView) paramAnonymousView.findViewById(R.id.image_scroll));
		activity.helper.thumbScroll = ((MyHorizontalScrollView) paramAnonymousView.findViewById(R.id.thumb_scroll));
		activity.helper.imageContainer = ((LinearLayout) paramAnonymousView.findViewById(R.id.image_container));
		activity.helper.recordContainer = ((LinearLayout) paramAnonymousView.findViewById(R.id.record_container));
		activity.helper.recordTime = ((TextView) paramAnonymousView.findViewById(R.id.record_time));
		activity.helper.recordLayout = ((LinearLayout) paramAnonymousView.findViewById(R.id.duration_container));
		activity.helper.title = ((TextView) paramAnonymousView.findViewById(R.id.title_container));
		activity.helper.flagIcon = ((ImageView) paramAnonymousView.findViewById(R.id.flag_icon));
		activity.helper.moreButton = ((ImageView) paramAnonymousView.findViewById(R.id.more_btn));
		activity.helper.hintText = ((TextView) paramAnonymousView.findViewById(R.id.location_container));
		activity.helper.thumbContainer = ((LinearLayout) paramAnonymousView.findViewById(R.id.thumb_container));
		activity.helper.divider = paramAnonymousView.findViewById(R.id.divider);
		activity.helper.albumIcon = ((ImageView) paramAnonymousView.findViewById(R.id.album_btn));

		Advertisement localAd = (Advertisement) mindList.get(paramAnonymousInt);
		// The model's author value is used as the avatar image address.
		activity.imSession.displayImage(localAd.getAuthor(), activity.helper.avatar, activity.imageOptions, this.imageOptions);

		String mindBgThumb = localAd.getTitle();
		// The model's title is the name of a drawable in package com.cx.ralrilia, used as the card
		// background.
		int resId = activity.context.getResources()
				.getIdentifier(mindBgThumb, "drawable", "com.ralrilia.chat");
		// A cached bitmap that has been recycled is decoded again and replaces the cache entry.
		Bitmap mindBg = bgCache.get(resId);
		if (mindBg == null || mindBg.isRecycled()) {
			mindBg = ImageUtils.decodeSampledResource(activity, resId);
			bgCache.put(resId, mindBg);
			// Each distinct decoded background is kept in activity.bitmaps once and reused by
			// later rows.
			activity.bitmaps.add(mindBg);
		}
		activity.helper.root.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), mindBg));
		// The link URL field is shown as the title after two spaces, and the image URL field is
		// shown as the nickname.
		activity.helper.title.setText("  " + localAd.getLinkUrl());
		activity.helper.nickname.setText(localAd.getImageUrl());

		// Expire time is in seconds. Multiplying by the long 1000L keeps the product in long
		// arithmetic, e.g. 90 becomes 90000 ms.
		Date time = new Date(1000L * localAd.getExpireTime());
		String formatTime = DateUtils.formatRelativeTimeShort(time);
		activity.helper.time.setText(formatTime);

		String tag = localAd.getTag();
		// Only the tag value "1" sets the flag icon; any other value leaves it as inflated.
		if ("1".equals(tag)) {
			activity.helper.flagIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.list_tag));
		}

		// MindItemClickListener reads this tag to learn which model was tapped.
		activity.helper.root.setTag(localAd);

		activity.helper.root.setOnClickListener(new MindItemClickListener(this));

		if (activity.isMyMind) {
			activity.helper.moreButton.setVisibility(View.VISIBLE);
			activity.helper.moreButton.setTag(localAd);

			// The images field holds AtUser entries, which are shown as small 30 dp avatar
			// thumbnails.
			ArrayList list = localAd.getImages();
			if ((list != null) && (list.size() > 0)) {
				activity.helper.thumbScroll.setVisibility(View.VISIBLE);
				activity.helper.divider.setVisibility(View.VISIBLE);

				for (int i = 0; i < list.size(); i++) {
					final AtUser atUser = (AtUser) list.get(i);
					ImageView ivImage = new ImageView(activity);
					ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

					LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
							AppUtils.dpToPx(activity, 30f), AppUtils.dpToPx(activity, 30f));

					localLayoutParams.setMargins(2, 2, 2, 2);
					ivImage.setLayoutParams(localLayoutParams);

					// Index 1 places each new avatar right after the container's first child and
					// ahead of earlier avatars, so they appear in reverse order. The container
					// must already hold at least one child.
					activity.helper.thumbContainer.addView(ivImage, 1);
					ivImage.setOnClickListener(new OpenProfileClickListener2(this, atUser));
					activity.imSession.displayImage(atUser.getAvatarUrl(), ivImage);
					// The album icon appears at the last avatar or the eighth, whichever comes
					// first, e.g. 10 users show indices 0 to 7, while 3 users stop at index 2.
					if ((i == 7) || (i == list.size() - 1)) {

						activity.helper.albumIcon.setVisibility(View.VISIBLE);
						activity.helper.albumIcon.setTag(localAd);
						activity.helper.albumIcon.setOnClickListener(new FeelingAtClickListener2(this));
						// stop after the eighth avatar
						i = list.size();
					}
				}
			}
			// The activity itself listens on the more button, whose tag is this row's model.
			activity.helper.moreButton.setOnClickListener(activity);
		} else {
			activity.helper.hintText.setVisibility(View.VISIBLE);
			activity.helper.hintText.setText(localAd.getRegion());
		}

		Catalog catalog = new Catalog();
		List imageUrls = new ArrayList();
		final List items = new ArrayList();

		// The title of the parsed holder carries the content parts as a JSON array string.
		ViewHolder holder = AppUtils.parseMessage(localAd.getContent());
		try {
			JSONArray jsonArray = new JSONArray(holder.getTitle());

			boolean arrowFlag = false;
			// Exactly three parts turn on compact mode: text is capped at three lines and images
			// stay at 80 dp.
			if (jsonArray.length() == 3) {
				arrowFlag = true;
			}
			for (int k = 0; k < jsonArray.length(); k++) {
				JSONObject contentObject = jsonArray.getJSONObject(k);
				// A part without "type" throws, and the outer catch then skips every remaining
				// part of this row.
				String type = contentObject.getString("type");

				if ("text".equals(type)) {
					activity.helper.content.setVisibility(View.VISIBLE);
					if (arrowFlag) {
						activity.helper.content.setMaxLines(3);
					}

					String text = contentObject.getString("msg");

					// Emoticons are replaced before HTML parsing, so the activity's image getter
					// resolves their image sources.
					text = textHelper.replaceEmoticons(text);

					CharSequence html = Html.fromHtml(text, activity.imageGetter, null);
					activity.helper.content.setText(html);

				} else if ("multImage".equals(type)) {

					activity.helper.imageScroll.setVisibility(View.VISIBLE);

					try {
						// The "list" value is a string that itself holds a JSON array. A parse
						// error here skips only the rest of this part's images.
						JSONArray array = new JSONArray(contentObject.getString("list"));

						for (int i = 0; i < array.length(); i++) {

							JSONObject obj2 = (JSONObject) array.get(i);
							String bigUrl = obj2.getString("thumbUrl");
							String orientUrl = obj2.getString("orientUrl");

							String thumbUrl = bigUrl;

							// Each viewer entry records the part index k with both URLs, and the
							// grid loads thumbUrl.
							Response response = new Response(k, thumbUrl, orientUrl);

							ImageView ivImage = new ImageView(activity);
							ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

							LinearLayout.LayoutParams layoutParams = null;

							// Only a lone image outside compact mode is drawn at 180 dp; every
							// other image is an 80 dp square.
							if (array.length() == 1 && !arrowFlag) {
								layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 180f),
										AppUtils.dpToPx(activity, 180f));
							} else {
								layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 80f),
										AppUtils.dpToPx(activity, 80f));
							}
							layoutParams.setMargins(1, 1, 4, 1);
							ivImage.setLayoutParams(layoutParams);
							// The tag is the image's index within this part, which
							// AlbumClickListener uses as the starting position.
							ivImage.setTag(Integer.valueOf(i));
							activity.helper.imageContainer.addView(ivImage);
							// All images of the row share one catalog and one items list. The list
							// keeps growing during this loop, so at click time it holds every
							// image added for the row.
							ivImage.setOnClickListener(new AlbumClickListener(this, catalog, items));
							activity.imSession.displayImage(thumbUrl, ivImage);

							imageUrls.add(thumbUrl);
							items.add(response);
						}
					} catch (JSONException e3) {
						e3.printStackTrace();
					}

				} else if ("record".equals(type)) {
					activity.helper.recordContainer.setVisibility(View.VISIBLE);

					String recordTime = contentObject.getString("time");
					// The duration is shown with two apostrophes appended, e.g. "5" becomes 5''.
					activity.helper.recordTime.setText(new StringBuilder(String.valueOf(recordTime)).append("''")
							.toString());

					ImageView imageView = (ImageView) activity.helper.recordLayout.findViewById(R.id.anim);

					// The activity keeps only the player from the last row built with a record.
					// The row's duration layout holds its own player as tag and click listener.
					activity.audioPlayer = new VoicePlayer(activity, imageView, contentObject);
					activity.helper.recordLayout.setTag(activity.audioPlayer);
					activity.helper.recordLayout.setOnClickListener(activity.audioPlayer);
				}
			}
		} catch (JSONException e2) {
			e2.printStackTrace();
		}

		// The row is returned even if parsing stopped partway, with the sections of unparsed parts
		// left as inflated.
		return paramAnonymousView;
	}
}
