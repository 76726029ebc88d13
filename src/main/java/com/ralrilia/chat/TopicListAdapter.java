/*
 * Builds the topic rows of FirstActivity's feed from Advertisement objects. Each row is inflated
 * fresh and its views are gathered into a ViewHolder2 kept on the activity. The topic's content is
 * a JSON array of text, image-list and voice parts, and each part fills its matching section of
 * the row. Image taps go to PicClickListener, row taps to TopicClickListener2, and voice taps to a
 * VoicePlayer made for each voice part.
 */
package com.ralrilia.chat;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.ImageUtils;
import com.cx.ralrilia.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class TopicListAdapter extends BaseAdapter {
	final FirstActivity activity;
	List items;

	public TopicListAdapter(FirstActivity firstActivity, List data) {
		this.activity = firstActivity;
		this.items = data;
	}

	@Override
	public int getCount() {

		// A null list counts as empty, so an adapter built without data shows no rows.
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {

		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	@Override
	public View getView(int position, View arg1, ViewGroup arg2) {

		// Items must be Advertisement objects, or this cast throws.
		Advertisement msg = (Advertisement) items.get(position);

		// The holder is stored on the activity and overwritten per row.
		activity.pagerAdapter = new ViewHolder2();
		// A fresh row is inflated on each call; the recycled arg1 is not reused.
		View itemView = LayoutInflater.from(activity.context).inflate(
				R.layout.mindstorm_topic_item, null);
		activity.pagerAdapter.container = (RelativeLayout) itemView
				.findViewById(R.id.container);
		activity.pagerAdapter.headIcon = (ImageView) itemView
				.findViewById(R.id.ivHeadimg);
		activity.pagerAdapter.timeText = (TextView) itemView
				.findViewById(R.id.time_text);
		activity.pagerAdapter.titleText = (TextView) itemView
				.findViewById(R.id.title_text);
		activity.pagerAdapter.praiseIcon = (ImageView) itemView
				.findViewById(R.id.praise_icon);
		activity.pagerAdapter.flagIcon = (ImageView) itemView
				.findViewById(R.id.flag_img);
		activity.pagerAdapter.commentCountText = (TextView) itemView
				.findViewById(R.id.comment_count);
		activity.pagerAdapter.praiseCountText = (TextView) itemView
				.findViewById(R.id.praise_count);
		activity.pagerAdapter.contentText = (TextView) itemView
				.findViewById(R.id.content_txt);
		activity.pagerAdapter.recordLayout = (LinearLayout) itemView
				.findViewById(R.id.pic_record);
		activity.pagerAdapter.imageLayout = (LinearLayout) itemView
				.findViewById(R.id.pic_layout);
		activity.pagerAdapter.imageScroll = (MyHorizontalScrollView) itemView
				.findViewById(R.id.img_scroll);

		/* set contents */
		int bgId = activity.context.getResources().getIdentifier(
				msg.getTitle(), "drawable", "com.ralrilia.chat");
		// The background is a drawable found by name from the title field, which MainListCallback
		// fills from the backImg key, and decoded through ImageUtils.decodeSampledResource.
		Bitmap bgBmp = ImageUtils.decodeSampledResource(activity, bgId);
		Drawable drawable = new BitmapDrawable(activity.getResources(), bgBmp);
		activity.pagerAdapter.container.setBackgroundDrawable(drawable);
		activity.imageLoader.displayImage(msg.getAuthor(),
				activity.pagerAdapter.headIcon, activity.displayOptions);
		// The time arrives in seconds and is turned into milliseconds, e.g. 90 becomes 90,000,
		// then shown as a short relative time.
		long time = msg.getExpireTime();
		activity.pagerAdapter.timeText
				.setText(DateUtils.formatRelativeTimeShort(new Date(time * 1000)));
		activity.pagerAdapter.titleText.setText(msg.getRegion());
		// Only "1", stored from isPraised, sets the praised flag; any other value leaves the
		// layout's default.
		if ("1".equals(msg.getTag())) {
			activity.pagerAdapter.flagIcon.setBackgroundDrawable(activity
					.getResources().getDrawable(R.drawable.praise_on));
		}

		// The tag and listener let TopicClickListener2 reach this topic and this row's count
		// views.
		activity.pagerAdapter.container.setTag(msg);
		activity.pagerAdapter.container
				.setOnClickListener(new TopicClickListener2(this));
		// The comment and praise counts come from the linkUrl and imageUrl fields, where
		// MainListCallback stores them.
		activity.pagerAdapter.commentCountText.setText(msg.getLinkUrl());
		activity.pagerAdapter.praiseCountText.setText(msg.getImageUrl());
		// The content is unwrapped by AppUtils.parseMessage, and its body must be a JSON array of
		// parts, each with a "type".
		String jsonStr = AppUtils.parseMessage(msg.getContent()).getBody();
		Catalog picCatalog = new Catalog();
		// imgList collects one Response per image and is shared with every PicClickListener of
		// this row.
		List imgList = new ArrayList();
		List thumbList = new ArrayList();
		try {
			// A parse error abandons the remaining parts, but the row is still returned with
			// whatever was filled so far.
			JSONArray dataList = new JSONArray(jsonStr);
			for (int i = 0; i < dataList.length(); i++) {
				JSONObject obj = dataList.getJSONObject(i);
				String type = obj.getString("type");
				if ("text".equals(type)) {
					activity.pagerAdapter.contentText.setVisibility(View.VISIBLE);
					String text = obj.getString("msg");
					// Text goes through the activity's convertToHtml, and Html.fromHtml asks
					// imageGetter for any inline images.
					String content = activity.localStore.convertToHtml(text);
					activity.pagerAdapter.contentText.setText(Html.fromHtml(
							content, activity.imageGetter, null));
				} else if ("multImage".equals(type)) {
					activity.pagerAdapter.imageScroll.setVisibility(View.VISIBLE);
					try {
						JSONArray usable = new JSONArray(obj.getString("list"));
						for (int index = 0; index < usable.length(); index++) {
							// obj is reused for each image; the outer loop reloads it from
							// dataList, so later parts are unaffected.
							obj = (JSONObject) usable.get(index);

							String tUrl = obj.getString("thumbUrl");
							String oUrl = obj.getString("orientUrl");
							// The Response records the part index i, not the image index.
							final Response rs = new Response(i, tUrl, oUrl);
							ImageView imgView = new ImageView(activity);
							imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							LinearLayout.LayoutParams lp = null;
							// A single image shows large at 180x180 dp; two or more show as 80 dp
							// squares, e.g. three images give three 80 dp squares in the scroll
							// row.
							if (usable.length() == 1) {
								lp = new LinearLayout.LayoutParams(
										AppUtils.dpToPx(activity, 180.0F),
										AppUtils.dpToPx(activity, 180.0F));
							} else {
								lp = new LinearLayout.LayoutParams(
										AppUtils.dpToPx(activity, 80.0F),
										AppUtils.dpToPx(activity, 80.0F));
							}
							lp.setMargins(1, 1, 4, 1);
							imgView.setLayoutParams(lp);
							// The tag is the image's index, which PicClickListener reads back.
							imgView.setTag(index);
							activity.pagerAdapter.imageLayout.addView(imgView);
							// The listener gets the list before it is full; it sees later
							// additions because it holds this same list.
							imgView.setOnClickListener(new PicClickListener(this,
									picCatalog, imgList));
							activity.imageLoader.displayImage(tUrl, imgView,
									activity.displayOptions);
							thumbList.add(tUrl);
							imgList.add(rs);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("record".equals(type)) {
					activity.pagerAdapter.recordLayout.setVisibility(View.VISIBLE);
					TextView secondTxt = (TextView) activity.pagerAdapter.recordLayout
							.findViewById(R.id.record_second);
					LinearLayout rLayout = (LinearLayout) activity.pagerAdapter.recordLayout
							.findViewById(R.id.record_p);
					// The duration is shown with two apostrophes appended, e.g. "5" becomes 5''.
					secondTxt.setText(new StringBuilder(
							String.valueOf(obj.getString("time"))).append("''").toString());
					ImageView voicePlayIcon = (ImageView) rLayout
							.findViewById(R.id.record_play);
					
					// activity.audioPlayer holds only the player of the most recently built voice
					// part; each row's layout keeps its own player as its tag and click listener.
					activity.audioPlayer = new VoicePlayer(
							activity, voicePlayIcon, obj);
					rLayout.setTag(activity.audioPlayer);
					rLayout.setOnClickListener(activity.audioPlayer);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return itemView;
	}
}
