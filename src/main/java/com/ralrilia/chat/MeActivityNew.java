/*
 * Shows the signed-in user's own profile page. Every onResume sends a getOwnInfo request for the
 * current user and token, and the reply goes to a MeActivityNewResponseHandler built around this
 * activity; bindUserInfo renders a reply of that shape into the header, counts, latest feeling and
 * topic previews and the home image strip. onCreate must run first, because it looks up every view
 * and builds the image options and emoticon manager that bindUserInfo uses. Row clicks open other
 * screens, some with values kept from the last bind in userProfile and allowAddFriend. onPause
 * stops whatever voice clip is playing.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.audio.AlbumPicClickListener;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.util.ImageUtils;
import com.cx.ralrilia.view.CircularImage;
import com.cx.ralrilia.view.MyHorizontalScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every clickable row, and it tells them apart by view id.
 */
public class MeActivityNew extends ActivitySupport implements
		View.OnClickListener, StoragePaths {
	static final String TAG = MeActivityNew.class.getSimpleName();
	public static int sTabIndex = 0;
	public static int sCount = 0;
	/**
	 * Points at the most recently created instance. onCreate assigns it, and nothing in this class
	 * clears it.
	 */
	private static MeActivityNew sInstance = null;

	Session userSession;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	private TextView backButton;
	private RelativeLayout myInfoLayout;
	private RelativeLayout albumLayout;
	private RelativeLayout settingLayout;
	private CircularImage headImage;
	private TextView genderText;
	private TextView userIdText;
	private TextView nickNameText;
	private TextView cityText;
	private TextView ageText;
	private LinearLayout homeImgLayout;
	/**
	 * Thumbnail URLs of the home images. bindUserInfo clears and refills this list on every bind,
	 * so a repeated bind does not pile up old entries.
	 */
	ArrayList<String> homeImages = new ArrayList<String>();
	private RelativeLayout followLayout;
	private RelativeLayout levelLayout;
	private RelativeLayout myTopicLayout;
	private RelativeLayout iFollowLayout;
	private RelativeLayout myFeelingLayout;
	private RelativeLayout complaintsLayout;
	private ImageView levelIcon;
	private TextView followersText;
	private TextView followingCountText;
	/**
	 * The user's add-friend setting as the server sends it. SettingActivity gets it unchanged, and
	 * it stays null until a bind has read it.
	 */
	private String allowAddFriend;
	Handler handler = new Handler();
	/**
	 * Html.fromHtml uses this getter for the image tags it finds in emoticon-replaced topic and
	 * feeling text.
	 */
	final Html.ImageGetter mEmojiGetter = new MeActivityNewEmojiGetter(this);

	private EmoticonManager emoticonManager;
	/**
	 * 话题相关字段
	 */
	private LinearLayout topicRecordLayout;
	private LinearLayout topicImageLayout;
	private TextView topicTextView;
	private TextView topicRecordTime;

	/**
	 * 感觉相关字段
	 */
	RelativeLayout anonymousLayout;
	ImageView anonymousHeadImage;
	TextView feelingTimeText;
	TextView feelingTextView;
	LinearLayout feelingRecordLayout;
	LinearLayout feelingImageLayout;
	MyHorizontalScrollView feelingScrollView;

	private TextView dayText;
	private TextView timeAgoText;
	private TextView monthText;
	private TextView visitsText;
	private TextView commentCountText;
	private LinearLayout statsLayout;
	/**
	 * Works only as a holder for the last bound user: category holds the user id, thumbnail the
	 * nickname, imageUrl the head image URL and location the follower count. onClick reads it back
	 * when it opens the topic list.
	 */
	private Commodity userProfile;
	private MyHorizontalScrollView topicScrollView;
	private TextView topicCountText;
	/**
	 * Set from the reply only on the sex "0" path. Until then it stays null and the count text is
	 * left alone.
	 */
	private String topicCount;
	private TextView feelingCountText;
	private String feelingCount;
	private ImageView feelingBackImage;
	/**
	 * The player created last. Each record preview that bindUserInfo builds overwrites it.
	 */
	private VoicePlayer voicePlayer;
	private TextView modifyTip;
	private TextView modifyTipA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every view lookup and listener below has to be done before a server reply reaches
		// bindUserInfo, which dereferences these fields without checks.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_me);
		MyApplication.getInstance().addActivity(this);
		userSession = Session.getInstance();
		// Replaces any earlier instance, so the static always refers to the activity created last.
		sInstance = this;
		imageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, so avatars and thumbnails that are loaded again on later
		// resumes come from the cache.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		emoticonManager = new EmoticonManager(this);

		backButton = (TextView) this.findViewById(R.id.button_left);
		backButton.setOnClickListener(this);

		myInfoLayout = (RelativeLayout) findViewById(R.id.me_myinfo_frame);
		myInfoLayout.setOnClickListener(this);

		albumLayout = (RelativeLayout) findViewById(R.id.me_album_frame);
		albumLayout.setOnClickListener(this);

		settingLayout = (RelativeLayout) findViewById(R.id.me_setting_frame);
		settingLayout.setOnClickListener(this);

		complaintsLayout = (RelativeLayout) findViewById(R.id.me_complaints_frame);
		complaintsLayout.setOnClickListener(this);

		modifyTip = (TextView) findViewById(R.id.modify_tip_text);
		modifyTipA = (TextView) findViewById(R.id.modify_tip_text_A);
		
		headImage = (CircularImage) findViewById(R.id.me_myinfo_head_image);
		genderText = (TextView) findViewById(R.id.me_myinfo_sex);
		userIdText = (TextView) findViewById(R.id.user_id);
		nickNameText = (TextView) findViewById(R.id.me_myinfo_nick_name);
		ageText = (TextView) findViewById(R.id.age);
		cityText = (TextView) findViewById(R.id.city);
		homeImgLayout = (LinearLayout) findViewById(R.id.home_img_layout);
		homeImgLayout.setOnClickListener(this);

		myTopicLayout = (RelativeLayout) findViewById(R.id.my_topic_layout);
		myTopicLayout.setOnClickListener(this);

		myFeelingLayout = (RelativeLayout) findViewById(R.id.my_feeling_layout);
		myFeelingLayout.setOnClickListener(this);

		levelLayout = (RelativeLayout) findViewById(R.id.level_layout);
		levelLayout.setOnClickListener(this);

		followLayout = (RelativeLayout) findViewById(R.id.follow_layout);
		followLayout.setOnClickListener(this);

		iFollowLayout = (RelativeLayout) findViewById(R.id.follow_layout_a);
		iFollowLayout.setOnClickListener(this);

		levelIcon = (ImageView) findViewById(R.id.level_icon);
		followersText = (TextView) findViewById(R.id.following);

		topicTextView = (TextView) findViewById(R.id.text_content);
		topicRecordLayout = (LinearLayout) findViewById(R.id.topic_tape_layout);
		topicRecordLayout.setOnClickListener(this);
		topicImageLayout = (LinearLayout) findViewById(R.id.topic_img_layout);
		topicRecordTime = (TextView) findViewById(R.id.topic_record_time);

		statsLayout = (LinearLayout) findViewById(R.id.stats_layout);
		topicScrollView = (MyHorizontalScrollView) findViewById(R.id.topic_img_scroll_view);
		followingCountText = (TextView) findViewById(R.id.following_a);

		// init data
		userProfile = new Commodity();
		dayText = (TextView) findViewById(R.id.day_text);
		timeAgoText = (TextView) findViewById(R.id.time_ago_text);
		monthText = (TextView) findViewById(R.id.month_text);
		visitsText = (TextView) findViewById(R.id.visits);
		commentCountText = (TextView) findViewById(R.id.comment_count_text);
		topicCountText = (TextView) findViewById(R.id.topic_count_text);
		feelingCountText = (TextView) findViewById(R.id.feeling_count_text);

		/*** 感觉部分 */
		myFeelingLayout = (RelativeLayout) findViewById(R.id.my_feeling_layout);
		myFeelingLayout.setOnClickListener(this);

		// These views show the newest feeling (mood) entry: background picture, anonymous avatar,
		// relative time and one body of text, images or audio.
		anonymousLayout = (RelativeLayout) findViewById(R.id.anonymous_head_frame);
		feelingBackImage = (ImageView) findViewById(R.id.me_feeling_background);
		anonymousHeadImage = (ImageView) findViewById(R.id.anonymous_icon);
		feelingTimeText = (TextView) findViewById(R.id.me_feeling_time);
		feelingTextView = (TextView) findViewById(R.id.text_content_a);
		feelingRecordLayout = (LinearLayout) findViewById(R.id.feeling_tape_layout);
		feelingImageLayout = (LinearLayout) findViewById(R.id.feeling_img_layout);
		feelingScrollView = (MyHorizontalScrollView) findViewById(R.id.feeling_img_scroll_view);
	}

	/**
	 * Reads the reply key by key. Any missing key or wrong type throws JSONException, which the
	 * outer catch only prints. Views set before the failing key keep their new values, and
	 * everything after it keeps what the previous bind left. Only the sex "0" path touches the
	 * follower, stats, feeling and topic areas.
	 */
	protected final void bindUserInfo(JSONObject jobj) {
		Catalog catalog;
		List<Response> responsesList;
		try {
			// catalog and responsesList are shared by every topic image listener below. Each
			// listener is given the whole list, and the view tag picks which entry was tapped.
			responsesList = new ArrayList<Response>();
			catalog = new Catalog();
			JSONObject userInfoObj = jobj.getJSONObject("userInfo");
			String userId = userInfoObj.getString("userId");
			// The id is shown after a fixed label prefix.
			userIdText.setText("\u7f8e\u4e2b\u53f7:" + userId);
			String nickName = userInfoObj.getString("nickName");
			nickNameText.setText(nickName);
			String sex = userInfoObj.getString("sex");
			// followeesCount fills followingCountText through the following_count format, the
			// count of users this user follows.
			int fanNum = userInfoObj.getInt("followeesCount");
			followingCountText.setText(String.format(
					getString(R.string.following_count), fanNum));
			allowAddFriend = userInfoObj.getString("allowAddFriend");
			// Only "0" shows the follower, level-icon, stats and preview sections. "1" only sets
			// the gender label, and any other value sets none of them.
			if ("0".equals(sex)) {
				genderText.setText("女");
				followLayout.setVisibility(View.VISIBLE);
				levelLayout.setVisibility(View.GONE);
				statsLayout.setVisibility(View.VISIBLE);
				// The follower count chooses the level icon through AppUtils.getLevelIcon and is
				// also shown with the following_count format.
				int level = userInfoObj.getInt("followersCount"); // 粉丝数
				followersText.setText(String.format(
						getString(R.string.following_count), level));
				int levelIconID = AppUtils.getLevelIcon(level);
				levelIcon.setImageResource(levelIconID);
				// Every topic preview view is hidden and old thumbnails are dropped before the
				// topic section below shows the one that matches. Without this reset, a preview
				// left from an earlier bind would stay on screen.
				myTopicLayout.setVisibility(View.GONE);
				topicImageLayout.removeAllViews();
				topicTextView.setVisibility(View.GONE);
				topicRecordLayout.setVisibility(View.GONE);
				topicImageLayout.setVisibility(View.GONE);
				topicScrollView.setVisibility(View.GONE);
				topicCount = jobj.getString("topicCount");
				feelingCount = jobj.getString("feelingCount");
				/*-----------------处理感觉------------------*/
				JSONArray myFeeling = jobj.getJSONArray("myFeeling");
				// Only element 0 of myFeeling is shown. An empty array hides the whole feeling
				// row.
				if (myFeeling == null || myFeeling.length() == 0) {
					myFeelingLayout.setVisibility(View.GONE);
				} else {
					myFeelingLayout.setVisibility(View.VISIBLE);
					JSONObject jsonObject = myFeeling.getJSONObject(0);
					// The count text is written only for a non-"0" count, so a zero count leaves
					// whatever text the view already had.
					if (feelingCount != null && !"0".equals(feelingCount)) {
						String text = String.format(
								getString(R.string.feeling_count), feelingCount);
						feelingCountText.setText(text);
					}

					String backImg = jsonObject.getString("backImg");
					// backImg is a drawable resource name and is looked up by name in this
					// package, then decoded and scaled by ImageUtils.decodeSampledResource.
					Bitmap bm = ImageUtils.decodeSampledResource(
							MeActivityNew.this,
							getResources().getIdentifier(backImg, "drawable",
									"com.ralrilia.chat"));
					feelingBackImage.setImageBitmap(bm);

					imageLoader.displayImage(jsonObject.getString("anonymousHeadImg"),
							anonymousHeadImage, displayOptions);

					// startTime arrives in seconds, and Date wants milliseconds. For example,
					// 1500000000 becomes 1500000000000 before DateUtils.formatRelativeTimeShort
					// formats it.
					feelingTimeText.setText(DateUtils.formatRelativeTimeShort(new Date(
							jsonObject.getLong("startTime") * 1000)));
					String feeling = jsonObject.getString("topicName");
					// The feeling body is the title of the parsed topicName, which is itself a
					// JSON array of typed parts. Only part 0 is rendered, and a parse failure is
					// printed and leaves all three body views hidden.
					String topicTextMsg = AppUtils.parseMessage(feeling)
							.getTitle();
					Catalog topicCatalog = new Catalog();
					List<String> rUrls = new ArrayList<String>();
					List<Response> rd = new ArrayList<Response>();
					JSONArray topicTexts;
					try {
						topicTexts = new JSONArray(topicTextMsg);
						JSONObject textobj = topicTexts.getJSONObject(0);
						// All three body views are hidden first, and only the one matching the
						// part's type is shown again.
						feelingTextView.setVisibility(View.GONE);
						feelingScrollView.setVisibility(View.GONE);
						feelingRecordLayout.setVisibility(View.GONE);
						String type;
						type = textobj.getString("type");
						if ("text".equals(type)) {
							feelingTextView.setVisibility(View.VISIBLE);
							String content = emoticonManager
									.replaceEmoticons(textobj.getString("msg"));
							feelingTextView.setText(Html.fromHtml(content,
									mEmojiGetter, null));
						} else if ("multImage".equals(type)) {
							feelingScrollView.setVisibility(View.VISIBLE);
							feelingImageLayout.removeAllViews();
							// 多图显示
							try {
								JSONArray multImgArray = new JSONArray(
										textobj.getString("list"));
								int pxSize = AppUtils.dpToPx(
										MeActivityNew.this, 70);
								// One 70dp square LayoutParams object is shared by every thumbnail
								// in this strip. The margins set inside the loop are the same on
								// each pass.
								LayoutParams imgViewParams = new LayoutParams(
										pxSize, pxSize);
								for (int i = 0; i < multImgArray.length(); i++) {
									JSONObject imgObject = (JSONObject) multImgArray
											.get(i);
									String thumbUrl = imgObject
											.getString("thumbUrl");
									String orientUrl = imgObject
											.getString("orientUrl");
									// Response index i matches view tag i. Because rd is filled as
									// the loop runs and every listener holds the same list, each
									// listener sees every image once the loop ends.
									Response response = new Response(i,
											thumbUrl, orientUrl);
									ImageView view = new ImageView(
											MeActivityNew.this);
									view.setScaleType(ScaleType.CENTER_CROP);
									imgViewParams
											.setMargins(1, 1, 4, 1);
									view.setLayoutParams(imgViewParams);
									view.setTag(i);
									feelingImageLayout.addView(view);
									view.setOnClickListener(new com.ralrilia.chat.AlbumPicClickListener(
											MeActivityNew.this, topicCatalog,
											rd));
									imageLoader.displayImage(thumbUrl, view);
									rUrls.add(thumbUrl);
									rd.add(response);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if ("record".equals(type)) {
							feelingRecordLayout.setVisibility(View.VISIBLE);

							TextView timeView = (TextView) feelingRecordLayout
									.findViewById(R.id.feeling_record_time);
							LinearLayout playerLayout = (LinearLayout) feelingRecordLayout
									.findViewById(R.id.play_layout);

							// The duration gets a two-apostrophe seconds mark, so a time of 12
							// shows as 12''.
							timeView.setText(textobj.getString("time") + "''");
							ImageView audio = (ImageView) playerLayout
									.findViewById(R.id.feeling_audio);
							// The player is built from the JSON part itself and is both the row's
							// tag and its click listener, so a tap plays this clip.
							voicePlayer = new VoicePlayer(context,
									audio, textobj);
							playerLayout.setTag(voicePlayer);
							playerLayout.setOnClickListener(voicePlayer);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				/*-----------------处理话题------------------*/
				JSONArray myTopic = jobj.getJSONArray("myTopic");
				// As with feelings, only element 0 of myTopic is previewed. If the array is empty,
				// the topic row stays hidden by the reset above.
				if (myTopic != null && myTopic.length() != 0) {
					myTopicLayout.setVisibility(View.VISIBLE);
					JSONObject jsonObject = myTopic.getJSONObject(0);
					// Like the feeling count, the topic count text is written only when the count
					// is present and not "0".
					if (topicCount != null && !"0".equals(topicCount)) {
						String text = String.format(
								getString(R.string.feeling_count), topicCount);
						topicCountText.setText(text);
					}
					commentCountText.setText(String.format(getResources()
							.getString(R.string.comment_count),
							jsonObject.getString("commentCount")));
					// modifyTime is a string of seconds, so it is parsed and multiplied by 1000 to
					// get milliseconds for Date.
					Date date = new Date(Long.parseLong(jsonObject
							.getString("modifyTime")) * 1000);
					// The date is formatted in the device's default time zone. Splitting
					// yyyy-MM-dd HH:mm:ss on "-" and then on the space leaves dd, which goes to
					// dayText. The first seven characters, yyyy-MM, go to monthText, and the
					// weekday name goes to timeAgoText.
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String time = sdf.format(date);
					String day = DateUtils.weekdayName(date);
					String month = time.split("-")[2].split(" ")[0];
					String min = time.substring(0, 7);
					visitsText.setText(String.format(getResources().getString(
							R.string.visits), jsonObject.getString("visits")));
					dayText.setText(month);
					monthText.setText(min);
					timeAgoText.setText(day);
					// parseMessage returns a ViewHolder whose key picks the layout. For record,
					// the message holds the duration. For image, getDate and getSubtitle fill the
					// thumbnail and full-size positions of Response. For multImage and mix, the
					// title holds a JSON array.
					ViewHolder viewHolder = AppUtils.parseMessage(jsonObject
							.getString("topicName"));
					if ("text".equals(viewHolder.getKey())) {
						topicTextView.setVisibility(View.VISIBLE);
						String temp = viewHolder.getTitle().trim();
						temp = emoticonManager.replaceEmoticons(temp);
						topicTextView.setText(Html.fromHtml(temp, mEmojiGetter,
								null));
					} else if ("record".equals(viewHolder.getKey())) {
						topicRecordLayout.setVisibility(View.VISIBLE);
						topicRecordTime.setText(viewHolder.getMessage() + "''");
						ImageView audioImageView = (ImageView) topicRecordLayout
								.findViewById(R.id.audio);
						voicePlayer = new VoicePlayer(context, viewHolder,
								audioImageView);
						topicRecordLayout.setTag(voicePlayer);
						topicRecordLayout.setOnClickListener(voicePlayer);
					} else if ("image".equals(viewHolder.getKey())) {
						topicScrollView.setVisibility(View.VISIBLE);
						topicImageLayout.setVisibility(View.VISIBLE);
						ImageView img = new ImageView(MeActivityNew.this);
						img.setScaleType(ScaleType.CENTER_CROP);
						img.setLayoutParams(new LayoutParams(AppUtils.dpToPx(
								MeActivityNew.this, 60), AppUtils.dpToPx(
								MeActivityNew.this, 60)));
						imageLoader.displayImage(viewHolder.getDate(), img,
								displayOptions);
						topicImageLayout.addView(img);
						responsesList.add(new Response(0, viewHolder.getDate(),
								viewHolder.getSubtitle()));
						img.setTag(0);
						img.setOnClickListener(new AlbumPicClickListener(
								catalog, responsesList, MeActivityNew.this));
					} else if ("multImage".equals(viewHolder.getKey())) {
						topicScrollView.setVisibility(View.VISIBLE);
						topicImageLayout.setVisibility(View.VISIBLE);
						String imageUrls = viewHolder.getTitle();
						JSONArray imgList = new JSONArray(imageUrls);
						for (int i = 0; i < imgList.length(); i++) {
							JSONObject imgObj = (JSONObject) imgList.get(i);
							ImageView img = new ImageView(MeActivityNew.this);
							img.setScaleType(ScaleType.CENTER_CROP);
							LayoutParams layoutParams = new LayoutParams(
									AppUtils.dpToPx(MeActivityNew.this, 60),
									AppUtils.dpToPx(MeActivityNew.this, 60));
							// Every image except the last gets a 3dp right margin, so there is no
							// trailing gap. With three images, indexes 0 and 1 get the margin and
							// index 2 does not.
							if (i != imgList.length() - 1) {
								layoutParams
										.setMargins(
												0,
												0,
												AppUtils.dpToPx(
														MeActivityNew.this, 3),
												0);
							}
							img.setLayoutParams(layoutParams);
							imageLoader.displayImage(imgObj.getString("thumbUrl"), img,
									displayOptions);
							topicImageLayout.addView(img);
							responsesList.add(new Response(i, imgObj
									.getString("thumbUrl"), imgObj.getString("orientUrl")));
							img.setTag(i);
							img.setOnClickListener(new AlbumPicClickListener(
									catalog, responsesList, MeActivityNew.this));
						}
					} else if ("mix".equals(viewHolder.getKey())) {
						JSONArray jsonArray;
						try {
							jsonArray = new JSONArray(viewHolder.getTitle());

							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject obj = (JSONObject) jsonArray
										.getJSONObject(j);
								String type = obj.getString("type");

								if ("text".equals(type)) {
									topicTextView.setVisibility(View.VISIBLE);
									String temp = emoticonManager
											.replaceEmoticons(obj
													.getString("msg"));
									topicTextView.setText(Html.fromHtml(temp,
											mEmojiGetter, null));
								} else if ("multImage".equals(type)) {
									topicScrollView
											.setVisibility(View.VISIBLE);
									topicImageLayout
											.setVisibility(View.VISIBLE);
									// 多图显示
									try {
										JSONArray multImgArray = new JSONArray(
												obj.getString("list"));
										for (int i = 0; i < multImgArray
												.length(); i++) {
											JSONObject imgObj = (JSONObject) multImgArray
													.get(i);
											ImageView img = new ImageView(
													MeActivityNew.this);
											img.setScaleType(ScaleType.CENTER_CROP);
											// Mixed-message thumbnails are 56dp squares with small
											// fixed pixel margins, unlike the 60dp single and
											// multi-image previews.
											LayoutParams imgViewParams = new LayoutParams(
													AppUtils.dpToPx(
															MeActivityNew.this,
															56),
													AppUtils.dpToPx(
															MeActivityNew.this,
															56));
											imgViewParams.setMargins(1, 1, 4, 1);
											img.setLayoutParams(imgViewParams);
											img.setTag(i);
											topicImageLayout.addView(img);

											String thumbUrl = imgObj
													.getString("thumbUrl");
											String orientUrl = imgObj
													.getString("orientUrl");
											imageLoader.displayImage(thumbUrl, img);
											responsesList.add(new Response(i,
													thumbUrl, orientUrl));
											img.setTag(i);
											img.setOnClickListener(new AlbumPicClickListener(
													catalog, responsesList,
													MeActivityNew.this));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else if ("record".equals(type)) {
									topicRecordLayout
											.setVisibility(View.VISIBLE);
									topicRecordTime.setText(obj
											.getString("time") + "''");
									ImageView audioImageView = (ImageView) topicRecordLayout
											.findViewById(R.id.audio);
									voicePlayer = new VoicePlayer(context,
											audioImageView, obj);
									topicRecordLayout.setTag(voicePlayer);
									topicRecordLayout
											.setOnClickListener(voicePlayer);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} else if ("1".equals(sex)) {
				genderText.setText("男");
			}
			// The head URL is compared exactly with a fixed default-avatar URL. On a match, a
			// local drawable is shown: the male one for sex "1", the other one for anything else.
			String headImgUrl = userInfoObj.getString("headImg");
			if ("http://www.appserver.example:8088/images//defaultThumbUserIcon.png"
					.equals(headImgUrl)) {
				if ("1".equals(sex)) {
					headImage.setImageResource(R.drawable.default_male);
				} else {
					headImage.setImageResource(R.drawable.default_grill);
				}
			} else {
				// The loader is initialised with a default configuration first if nothing has
				// initialised it yet, because displayImage needs an initialised ImageLoader.
				if (imageLoader.isInited()) {
					imageLoader.displayImage(headImgUrl, headImage, displayOptions);
				} else {
					imageLoader.init(ImageLoaderConfiguration.createDefault(this));
					imageLoader.displayImage(headImgUrl, headImage, displayOptions);
				}
			}
			// The head URL is stored under the current user id followed by "defaultHeadImg" in a
			// private preferences file. commit writes it synchronously before the session avatar
			// is updated.
			SharedPreferences isDefaultHeadimg = getSharedPreferences(
					"isDefaultHeadimg", 0);
			isDefaultHeadimg
					.edit()
					.putString(
							userSession.getCurrentUserId(context)
									+ "defaultHeadImg", headImgUrl).commit();
			userSession.setAvatarUrl(headImgUrl);
			String city = userInfoObj.getString("city");
			// An empty or null city leaves the earlier text in place rather than clearing it.
			if (city != null && !"".equals(city)) {
				cityText.setText(city);
			}
			String age = userInfoObj.getString("age");
			// The age is shown with a unit suffix, so a missing "age" key fails here, before the
			// home images are rebuilt.
			ageText.setText(age + "岁");

			JSONArray homeImgsArr = userInfoObj.getJSONArray("homeImgs");
			homeImages.clear();
			for (int i = 0; i < homeImgsArr.length(); i++) {
				String imgUrl = homeImgsArr.getJSONObject(i).getString(
						"thumbUrl");
				homeImages.add(imgUrl);
			}
			// Old home thumbnails are removed before the new ones are added, so a repeated bind
			// does not stack strips.
			homeImgLayout.removeAllViews();

			if (homeImages != null && homeImages.size() > 0) {
				for (int i = 0; i < homeImages.size(); i++) {
					ImageView img = new ImageView(MeActivityNew.this);
					img.setScaleType(ScaleType.CENTER_CROP);
					LayoutParams layoutParams = new LayoutParams(
							AppUtils.dpToPx(MeActivityNew.this, 60),
							AppUtils.dpToPx(MeActivityNew.this, 60));
					// As in the topic strip, every image except the last gets a 3dp right gap.
					if (i != homeImages.size() - 1) {
						layoutParams.setMargins(0, 0,
								AppUtils.dpToPx(MeActivityNew.this, 3), 0);
					}
					img.setLayoutParams(layoutParams);
					imageLoader.displayImage(homeImages.get(i), img, displayOptions);
					homeImgLayout.addView(img);
				}
			}
			// The user profile fields are only filled when every earlier key parsed, since any
			// exception jumps past these lines.
			userProfile.setCategory(userId); // use it as userId
			userProfile.setThumbnail(nickName);
			userProfile.setImageUrl(headImgUrl);
			String followersCount = userInfoObj.getString("followersCount");
			userProfile.setLocation(followersCount);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Ids that are not listed here do nothing. Image views created in bindUserInfo have their
		// own listeners and never reach this method.
		switch (v.getId()) {
		case R.id.button_left:
			this.finish();
			break;
		case R.id.me_myinfo_frame:
			startActivity(new Intent(this, MyInfoActivity.class));
			break;
		case R.id.me_album_frame:
			startActivity(new Intent(this, MyAlbum.class));
			break;
		case R.id.home_img_layout:
			startActivity(new Intent(this, MyAlbum.class));
			break;
		case R.id.level_layout:
			startActivity(new Intent(this, LevelActivity.class));
			break;
		case R.id.follow_layout:
			startActivity(new Intent(this, FollowActivity.class));
			break;
		// The same screen as follow_layout, but with is_i_follow set to true. This row shows the
		// following count, while follow_layout shows the follower count.
		case R.id.follow_layout_a:
			Intent intent = new Intent(this, FollowActivity.class);
			intent.putExtra("is_i_follow", true);
			startActivity(intent);
			break;
		case R.id.my_topic_layout:
			Intent intent2 = new Intent(this, OtherFileShowListActivity.class);
			// These extras come from the last successful bind and are null before it.
			intent2.putExtra("targetUserId", userProfile.getCategory());
			intent2.putExtra("nickName", userProfile.getThumbnail());
			intent2.putExtra("headImgUrl", userProfile.getImageUrl());
			intent2.putExtra("followCount", userProfile.getLocation());
			startActivity(intent2);
			break;
		case R.id.me_complaints_frame:
			// Hides the tip and clears the service flag before leaving. Because onResume only
			// shows the tip while the flag is set, the tip stays hidden on return.
			if (GetModifyInfoService.getActive()) {
				modifyTip.setVisibility(View.GONE);
				GetModifyInfoService.setActive(false);
			}
			startActivity(new Intent(this, ComplaintsActivity.class));
			break;
		case R.id.me_setting_frame:
			Intent isAllowAddFriend = new Intent(this, SettingActivity.class);
			// Forwards the add-friend value from the last bind, which may still be null.
			isAllowAddFriend.putExtra("isAllowAddFriend", allowAddFriend);
			startActivity(isAllowAddFriend);
			break;
		case R.id.my_feeling_layout:
			Intent mindIntent = new Intent(this, MyMindListActivity.class);
			mindIntent.putExtra("isMyMind", "isMyMind");
			startActivity(mindIntent);
			break;
		}
	}

	@Override
	protected void onResume() {
		// The profile is re-requested on every resume, so changes made on the screens opened from
		// here show up on return.
		super.onResume();
		String token = Session.getToken(MeActivityNew.this);
		String userId = userSession.getCurrentUserId(MeActivityNew.this);
		Bundle params = new Bundle();
		params.putString("request", "getOwnInfo");
		params.putString("userId", userId);
		params.putString("token", token);
		RequestHelper.request("https://www.appserver.example/flashchat/1.3/getOwnInfo",
				params, false, new MeActivityNewResponseHandler(this));
		// The two tips are only ever made visible here. modifyTipA is never hidden in this class,
		// and modifyTip is hidden only from the complaints click.
		if (GetModifyInfoService.vibrateEnabled) {
			modifyTipA.setVisibility(View.VISIBLE);
		}
		if (GetModifyInfoService.getActive()) {
			modifyTip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// VoicePlayer.current is a static shared by all players, so any clip that is still playing
		// is stopped when this screen leaves the foreground.
		if (VoicePlayer.current != null) {
			VoicePlayer.current.stop();
		}
	}
}
