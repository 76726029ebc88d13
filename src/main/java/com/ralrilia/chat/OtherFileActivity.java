/*
 * Shows a user's profile page, either as the signed-in user's own page or as a guest view of
 * someone else's, depending on whether the intent's targetUserId equals the session's current user
 * id. onCreate binds the views and chooses which action container is visible. onResume sends a
 * profile request on every resume. showUserInfo fills the page from a profile JSON object: basic
 * fields, the newest topic with its text, images or voice clip, and the home image grid. It also
 * sets the string flags (isFriend, isFollowed, deFriendState, sayHiState, sex). onClick reads
 * those flags to choose between follow or unfollow, blacklist toggling, chat or say-hello,
 * reporting and local voice playback, so taps made before the first response see null flags.
 * onPause stops all playback, and onActivityResult refreshes or updates state after a child screen
 * returns.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.audio.AlbumPicClickListener;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.ActionSheetDialog;
import com.cx.ralrilia.view.MyHorizontalScrollView;
import com.cx.ralrilia.view.NoScrollGridView;
import com.galranex.recorder.AudioRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for most rows. Per-item listeners (images, voice clips, dialog
 * buttons) are separate classes that receive this activity.
 */
public class OtherFileActivity extends ActivitySupport implements
		View.OnClickListener, GroupEventListener {

	static final String TAG = OtherFileActivity.class.getSimpleName();
	private TextView backButton;
	private TextView nickNameView;

	private TextView ageView;
	private TextView sexView;
	private TextView careerView;
	private TextView cityView;
	private TextView userIdView;
	private TextView realNameView;
	private RelativeLayout myInfoLayout;

	private TextView feelingsView;

	private LinearLayout ownerActionsLayout;

	private ImageView deleteFriendIcon;
	private RelativeLayout sayHelloLayout;
	private RelativeLayout reportLayout;
	private RelativeLayout followLayout;
	private RelativeLayout chatLayout;
	private RelativeLayout followerLayout;
	private RelativeLayout topicLayout;
	private RelativeLayout shareLayout;

	private NoScrollGridView homeImageGrid;
	private TextView homeImageEmptyView;
	private ImageView editFollowIcon;
	private ImageView editFollowersIcon;

	private LinearLayout ownerContainer;

	private LinearLayout guestContainer;

	private RelativeLayout subscribeLayout;
	private RelativeLayout followersLayout;
	private RelativeLayout deFriendLayout;
	private RelativeLayout reportUserLayout;

	/**
	 * Status labels for the guest rows; their text is rewritten from the "1"/"0" flags on every
	 * load.
	 */
	private TextView friendStatusView;
	TextView followStatusView;
	TextView deFriendStatusView;

	private RelativeLayout topicLayout2;
	private TextView topicTextView;
	private TextView commentCountView;
	private LinearLayout recordLayout;
	private TextView recordDurationView;
	private LinearLayout imageContainer;
	private TextView topicCountView;
	ImageView recordPlayIcon;
	Dialog loginDialog;

	/**
	 * 粉丝级别icon
	 */
	private RelativeLayout followersTipLayout;

	/**
	 * 粉丝信息
	 */
	private RelativeLayout followersInfoLayout;

	/**
	 * 正在关注
	 */
	private RelativeLayout followingLayout;
	private ImageView followersIconView;
	TextView followersCountView;

	private TextView topicTitleView;
	private MyHorizontalScrollView mediaScrollView;
	private LinearLayout topicContentLayout;

	/**
	 * 活跃时间
	 */
	private TextView dayView;
	private TextView timeView;
	private TextView monthView;
	private TextView visitsView;
	private TextView followeesCountView;

	/**
	 * Session singleton that supplies the current user id and token sent with every request. An
	 * empty or null id is treated as logged out by the guarded click cases.
	 */
	Session userManager;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	com.nostra13.universalimageloader.core.DisplayImageOptions imageDisplayOptions;
	EmoticonManager fileHelper;
	/**
	 * Id of the profile being shown, taken from the launching intent. When it equals the current
	 * user id the page runs in owner mode.
	 */
	String targetUserId;
	/**
	 * Server flags compared against "1". For example, isFriend "1" makes the subscribe row open a
	 * chat and shows the delete-friend icon.
	 */
	String isFriend;
	String deFriendState;

	/**
	 * Only assigned when userInfo has an "isFollowed" key, so it keeps its previous value, or
	 * null, when that key is absent.
	 */
	String isFollowed;

	/**
	 * Kept after a load so click handlers can pass the nickname and sex to child screens.
	 */
	String nickName;
	String sex;
	String sayHiState;
	/**
	 * Stays 0 unless sex is "0", because followersCount is only parsed in that branch. In that
	 * case chat and topic screens receive "0".
	 */
	int followersCount;
	int followeesCount;
	/**
	 * Raw list of Response items for the home image grid. showUserInfo replaces it,
	 * onActivityResult clears it or swaps it for the list returned by a child screen.
	 */
	List homeImageList;
	Catalog imageListModel;
	ImageGridAdapter homeImageAdapter;
	/**
	 * Parsed newest topic. onClick's record case reads its fileId and time, so that case expects a
	 * load to have set it.
	 */
	ViewHolder topicModel;

	/**
	 * Both start from userInfo, and in guest mode are overwritten by the shown topic's startUserId
	 * and orientHeadImg. The chat and topic-list screens receive whichever value was written last.
	 */
	private String startUserId;
	private String headImgUrl;

	/**
	 * Reused for two paths: the cached .amr clip of a mixed topic in showUserInfo and the .spx
	 * clip that onClick plays.
	 */
	File recordFile;
	File recordDirectory;
	/**
	 * VoicePlayer installed for a guest "record" topic; kept so onPause can stop it.
	 */
	private VoicePlayer recordClickHandler;
	/**
	 * Countdown for the clip played from onClick; its length in milliseconds is the topic's time
	 * in seconds times 1000.
	 */
	SoundCountdownTimer recordCountdownTimer;

	// 录音播放
	com.galranex.recorder.VoiceEncoder audioPlayer;
	private AudioRecorder audioPlayerController;

	// 录音动画
	AnimationDrawable voiceAnimation;

	MediaPlayer mediaPlayer;
	ImageView recordIconView;
	ProgressDialog progressDialog;

	int maxDisplayCount = 3;

	/**
	 * Server string; "0" makes a say-hello attempt show a tip toast instead of opening the
	 * say-hello screen.
	 */
	private String allowAddFriend;
	private String topicCount = null;

	/**
	 * Supplies drawables for <img> tags when topic text is rendered with Html.fromHtml.
	 */
	final Html.ImageGetter htmlImageGetter = new OtherFileImageGetter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before any findViewById, and the adapter and
		// targetUserId must exist before the owner/guest split below.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_other);

		// Registers this activity with the application object's activity list.
		MyApplication.getInstance().addActivity(this);

		userManager = Session.getInstance();
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		// Options that cache loaded images in memory and on disk; passed to most displayImage
		// calls below.
		imageDisplayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		fileHelper = new EmoticonManager(this);

		homeImageAdapter = new ImageGridAdapter(this);
		// May be null if the launcher omitted the extra. In that case the check below falls
		// through to guest mode.
		targetUserId = getIntent().getStringExtra("targetUserId");

		backButton = (TextView) findViewById(R.id.back_btn);
		backButton.setOnClickListener(this);

		ownerContainer = (LinearLayout) findViewById(R.id.ownerContainer);
		guestContainer = (LinearLayout) findViewById(R.id.guest_container);

		nickNameView = (TextView) findViewById(R.id.textview_nick_name);

		sayHelloLayout = (RelativeLayout) findViewById(R.id.say_hello_layout);
		sayHelloLayout.setOnClickListener(this);

		feelingsView = (TextView) findViewById(R.id.textview_feelings);

		reportLayout = (RelativeLayout) findViewById(R.id.report_layout);
		reportLayout.setOnClickListener(this);

		ageView = (TextView) findViewById(R.id.textview_age);

		followLayout = (RelativeLayout) findViewById(R.id.follow_layout);
		followLayout.setOnClickListener(this);

		sexView = (TextView) findViewById(R.id.textview_sex);

		chatLayout = (RelativeLayout) findViewById(R.id.chat_layout);
		chatLayout.setOnClickListener(this);

		careerView = (TextView) findViewById(R.id.textview_career);

		topicLayout = (RelativeLayout) findViewById(R.id.topic_layout);
		topicLayout.setOnClickListener(this);

		cityView = (TextView) findViewById(R.id.textview_city);

		shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
		shareLayout.setOnClickListener(this);

		userIdView = (TextView) findViewById(R.id.textview_user_id);
		myInfoLayout = (RelativeLayout) findViewById(R.id.myinfo_layout);
		myInfoLayout.setOnClickListener(this);

		ownerActionsLayout = (LinearLayout) findViewById(R.id.owner_actions_layout);

		homeImageGrid = (NoScrollGridView) findViewById(R.id.gridview_home_image);
		// A transparent selector removes the grid's default press highlight.
		homeImageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		homeImageEmptyView = (TextView) findViewById(R.id.textview_home_image_empty);

		followerLayout = (RelativeLayout) findViewById(R.id.follower_layout);
		followerLayout.setOnClickListener(this);

		realNameView = (TextView) findViewById(R.id.textview_real_name);

		subscribeLayout = (RelativeLayout) findViewById(R.id.subscribe_layout);
		subscribeLayout.setOnClickListener(this);

		followersLayout = (RelativeLayout) findViewById(R.id.followers_layout);
		followersLayout.setOnClickListener(this);

		deFriendLayout = (RelativeLayout) findViewById(R.id.de_friend_layout);
		deFriendLayout.setOnClickListener(this);

		reportUserLayout = (RelativeLayout) findViewById(R.id.report_user_layout);
		reportUserLayout.setOnClickListener(this);

		friendStatusView = (TextView) findViewById(R.id.friend_status_textview);

		followStatusView = (TextView) findViewById(R.id.follow_status_textview);

		deFriendStatusView = (TextView) findViewById(R.id.de_friend_status_textview);

		topicLayout2 = (RelativeLayout) findViewById(R.id.topic_layout2);
		topicLayout2.setOnClickListener(this);

		topicTextView = (TextView) findViewById(R.id.topictext);

		commentCountView = (TextView) findViewById(R.id.comment_count);

		recordLayout = (LinearLayout) findViewById(R.id.record);

		recordDurationView = (TextView) findViewById(R.id.record_duration);

		imageContainer = (LinearLayout) findViewById(R.id.image_container);

		topicCountView = (TextView) findViewById(R.id.topic_count);

		recordPlayIcon = (ImageView) findViewById(R.id.record_play_imageview);

		// Default listener for the voice row, handled by onClick's record case. showUserInfo may
		// later replace it with a VoicePlayer or a sound listener, after which onClick no longer
		// sees these taps.
		recordLayout.setOnClickListener(this);

		followersTipLayout = (RelativeLayout) findViewById(R.id.followers_tip_layout);
		followersInfoLayout = (RelativeLayout) findViewById(R.id.followers_info_layout);

		followersIconView = (ImageView) findViewById(R.id.followers_icon);

		followersCountView = (TextView) findViewById(R.id.followers_count_textview);

		topicTitleView = (TextView) findViewById(R.id.topic_title);

		mediaScrollView = (MyHorizontalScrollView) findViewById(R.id.media_scroll);

		topicContentLayout = (LinearLayout) findViewById(R.id.topic_content);

		dayView = (TextView) findViewById(R.id.day_view);
		timeView = (TextView) findViewById(R.id.time_view);
		monthView = (TextView) findViewById(R.id.month_view);

		visitsView = (TextView) findViewById(R.id.visits_view);

		followingLayout = (RelativeLayout) findViewById(R.id.following_layout);

		followeesCountView = (TextView) findViewById(R.id.followees_count_textview);

		editFollowIcon = (ImageView) findViewById(R.id.edit_following_iv);
		editFollowersIcon = (ImageView) findViewById(R.id.edit_followers_iv);

		deleteFriendIcon = (ImageView) findViewById(R.id.delete_friend_iv);
		// Visibility is decided per load from isFriend; tapping it opens the delete-friend
		// confirmation.
		deleteFriendIcon.setOnClickListener(this);

		// Owner mode: shows owner actions and edit icons, and makes the follower and following
		// rows clickable. Those two rows get click listeners only here, so guests cannot open
		// them.
		if (targetUserId != null
				&& userManager.getCurrentUserId(this).equals(targetUserId)) {
			ownerActionsLayout.setVisibility(View.VISIBLE);
			guestContainer.setVisibility(View.GONE);

			followersInfoLayout.setOnClickListener(this);

			followingLayout.setOnClickListener(this);

			editFollowIcon.setVisibility(View.VISIBLE);
			editFollowersIcon.setVisibility(View.VISIBLE);

		} else {
			guestContainer.setVisibility(View.VISIBLE);
			ownerActionsLayout.setVisibility(View.GONE);

		}

		// The adapter was created empty; it is filled when showUserInfo replaces homeImageList and
		// notifies it.
		homeImageGrid.setAdapter(homeImageAdapter);

		homeImageGrid
				.setOnItemClickListener(new FileItemClickListener(
						this));

	}

	/**
	 * Runs on every resume, so returning from any child screen refetches the profile and
	 * showUserInfo redraws it.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Owner mode asks for the own-file endpoint without a targetUserId. Guest mode goes
		// through loadOtherFile.
		if (targetUserId != null
				&& targetUserId.equals(userManager.getCurrentUserId(activity))) {
			Bundle params = new Bundle();
			params.putString("request", "getOtherFile");
			params.putString("userId",
					userManager.getCurrentUserId(this));
			params.putString("token",
					userManager.getToken(this));
			RequestHelper.request(
					"http://www.chatapp.example/flashchat/1.3/getOwnFile",
					params, false, new OwnFileRequest(this));
		} else if (!targetUserId.equals(userManager.getCurrentUserId(activity))) {
			loadOtherFile();
		}

	}

	/**
	 * Requests another user's profile for targetUserId, authenticated with the current id and
	 * token. The response goes to OtherFileRequest. Also called from onActivityResult after the
	 * info editor returns.
	 */
	private void loadOtherFile() {
		Bundle params = new Bundle();
		params.putString("request", "getOtherFile");
		params.putString("userId",
				userManager.getCurrentUserId(this));
		params.putString("token",
				userManager.getToken(this));
		params.putString("targetUserId",
				targetUserId);

		RequestHelper.request(
				"http://www.chatapp.example/flashchat/1.3/getOtherFile",
				params, false, new OtherFileRequest(this));
	}

	/**
	 * Fills the page from one profile response. SysTime and userInfo are read first. Guest mode
	 * then reads sayhi, isFriend, deFriend and topicList, while owner mode reads myTopic. Shared
	 * fields follow for both modes. JSONObject.getString and getJSONArray throw on a missing key,
	 * and the outer catch then ends the method, so every view after the failing key keeps its old
	 * content. The nested try blocks around mixed topics keep a bad topic payload from stopping
	 * the rest of the profile.
	 */
	protected final void showUserInfo(JSONObject buddyObject) {

		try {

			// The same list and listModel are handed to every AlbumPicClickListener created during
			// this call, and each image's tag holds its index for that listener.
			List list = new ArrayList();
			Catalog listModel = new Catalog();

			buddyObject.getString("SysTime");
			// SysTime is in seconds, so multiplying by 1000 gives the milliseconds Date expects;
			// 1500000000 becomes 1500000000000. Used later as "now" when the owner's age is
			// computed.
			Date date = new Date(Long.parseLong(buddyObject.getString("SysTime")) * 1000);

			JSONObject object = buddyObject.getJSONObject("userInfo");
			sex = object.getString("sex");
			// Only the exact string "0" shows 女; "1", an empty string or any other value shows 男.
			sexView.setText("0".equals(sex) ? "女" : "男");
			startUserId = object.getString("userId");
			headImgUrl = object.getString("headImg");
			// Guest mode. These keys are read only here, so in owner mode the friend, blacklist
			// and say-hi flags keep their earlier values.
			if (!targetUserId.equals(userManager.getCurrentUserId(activity))) {
				sayHiState = buddyObject.getString("sayhi");
				isFriend = buddyObject.getString("isFriend");
				if ("1".equals(isFriend)) {
					friendStatusView.setText(getResources().getString(
							R.string.is_friend));
					deleteFriendIcon.setVisibility(View.VISIBLE);
				} else {
					friendStatusView.setText(getResources().getString(
							R.string.is_not_friend));
					deleteFriendIcon.setVisibility(View.GONE);
				}

				deFriendState = buddyObject.getString("deFriend");
				// deFriend "1" labels the row with the remove-from-blacklist text, and a tap then
				// sends cancelDeFriendOther. Any other value sends deFriendOther.
				if ("1".equals(deFriendState)) {
					deFriendStatusView.setText(getResources().getString(
							R.string.menu_remove_blacklist));
				} else {
					deFriendStatusView.setText(getResources().getString(
							R.string.menu_add_blacklist));
				}

				JSONArray topicArray = buddyObject.getJSONArray("topicList");
				if (topicArray != null && topicArray.length() != 0) {
					// In guest mode the topic block is shown only when the profile's sex is "0";
					// otherwise the topic views keep whatever visibility they had.
					if ("0".equals(sex)) {
						topicContentLayout.setVisibility(View.VISIBLE);
						topicLayout2.setVisibility(View.VISIBLE);
						// Unlike owner mode, a count of "0" leaves the count label unchanged here.
						topicCount = buddyObject.getString("topicCount");
						if (null != topicCount
								&& !"0".equals(topicCount)) {
							String temp = String.format(
									getString(R.string.others_topic_total),
									topicCount);
							topicCountView.setText(temp);
						}

						// Only the first topic in the array is rendered.
						JSONObject topicObject = topicArray.getJSONObject(0);

						// Overwrites the userInfo values, so a chat started from this page uses
						// the topic's startUserId and head image.
						startUserId = topicObject.getString("startUserId");
						headImgUrl = topicObject.getString("orientHeadImg");

						// modifyTime is also in seconds and is scaled to milliseconds like
						// SysTime.
						Date messageDate = new Date(Long.parseLong(topicObject
								.getString("modifyTime")) * 1000);

						// Formatted with the device's default time zone, so day and month follow
						// local time.
						SimpleDateFormat dfs = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");

						String currMessageDate = dfs.format(messageDate);

						String weekDayName = DateUtils
								.weekdayName(messageDate);

						// With the pattern yyyy-MM-dd HH:mm:ss, splitting on "-" yields year,
						// month and "dd HH:mm:ss". Splitting the third piece on a space leaves the
						// two-digit day, and substring(0, 7) keeps "yyyy-MM".
						String array[] = currMessageDate.split("-");

						String array2[] = array[2].split(" ");

						String day = array2[0].toString();

						String yearMonth = currMessageDate.substring(0, 7);

						visitsView.setText(String.format(
								getResources().getString(
										R.string.other_home_visits),
								topicObject.getString("visits")));

						dayView.setText(day);
						monthView.setText(yearMonth);
						// The time view receives the weekday name, not a clock time.
						timeView.setText(weekDayName);

						commentCountView
								.setText(String.format(
										getResources()
												.getString(
														R.string.my_home_comment_count_text),
										topicObject.getString("commentCount")));

						// Clears thumbnails from the previous load, since onResume reloads on
						// every return to this screen.
						imageContainer.removeAllViews();
						// parseMessage turns the raw topicName into a model whose type selects the
						// branch below: text, record, image, multImage or mix.
						topicModel = AppUtils.parseMessage(topicObject
								.getString("topicName"));
						// Content is trimmed, emoticon codes are replaced, and the result is
						// rendered as HTML through htmlImageGetter.
						if ("text".equals(topicModel.getType())) { 
							// 文字
							topicTextView.setVisibility(View.VISIBLE);
							CharSequence charSequence = Html
									.fromHtml(fileHelper
											.replaceEmoticons(topicModel
													.getContent().trim()),
											htmlImageGetter, null);
							topicTextView.setText(charSequence);
						} else if ("record".equals(topicModel.getType())) {
							// 录音
							recordLayout.setVisibility(View.VISIBLE);
							// Two apostrophes mark seconds, so a time of 12 displays as 12''.
							recordDurationView.setText(topicModel
									.getTime() + "''");
							ImageView v = (ImageView) recordLayout
									.findViewById(R.id.record_play_imageview);
							// The VoicePlayer gets the row's play icon and becomes both the row's
							// tag and its click listener. This replaces the activity listener set
							// in onCreate. It is also kept in recordClickHandler so onPause can
							// stop it.
							recordClickHandler = new VoicePlayer(this,
									topicModel,
									v);
							recordLayout.setTag(recordClickHandler);
							recordLayout.setOnClickListener(recordClickHandler);
						} else if ("image".equals(topicModel.getType())) {
							// 图片
							mediaScrollView.setVisibility(View.VISIBLE);
							imageContainer.setVisibility(View.VISIBLE);

							// A single image shows as one 70dp square thumbnail, and its Response
							// uses index 0 with the thumbnail and full-size URLs.
							ImageView layer = new ImageView(this);
							layer.setScaleType(ImageView.ScaleType.CENTER_CROP);
							layer.setLayoutParams(new LinearLayout.LayoutParams(
									AppUtils
											.dpToPx(this, 70), AppUtils
											.dpToPx(this, 70)));
							imageLoader
									.displayImage(topicModel
											.getThumbUrl(),
											layer, imageDisplayOptions);
							imageContainer.addView(layer);

							list.add(new Response(0, topicModel.getThumbUrl(),
									topicModel.getImageUrl()));
							layer.setTag(0);
							layer.setOnClickListener(new AlbumPicClickListener(
									listModel,
									list, this));

						} else if ("multImage".equals(topicModel
								.getType())) {
							mediaScrollView.setVisibility(View.VISIBLE);
							imageContainer.setVisibility(View.VISIBLE);

							// For multImage the content is itself a JSON array of objects with
							// thumbUrl and orientUrl.
							String mediaJson = topicModel.getContent();
							JSONArray mediaData = new JSONArray(mediaJson);
							for (int j = 0; j < mediaData.length(); j++) {
								JSONObject temp = (JSONObject) mediaData
										.get(j);
								ImageView layout = new ImageView(this);
								layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										AppUtils
												.dpToPx(this, 85),
										AppUtils
												.dpToPx(this, 85));
								// Every thumbnail except the last gets a 3dp right margin, so
								// there is no trailing gap. With three images, j = 0 and 1 get
								// margins and j = 2 does not.
								if (j != mediaData.length() - 1) {
									params.setMargins(0, 0,
											AppUtils
													.dpToPx(
															this, 3), 0);
								}
								layout.setLayoutParams(params);
								imageLoader
										.displayImage(temp
												.getString("thumbUrl"),
												layout,
												imageDisplayOptions);

								imageContainer.addView(layout);

								// Each Response stores index j with thumbnail and full-size URLs;
								// the view's tag j is its position in list.
								list.add(new Response(j,
										temp.getString("thumbUrl"),
										temp.getString("orientUrl")));
								layout.setTag(j);
								layout.setOnClickListener(new AlbumPicClickListener(
										listModel, list,
										this));
							}
						} else if ("mix".equals(topicModel
								.getType())) {
							// 文字+图片 or 录音
							try {
								// A mixed topic is an array of parts, each with a type. Several
								// text parts overwrite each other, so only the last one stays
								// visible.
								JSONArray jsonArray = new JSONArray(
										topicModel.getContent());
								for (int j = 0; j < jsonArray
										.length(); j++) {
									JSONObject tObject = jsonArray
											.getJSONObject(j);
									String type = tObject
											.getString("type");
									if ("text".equals(type)) {
										topicTextView
												.setVisibility(View.VISIBLE);

										String msg = tObject
												.getString("msg");
										msg = fileHelper
												.replaceEmoticons(msg);
										CharSequence charSequence = Html
												.fromHtml(
														msg,
														htmlImageGetter,
														null);
										topicTextView
												.setText(charSequence);
									} else if ("multImage"
											.equals(type)) {
										// 多图
										mediaScrollView
												.setVisibility(View.VISIBLE);
										imageContainer
												.setVisibility(View.VISIBLE);
										try {
											// Parse failures in one part's image list are caught
											// here, so later parts of the mixed topic still
											// render.
											JSONArray imageArray = new JSONArray(
													tObject.getString("list"));
											for (int k = 0; k < imageArray
													.length(); k++) {
												JSONObject imageObject = (JSONObject) imageArray
														.get(k);
												ImageView iView = new ImageView(
														this);
												iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
												// Thumbnails here are 56dp squares, while setMargins
												// takes raw pixels rather than dp.
												LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
														AppUtils
																.dpToPx(this,
																		56),
														AppUtils
																.dpToPx(this,
																		56));
												layoutParams
														.setMargins(1, 1, 4,
																1);
												iView
														.setLayoutParams(layoutParams);
												iView.setTag(k);
												imageContainer
														.addView(iView);

												String imageUrl = imageObject
														.getString("thumbUrl");
												String originalUrl = imageObject
														.getString("orientUrl");
												// Called without imageDisplayOptions, so the
												// loader's configured default options apply to these
												// thumbnails.
												imageLoader
														.displayImage(imageUrl,
																iView);

												list.add(new Response(k,
														imageUrl, originalUrl));
												iView
														.setTag(k);

												iView.setOnClickListener(new AlbumPicClickListener(
														listModel,
														list, this));
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									} else if ("record"
											.equals(type)) {
										// 录音
										recordLayout
												.setVisibility(View.VISIBLE);
										// The clip is cached as soundmsg/soundMessage<fileId>.amr
										// under the app cache directory. If that file does not
										// exist yet, DownloadSoundTask is started with the fileId.
										recordFile = new File(
												CacheDirectory
														.getCacheDir(this),
												"soundmsg/soundMessage"
														+ tObject.getString("fileId")
														+ ".amr");
										String recordTime = "''";
										recordDurationView
												.setText(tObject
														.getString("time")
														+ recordTime);
										if (!recordFile
												.exists()) {
											new DownloadSoundTask(
													this)
													.execute(tObject
															.getString("fileId"));
										}
										// The part's JSON object is stored as the row's tag for
										// the click listener to read. The listener replaces the
										// activity listener set in onCreate.
										recordLayout
												.setTag(tObject);
										recordLayout
												.setOnClickListener(new SoundPlayClickListener(
														this));
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

				}
			} else {
				// Owner mode. Unlike guest mode, the topic is shown regardless of sex. Every topic
				// view is hidden first, so a reload that returns no topics leaves the block
				// hidden.
				JSONArray topicArray = buddyObject.getJSONArray("myTopic");
				topicLayout2.setVisibility(View.GONE);
				imageContainer.removeAllViews();

				topicTextView.setVisibility(View.GONE);

				recordLayout.setVisibility(View.GONE);

				mediaScrollView.setVisibility(View.GONE);

				imageContainer.setVisibility(View.GONE);

				if (topicArray != null && topicArray.length() != 0) {
					topicLayout2.setVisibility(View.VISIBLE);

					topicCount = buddyObject.getString("topicCount");
					// Here the count is shown even when it is "0".
					if (null != topicCount) {
						String temp = String.format(
								getString(R.string.others_topic_total),
								topicCount);
						topicCountView.setText(temp);
					}

					JSONObject topicObject = topicArray.getJSONObject(0);
					// Only the head image is taken from the topic; startUserId keeps the userInfo
					// value.
					headImgUrl = topicObject.getString("orientHeadImg");

					Date messageDate = new Date(Long.parseLong(topicObject
							.getString("modifyTime")) * 1000);

					SimpleDateFormat dfs = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");

					String currMessageDate = dfs.format(messageDate);

					String weekDayName = DateUtils.weekdayName(messageDate);

					String array[] = currMessageDate.split("-");

					String array2[] = array[2].split(" ");

					String day = array2[0].toString();

					String yearMonth = currMessageDate.substring(0, 7);

					visitsView.setText(String.format(getResources().getString(
							R.string.other_home_visits), topicObject
							.getString("visits")));

					dayView.setText(day);
					monthView.setText(yearMonth);
					timeView.setText(weekDayName);

					commentCountView.setText(String.format(getResources()
							.getString(R.string.my_home_comment_count_text),
							topicObject.getString("commentCount")));

					imageContainer.removeAllViews();
					topicModel = AppUtils.parseMessage(topicObject
							.getString("topicName"));
					if ("text".equals(topicModel.getType())) {
						// 文字
						topicTextView.setVisibility(View.VISIBLE);
						CharSequence charSequence = Html.fromHtml(fileHelper
								.replaceEmoticons(topicModel
										.getContent().trim()),
								htmlImageGetter, null);
						topicTextView.setText(charSequence);
					} else if ("record".equals(topicModel.getType())) {
						// 录音
						recordLayout.setVisibility(View.VISIBLE);
						// No listener is installed for a plain voice topic in owner mode. The
						// onCreate listener stays unless an earlier load replaced it, and
						// onClick's record case then plays the .spx clip.
						recordDurationView.setText(topicModel
								.getTime()
								+ "''");
					} else if ("image".equals(topicModel.getType())) {
						// 图片
						mediaScrollView.setVisibility(View.VISIBLE);
						imageContainer.setVisibility(View.VISIBLE);

						// In owner mode single and multiple images are shown without click
						// listeners and are not added to list.
						ImageView layer = new ImageView(this);
						layer.setScaleType(ImageView.ScaleType.CENTER_CROP);
						layer.setLayoutParams(new LinearLayout.LayoutParams(
								AppUtils.dpToPx(
										this, 70), AppUtils.dpToPx(
										this, 70)));
						imageLoader.displayImage(
								topicModel.getThumbUrl(),
								layer, imageDisplayOptions);
						imageContainer.addView(layer);

					} else if ("multImage".equals(topicModel.getType())) {
						mediaScrollView.setVisibility(View.VISIBLE);
						imageContainer.setVisibility(View.VISIBLE);

						String mediaJson = topicModel.getContent();
						JSONArray mediaData = new JSONArray(mediaJson);
						for (int j = 0; j < mediaData.length(); j++) {
							JSONObject temp = (JSONObject) mediaData.get(j);
							ImageView layout = new ImageView(this);
							layout.setScaleType(ImageView.ScaleType.CENTER_CROP);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									AppUtils.dpToPx(this, 85),
									AppUtils.dpToPx(this, 85));
							if (j != mediaData.length() - 1) {
								params.setMargins(0, 0,
										AppUtils.dpToPx(this, 3), 0);
							}
							layout.setLayoutParams(params);
							imageLoader.displayImage(temp.getString("thumbUrl"), layout,
									imageDisplayOptions);

							imageContainer.addView(layout);

						}
					} else if ("mix".equals(topicModel.getType())) {
						// 文字+图片 or 录音
						try {
							// Same part handling as guest mode, except voice parts use
							// OtherFileVoicePlayClickListener.
							JSONArray jsonArray = new JSONArray(
									topicModel.getContent());
							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject tObject = jsonArray.getJSONObject(j);
								String type = tObject.getString("type");
								if ("text".equals(type)) {
									topicTextView.setVisibility(View.VISIBLE);
									String msg = tObject.getString("msg");
									msg = fileHelper.replaceEmoticons(msg);
									CharSequence charSequence = Html.fromHtml(
											msg, htmlImageGetter, null);
									topicTextView.setText(charSequence);
								} else if ("multImage".equals(type)) {
									// 多图
									mediaScrollView.setVisibility(View.VISIBLE);
									imageContainer.setVisibility(View.VISIBLE);
									try {
										JSONArray imageArray = new JSONArray(
												tObject.getString("list"));
										for (int k = 0; k < imageArray
												.length(); k++) {
											JSONObject imageObject = (JSONObject) imageArray
													.get(k);
											ImageView iView = new ImageView(
													this);
											iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
											LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
													AppUtils.dpToPx(this, 56),
													AppUtils.dpToPx(this, 56));
											layoutParams.setMargins(1, 1, 4, 1);
											iView.setLayoutParams(layoutParams);
											iView.setTag(k);
											imageContainer.addView(iView);

											String imageUrl = imageObject
													.getString("thumbUrl");
											String originalUrl = imageObject
													.getString("orientUrl");
											imageLoader.displayImage(imageUrl, iView);

											list.add(new Response(k, imageUrl,
													originalUrl));
											iView.setTag(k);

											iView.setOnClickListener(new AlbumPicClickListener(
													listModel, list, this));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								} else if ("record".equals(type)) {
									// 录音
									recordLayout.setVisibility(View.VISIBLE);
									recordFile = new File(
											CacheDirectory.getCacheDir(this),
											"soundmsg/soundMessage"
													+ tObject.getString("fileId")
													+ ".amr");
									String recordTime = "''";
									recordDurationView.setText(tObject
											.getString("time") + recordTime);
									if (!recordFile.exists()) {
										new DownloadSoundTask(this)
												.execute(tObject
														.getString("fileId"));
									}
									recordLayout.setTag(tObject);
									recordLayout
											.setOnClickListener(new OtherFileVoicePlayClickListener(
													this));
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The rest applies to both modes and runs only if the topic parsing above threw no
			// uncaught JSONException.
			allowAddFriend = object.getString("allowAddFriend");

			nickName = object.getString("nickName");
			nickNameView.setText(nickName);

			feelingsView.setText(object.getString("feelings"));
			// Guests get the server's age string. The owner's age is computed from birthday in
			// seconds against SysTime.
			if (!targetUserId.equals(userManager.getCurrentUserId(activity))) {
				ageView.setText(object.getString("age"));
			} else {

				int birthday_int = object.getInt("birthday");
				// A birthday of 0 leaves the age view untouched, and so does a negative
				// difference.
				if (birthday_int != 0) {
					Date birthday_date = new Date(
							Long.parseLong(String.valueOf(birthday_int)) * 1000);
					// Date.getYear returns the year minus 1900, and the offsets cancel in the
					// difference, which counts calendar years only. Year indexes 115 and 90 give
					// 25, even if the birthday has not yet come that year.
					int ad = date.getYear() - birthday_date.getYear();
					if (ad >= 0) {
						ageView.setText(new StringBuilder(String.valueOf(ad))
								.toString());
					}
				}
			}

			careerView.setText(object.getString("career"));
			cityView.setText(object.getString("city"));
			userIdView.setText(object.getString("userId"));
			realNameView.setText(object.getString("realName"));

			if (object.has("isFollowed")) {
				isFollowed = object.getString("isFollowed");
			}

			// followeesCount is required; getInt throws if it is absent or not numeric, skipping
			// the rest.
			followeesCount = object.getInt("followeesCount");
			followeesCountView.setText(String.format(
					getString(R.string.follows_total), followeesCount));

			// Sex "0" shows the follow row and the follower info with a level icon chosen from
			// followersCount. The tip layout is hidden even though it gets a LevelClickListener.
			// For other values only the follower info is hidden, and followersCount keeps its
			// previous value.
			if (object.getString("sex").equals("0")) {
				followersLayout.setVisibility(View.VISIBLE);
				followersTipLayout.setVisibility(View.GONE);
				followersTipLayout
						.setOnClickListener(new LevelClickListener(this));
				followersInfoLayout.setVisibility(View.VISIBLE);
				followersCount = object.getInt("followersCount");
				followersCountView.setText(String.format(
						getString(R.string.follows_total), followersCount));
				followersIconView.setImageResource(AppUtils
						.getLevelIcon(object.getInt("followersCount")));
				// A missing isFollowed leaves the flag null, which counts as not followed.
				if ("1".equals(isFollowed)) {
					followStatusView.setText(getResources().getString(
							R.string.is_follow));
				} else {
					followStatusView.setText(getResources().getString(
							R.string.is_not_follow));
				}
			} else {
				followersInfoLayout.setVisibility(View.GONE);
			}

			// Each home image object needs id, thumbUrl and imageUrl; the id is parsed as a
			// decimal integer.
			JSONArray homeImgs = object.getJSONArray("homeImgs");
			if (homeImgs.length() != 0) {
				homeImageGrid.setVisibility(View.VISIBLE);
				homeImageList = new ArrayList();

				for (int i = 0; i < homeImgs.length(); i++) {
					Response response = new Response();
					response.setId(Integer.parseInt(homeImgs.getJSONObject(i)
							.getString("id")));
					response.setThumbUrl(homeImgs.getJSONObject(i)
							.getString("thumbUrl"));
					response.setImageUrl(homeImgs.getJSONObject(i)
							.getString("imageUrl"));
					homeImageList.add(response);
				}
				imageListModel = new Catalog();
				imageListModel.setList(homeImageList);

				// The adapter was built with this activity, and notifyDataSetChanged makes the
				// grid re-query it after homeImageList is replaced.
				homeImageAdapter.notifyDataSetChanged();
			} else {
				// With no home images, both the grid and its empty-state text are hidden.
				homeImageGrid.setVisibility(View.GONE);
				homeImageEmptyView.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			// Reached on the first missing or mistyped key outside the nested try blocks; views
			// not yet updated keep their previous content.
			e.printStackTrace();
		}
	}

	/**
	 * 显示登录框
	 */
	private void showLoginDialog() {
		// A new dialog is built on every call and stored in loginDialog so its button listeners
		// can reach it. It can also be dismissed by touching outside it.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.dialog_login, null);
		loginDialog = new Dialog(activity,
				R.style.dialog_style_notitle);
		loginDialog.setContentView(view);
		loginDialog.setCanceledOnTouchOutside(true);
		loginDialog.show();
		Button loginBtn = (Button) view.findViewById(R.id.login_btn);
		Button registBtn = (Button) view.findViewById(R.id.regist_btn);

		// Both button listeners receive the activity rather than the dialog, so they act through
		// its fields.
		loginBtn.setOnClickListener(new LoginDismissClickListener(
				this));
		registBtn
				.setOnClickListener(new OtherFileDismissClickListener(this));

	}

	@Override
	public void onClick(View v) {

		// Cases that act on another user return early through showLoginDialog when the current
		// user id is null or empty.
		switch (v.getId()) {
		case R.id.back_btn: {
			finish();
		}
			break;

		// Only clickable in owner mode, because its listener is set only in onCreate's owner
		// branch.
		case R.id.followers_info_layout: {// 关注
			Intent intent = new Intent(this, FollowActivity.class);
			startActivity(intent);
		}
			break;

		case R.id.following_layout: {// 正在关注
			Intent intent = new Intent(this, FollowActivity.class);
			// The is_i_follow extra distinguishes this row from followers_info_layout, which opens
			// FollowActivity without it.
			intent.putExtra("is_i_follow", true);
			startActivity(intent);
		}

			break;

		case R.id.delete_friend_iv: {
			// Negative button just dismisses; the positive button hands the deletion to
			// DeleteFriendDialogListener.
			ActionSheetDialog dialog = new ActionSheetDialog(this);
			dialog.setTitle("删除好友").setMessage("Custom body")
					.setDefaultLayout()
					.setNegativeButton("", new OtherFileDialogDismissListener(this))
					.setPositiveButton("", new DeleteFriendDialogListener(this));
			dialog.create().show();
		}
			break;

		case R.id.myinfo_layout: {
			Intent intent = new Intent(this, MyInfoActivity.class);
			// Request code 10 makes onActivityResult clear the home images and reload the profile.
			startActivityForResult(intent, 10);
		}
			break;

		case R.id.subscribe_layout: {
			if (userManager.getCurrentUserId(activity) == null
					|| "".equals(userManager
							.getCurrentUserId(activity))) {
				showLoginDialog();
				return;
			}
			getSharedPreferences("isDefaultHeadimg", MODE_PRIVATE)
					.getString("defaultHeadImg", null);

			// Order of checks: a friend goes straight to chat, an earlier greeting shows a toast,
			// allowAddFriend "0" shows a tip, and otherwise the say-hello screen opens.
			if ("1".equals(isFriend)) {
				// The chat opens with startUserId and headImgUrl as last set by showUserInfo,
				// which in guest mode may come from the topic.
				ChatActivity.start(this, startUserId,
						"1", nickName, headImgUrl,
						String.valueOf(followersCount));
			} else if ("1".equals(sayHiState)) {
				Toast.makeText(activity, "已打过招呼", Toast.LENGTH_SHORT).show();
			} else {
				if ("0".equals(allowAddFriend)) {
					Toast.makeText(activity, getString(R.string.say_hello_tip),
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this,
							SayHelloNewActivity.class);
					intent.putExtra("targetUserId",
							targetUserId);
					intent.putExtra("nickName", nickName);
					// followersCount is passed only for sex "0", matching the only case where it
					// is parsed.
					if ("0".equals(sex))
						intent.putExtra("followersCount",
								String.valueOf(followersCount));
					// Request code 20 makes onActivityResult set sayHiState to "1".
					startActivityForResult(intent, 20);
				}
			}
		}
			break;

		case R.id.followers_layout: {// 关注
			if (userManager.getCurrentUserId(activity) == null
					|| "".equals(userManager
							.getCurrentUserId(activity))) {
				showLoginDialog();
				return;
			}
			// Toggles following by the current flag: "1" sends cancelPubSubUser, otherwise
			// pubSubUser. This method does not change isFollowed itself; the callback receives the
			// activity and the sex captured at tap time.
			if ("1".equals(isFollowed)) {
				final String loadUserId = targetUserId;
				final String sexS = sex;
				Bundle params = new Bundle();
				params.putString("request", "cancelPubSubUser");
				params.putString("userId",
						userManager.getCurrentUserId(this));
				params.putString("token",
						userManager.getToken(this));
				params.putString("subUserId",
						loadUserId);
				RequestHelper.request(
						"http://www.chatapp.example/flashchat/1.3/cancelPubSubUser",
						params, false, new CountedRequest(this, sexS));
			} else {
				final String loadUserId = targetUserId;
				final String sexS2 = sex;
				Bundle params = new Bundle();
				params.putString("request", "pubSubUser");
				params.putString("userId",
						userManager.getCurrentUserId(this));
				params.putString("token",
						userManager.getToken(this));
				params.putString("subUserId",
						loadUserId);
				RequestHelper.request(
						"http://www.chatapp.example/flashchat/1.3/pubSubUser",
						params, false, new OtherFileCallback(this, sexS2));
			}

		}
			break;
		case R.id.de_friend_layout: {
			if (userManager.getCurrentUserId(activity) == null
					|| "".equals(userManager
							.getCurrentUserId(activity))) {
				showLoginDialog();
				return;
			}
			// Toggles the blacklist by deFriendState: "1" sends cancelDeFriendOther, otherwise
			// deFriendOther. As with following, the flag is not changed in this method.
			if ("1".equals(deFriendState)) {
				final String loadUserId = targetUserId;
				Bundle params = new Bundle();
				params.putString("request", "cancelDeFriendOther");
				params.putString("userId",
						userManager.getCurrentUserId(this));
				params.putString("token",
						userManager.getToken(this));
				params.putString("targetUserId",
						loadUserId);
				RequestHelper.request(
						"http://www.chatapp.example/flashchat/1.3/cancelDeFriendOther",
						params, false, new CancelDeFriendRequest(this));
			} else {
				final String loadUserId = targetUserId;
				Bundle params = new Bundle();
				params.putString("request", "deFriendOther");
				params.putString("userId",
						userManager.getCurrentUserId(this));
				params.putString("token",
						userManager.getToken(this));
				params.putString("targetUserId",
						loadUserId);
				RequestHelper.request(
						"http://www.chatapp.example/flashchat/1.3/deFriendOther",
						params, false, new DeFriendRequest(this));
			}
		}

			break;
		case R.id.report_user_layout: {
			if (userManager.getCurrentUserId(activity) == null
					|| "".equals(userManager
							.getCurrentUserId(activity))) {
				showLoginDialog();
				return;
			}
			// Reporting passes only the target id and nickname.
			Intent intent = new Intent(this, ReportActivity.class);
			intent.putExtra("targetUserId", targetUserId);
			intent.putExtra("nickName", nickName);
			startActivity(intent);

		}

			break;
		case R.id.topic_layout2: {// 话题
			// Opens the full topic list with the same identity values; followersCount is sent as a
			// decimal string.
			Intent intent = new Intent(this,
					OtherFileShowListActivity.class);
			intent.putExtra("targetUserId", targetUserId);
			intent.putExtra("nickName", nickName);
			intent.putExtra("headImgUrl", headImgUrl);
			intent.putExtra("followCount", new StringBuilder(String.valueOf(
					followersCount)).toString());
			startActivity(intent);
		}

			break;

		case R.id.record: {
			// Plays the newest topic's clip from the sound cache as soundMessage<fileId>.spx. If
			// that file is missing nothing happens, and no download is started here.
			recordDirectory = AppUtils.getSoundCacheDir();
			recordFile = new File(recordDirectory, "soundMessage"
					+ topicModel.getFileId()
					+ ".spx");
			if (null != recordFile && recordFile.exists()) {
				if (audioPlayerController != null) {
					// 暂停播放
					audioPlayerController
							.setRecording(false);
				}
				// Any clip already playing is stopped before a new player is created, so only one
				// plays at a time.
				if (audioPlayer != null) {
					audioPlayer.stop();
				}
				audioPlayer = new com.galranex.recorder.VoiceEncoder(
						recordFile.getAbsolutePath());
				audioPlayer.start2();
				// 开启动画
				voiceAnimation = (AnimationDrawable) recordPlayIcon
						.getBackground();
				voiceAnimation.start();
				// The topic time is in seconds; a time of "8" gives an 8000 ms countdown.
				recordCountdownTimer = new SoundCountdownTimer(this,
						Integer.parseInt(topicModel
								.getTime()) * 1000);
				recordCountdownTimer.start();
			}

		}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Everything that can play or animate is stopped so audio and animation do not continue
		// while the page is hidden.
		if (audioPlayer != null) {
			audioPlayer.stop();
		}

		if (voiceAnimation != null) {
			// 停止动画
			voiceAnimation.stop();
		}

		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		if (recordCountdownTimer != null) {
			recordCountdownTimer.cancel();
		}

		// Resets the play icon to its static drawable, replacing the background the animation
		// used.
		if (recordPlayIcon != null) {
			recordPlayIcon
					.setBackgroundDrawable(getResources()
							.getDrawable(
									R.drawable.chatting_setmode_voice_btn_normal));
		}

		if (recordClickHandler != null) {
			recordClickHandler.stop();
		}
		// Cleanup runs before the superclass call.
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// After the info editor returns, the home images are cleared and the profile reloaded.
		// onResume also runs after this callback and sends its own request.
		if (requestCode == 10) {
			if (homeImageList != null) {
				homeImageList.clear();
			}

			loadOtherFile();
		} else if (requestCode == 3 && resultCode == 3 && data != null) {
			Catalog catalogModel = (Catalog) data
					.getSerializableExtra("delList");
			homeImageList = catalogModel.getList();
			homeImageAdapter.notifyDataSetChanged();
		} else if (requestCode == 20) {
			sayHiState = "1";
		}
	}
}
