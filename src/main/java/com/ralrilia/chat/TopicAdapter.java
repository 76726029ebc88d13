/*
 * Feeds TopicActivity's list with topic rows built from Commodity items. Each getView call
 * inflates a new row, stores its child views in a fresh ViewHolder4 on activity.topicNotifier, and
 * fills in the author, level, counts and distance. It then decodes the message body with
 * AppUtils.parseMessage into text, a voice button, a thumbnail strip or a mix of these. Thumbnail
 * taps go to one of three listeners that share the row's Catalog and picture list and open
 * ShowAlbumBigPic. topicNotifier, playerHelper and TopicActivity.commentCountText are overwritten
 * by each row built, so they end up pointing at the last one.
 */
package com.ralrilia.chat;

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
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.MyHorizontalScrollView;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicAdapter extends BaseAdapter {
	
	/**
	 * Backing list of Commodity topics; it may be null, which getCount treats as empty.
	 */
	ArrayList items;
	
	EmoticonManager textHelper;
	
	final TopicActivity activity;
	
	/**
	 * Passed only to the avatar load, so only avatars fade in on first display.
	 */
	private ImageLoadingListener imageOptions;
	
	public TopicAdapter(TopicActivity topicActivity, ArrayList items2) {
		imageOptions = new FadeInImageListener3((byte) 0);
		activity = topicActivity;
		textHelper = new EmoticonManager(activity);
		items = items2;
	}
	
	@Override
	public final int getCount() {
		int count = items != null ? items.size() : 0;
		return count;
	}
	
	@Override
	public final Object getItem(int i) {
		Object item = items.get(i);
		return item;
	}
	
	@Override
	public final long getItemId(int i) {
		// Item ids are simply positions.
		long id = i;
		return id;
	}

	/**
	 * Appends to the backing list and redraws the list; the list must be non-null here.
	 */
	public final void addItems(List list) {
		items.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		// A new holder is made on each call and kept on the activity; the rest of this method
		// reaches the row's views through it.
		activity.topicNotifier = new ViewHolder4(activity, (byte) 0);
		// The row is inflated with no parent and convertView is not reused, so each row starts
		// from the layout as written. The branches below only ever switch sections on.
		View topicRow = LayoutInflater.from(activity).inflate(R.layout.topic_item, null);
		activity.topicNotifier.itemLayout = (RelativeLayout) topicRow.findViewById(R.id.main_item);
		activity.topicNotifier.avatar = (ImageView) topicRow.findViewById(R.id.main_head_img);
		activity.topicNotifier.authorLabel = (TextView) topicRow.findViewById(R.id.main_name);
		activity.topicNotifier.textContent = (TextView) topicRow.findViewById(R.id.main_comment);
		activity.topicNotifier.imageContainer = (LinearLayout) topicRow.findViewById(R.id.image_container);
		activity.topicNotifier.recordContainer = (LinearLayout) topicRow.findViewById(R.id.record_container);
		activity.topicNotifier.recordDuration = (TextView) topicRow.findViewById(R.id.record_duration);
		activity.topicNotifier.recordButton = (LinearLayout) topicRow.findViewById(R.id.record_click_button);
		activity.topicNotifier.distance = (TextView) topicRow.findViewById(R.id.main_distance);
		activity.topicNotifier.commentCount = (TextView) topicRow.findViewById(R.id.main_bottom_say);
		activity.topicNotifier.viewCount = (TextView) topicRow.findViewById(R.id.main_hot);
		activity.topicNotifier.badge = (ImageView) topicRow.findViewById(R.id.main_level);
		activity.topicNotifier.shareCount = (TextView) topicRow.findViewById(R.id.main_dis);
		activity.topicNotifier.footerLayout = (LinearLayout) topicRow.findViewById(R.id.footer_layout);
		// The activity itself handles footer taps and finds the topic through the tag set further
		// down.
		activity.topicNotifier.footerLayout.setOnClickListener(activity);
		activity.topicNotifier.imageScroll = (MyHorizontalScrollView) topicRow.findViewById(R.id.image_scroll);

		// Fields as read here: category is the author's user id, thumbnail the nickname,
		// description the avatar url, location a numeric level string, currency the comment count,
		// price a distance in metres, quantity the share count and brand the encoded message.
		Commodity topicInfo = (Commodity) items.get(position);
		activity.topicNotifier.itemLayout.setTag(topicInfo);
		activity.topicNotifier.itemLayout.setOnClickListener(new OpenUserProfileListener(this));

		// Rows by the current user get a grey background and no name, and their name is stored in
		// pendingKeyword. Other rows get the normal background and a visible name.
		if (topicInfo.getCategory().equals(activity.session.getCurrentUserId(activity))) {
			activity.pendingKeyword = topicInfo.getName();
			activity.topicNotifier.itemLayout.setBackgroundColor(activity.getResources().getColor(R.color.ff_e9e9e9));
			activity.topicNotifier.authorLabel.setVisibility(View.GONE);
		} else {
			activity.topicNotifier.itemLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.spot_item_bg));
			if (activity.topicNotifier.authorLabel.getVisibility() != View.VISIBLE) {
				activity.topicNotifier.authorLabel.setVisibility(View.VISIBLE);
			}
		}
		activity.imageLoader.displayImage(topicInfo.getDescription(), activity.topicNotifier.avatar, activity.displayOptions, imageOptions);
		// location must parse as an int, or Integer.valueOf throws NumberFormatException.
		activity.topicNotifier.badge.setImageResource(AppUtils.getLevelIcon(Integer.valueOf(topicInfo.getLocation()).intValue()));
		activity.topicNotifier.authorLabel.setText(topicInfo.getThumbnail());
		activity.topicNotifier.commentCount.setText("  " + "评论" + " " + topicInfo.getCurrency());
		activity.topicNotifier.viewCount.setText("追捧" + ":" + topicInfo.getLocation() + "人");
		// This static field is overwritten by each row, so it ends up pointing at the last row's
		// comment label.
		TopicActivity.commentCountText = activity.topicNotifier.commentCount;
		activity.topicNotifier.footerLayout.setTag(topicInfo);
		activity.topicNotifier.commentCount.setTag(topicInfo);
		activity.topicNotifier.commentCount.setOnClickListener(activity);

		double distance = topicInfo.getPrice();
		// Metres become km, rounded half-up to two places. 1234.5 gives 1.2345, then 1.23, shown
		// as 1.23km. 4 gives 0.00, which shows nothing, as zero or a negative value does.
		float distanceKm = new BigDecimal(distance / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		if (distanceKm > 0) {
			activity.topicNotifier.distance.setText(distanceKm + "km");
		} else {
			activity.topicNotifier.distance.setText("");
		}

		// Each row gets one Catalog and one picture list, shared by all its thumbnail listeners.
		// They are filled below and read only when a thumbnail is tapped.
		Catalog catalog = new Catalog();
		List imageUrls = new ArrayList();
		List albumItems = new ArrayList();

		// The key picks the message type, and the payload sits in a different field per type.
		// title holds the text or the JSON array for mix and multImage. message holds the voice
		// duration. date and subtitle hold a single picture's thumbnail and full-size urls. An
		// unknown type shows no body.
		ViewHolder messageHolder = AppUtils.parseMessage(topicInfo.getBrand());
		String messageType = messageHolder.getKey();
		if ("text".equals(messageType)) {
			activity.topicNotifier.textContent.setVisibility(View.VISIBLE);
			String content = textHelper.replaceEmoticons(messageHolder.getTitle());
			activity.topicNotifier.textContent.setText(Html.fromHtml(content, activity.imageGetter, null));
		} else if ("mix".equals(messageType)) {
			// A mix is a JSON array of parts, each with a type. A later text part replaces an
			// earlier one, and each record part replaces the player, so the last of each kind
			// wins. A JSONException stops the remaining parts but keeps those already shown.
			try {
				JSONArray jsonArray = new JSONArray(messageHolder.getTitle());
				for (int index = 0; index < jsonArray.length(); index++) {
					JSONObject jsonObject = jsonArray.getJSONObject(index);
					String type = jsonObject.getString("type");
					if ("text".equals(type)) {
						activity.topicNotifier.textContent.setVisibility(View.VISIBLE);
						String content = textHelper.replaceEmoticons(jsonObject.getString("msg"));
						activity.topicNotifier.textContent.setText(Html.fromHtml(content, activity.imageGetter, null));
					} else if ("multImage".equals(type)) {
						activity.topicNotifier.imageScroll.setVisibility(View.VISIBLE);
						// An error here skips only the rest of this part's picture list.
						try {
							JSONArray imageArray = new JSONArray(jsonObject.getString("list"));
							for (int imageIndex = 0; imageIndex < imageArray.length(); imageIndex++) {
								JSONObject imageObject = (JSONObject) imageArray.get(imageIndex);
								String thumbUrl = imageObject.getString("thumbUrl");
								String originalUrl = imageObject.getString("orientUrl");
								// The Response id is the part's index in the mix, while the tag
								// set below holds the picture's index, which is what the viewer
								// opens at.
								Response albumItem = new Response(index, thumbUrl, originalUrl);
								ImageView imageView = new ImageView(activity);
								imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 56.0F), AppUtils.dpToPx(activity, 56.0F));
								// Margins are raw pixels, while the 56 dp size is converted first.
								params.setMargins(1, 1, 4, 1);
								imageView.setLayoutParams(params);
								imageView.setTag(Integer.valueOf(imageIndex));
								activity.topicNotifier.imageContainer.addView(imageView);
								// The listener receives albumItems before this picture is added;
								// it reads the list only when tapped.
								imageView.setOnClickListener(new AlbumPicClickListener2(this, catalog, albumItems));
								activity.imageLoader.displayImage(thumbUrl, imageView);
								imageUrls.add(thumbUrl);
								albumItems.add(albumItem);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ("record".equals(type)) {
						activity.topicNotifier.recordContainer.setVisibility(View.VISIBLE);
						// The duration shows as the time value followed by two apostrophes, e.g.
						// 12 becomes 12''.
						activity.topicNotifier.recordDuration.setText(jsonObject.getString("time") + "''");
						ImageView imageView = (ImageView) activity.topicNotifier.recordButton.findViewById(R.id.record_drawable);
						// The player is both the button's tag and its click listener; the activity
						// field keeps only the latest one.
						activity.playerHelper = new VoicePlayer(activity, imageView, jsonObject);
						activity.topicNotifier.recordButton.setTag(activity.playerHelper);
						activity.topicNotifier.recordButton.setOnClickListener(activity.playerHelper);
					}
				}
			} catch (JSONException e2) {
				e2.printStackTrace();
			}
		} else if ("record".equals(messageType)) {
			activity.topicNotifier.recordContainer.setVisibility(View.VISIBLE);
			activity.topicNotifier.recordDuration.setText(messageHolder.getMessage() + "''");
			ImageView imageView = (ImageView) activity.topicNotifier.recordButton.findViewById(R.id.record_drawable);
			// A plain voice message uses the other VoicePlayer constructor, built from the parsed
			// holder instead of a JSON part.
			activity.playerHelper = new VoicePlayer(activity, messageHolder, imageView);
			activity.topicNotifier.recordButton.setTag(activity.playerHelper);
			activity.topicNotifier.recordButton.setOnClickListener(activity.playerHelper);
		} else if ("image".equals(messageType)) {
			activity.topicNotifier.imageScroll.setVisibility(View.VISIBLE);
			imageUrls.clear();
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 56.0F), AppUtils.dpToPx(activity, 56.0F));
			// A single picture sets no tag, so its listener always opens position 0.
			params.setMargins(1, 1, 1, 1);
			imageView.setLayoutParams(params);
			Response albumItem = new Response(0, messageHolder.getDate(), messageHolder.getSubtitle());
			activity.topicNotifier.imageContainer.addView(imageView);
			imageView.setOnClickListener(new FirstImageClickListener(this, catalog, albumItems));
			activity.imageLoader.displayImage(messageHolder.getDate(), imageView);
			imageUrls.add(messageHolder.getDate());
			albumItems.add(albumItem);
		} else if ("multImage".equals(messageType)) {
			activity.topicNotifier.imageScroll.setVisibility(View.VISIBLE);
			try {
				JSONArray jsonArray = new JSONArray(messageHolder.getTitle());
				for (int index = 0; index < jsonArray.length(); index++) {
					// Each element needs thumbUrl and orientUrl. A missing one throws, so the
					// strip ends before that picture.
					JSONObject jsonObject = (JSONObject) jsonArray.get(index);
					String thumbUrl = jsonObject.getString("thumbUrl");
					String originalUrl = jsonObject.getString("orientUrl");
					Response albumItem = new Response(index, thumbUrl, originalUrl);
					ImageView imageView = new ImageView(activity);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.dpToPx(activity, 56.0F), AppUtils.dpToPx(activity, 56.0F));
					params.setMargins(1, 1, 1, 1);
					imageView.setLayoutParams(params);
					// Here the tag and the Response id hold the same index.
					imageView.setTag(Integer.valueOf(index));
					activity.topicNotifier.imageContainer.addView(imageView);
					imageView.setOnClickListener(new ImageClickListener3(this, catalog, albumItems));
					activity.imageLoader.displayImage(thumbUrl, imageView);
					imageUrls.add(thumbUrl);
					albumItems.add(albumItem);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The share count goes through AppUtils.formatCount before it fills the mine_share format
		// string.
		activity.topicNotifier.shareCount.setText(String.format(activity.getResources().getString(R.string.mine_share), AppUtils.formatCount(topicInfo.getQuantity())));
		return topicRow;
	}
}
