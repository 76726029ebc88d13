/*
 * Shows one topic passed in the launching intent under "topicmodel": an author header, the topic
 * body (plain text, mixed parts, one image, several images or a voice clip) and a paged list of
 * comments under it, with an input bar for text, emoji and voice replies and buttons for sharing.
 * onCreate builds the header views, decodes the body by its key and then asks the server for the
 * topic detail. Comments arrive later through onLoadMore, loadComments and parseCommentList, which
 * share pageIndex, recentTime, commentCount and hasMoreComments. sendComment inserts a comment
 * locally before its request returns. Every server call goes through RequestHelper with a callback
 * object that receives this activity, and leaving the screen returns the counts gathered here as
 * the activity result.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.IconLabelAdapter;
import com.cx.ralrilia.adapter.ImagePagerAdapter;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.share.ShareManager;
import com.cx.ralrilia.ui.VoiceRecorder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.ActionSheetDialog;
import com.cx.ralrilia.view.MyHorizontalScrollView;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen controller for one topic. It is its own click, touch and list-paging listener, so
 * onClick, onTouch, onRefresh and onLoadMore dispatch by view id or paging event rather than
 * through separate listener objects.
 */
public class TopicDetailActivity extends ActivitySupport implements
		OnClickListener, OnTouchListener, GroupEventListener,
		XListViewListener {

	/**
	 * Recording settings and state are static, so every instance of this screen shares them
	 * instead of holding its own; recordState starts at 0, which equals stateIdle.
	 */
	static int maxRecordSeconds = 60;
	static int recordFlag = 1;
	static int stateIdle = 0;
	static int stateRecording = 1;
	static int stateCancelled = 2;
	static int recordState = 0;
	static float touchY = 0.0F;
	static double volumeLevel = 0.0;

	private ImagePagerAdapter emojiAdapter;
	private TextView backButton;
	private ImageView shareWechatButton;
	private ImageView shareTimelineButton;
	private ImageView shareQzoneButton;
	XListView commentListView;
	/**
	 * Created in the field initializer, before onCreate runs, and only attached to commentListView
	 * inside onCreate.
	 */
	TopicDetailAdapter commentAdapter = new TopicDetailAdapter(this);
	private RelativeLayout emojiPanel;
	private DisplayMetrics displayMetrics;
	private ImageView avatarView;
	TextView commentButton;
	private TextView contentView;
	Button voiceInputButton;
	EditText commentEdit;
	private com.tencent.b.b.c.a_2 weixinApi;
	TextView keyboardButton;
	TextView voiceModeButton;
	TextView sendButton;
	TextView followButton;
	TextView distanceView;
	private TextView nicknameView;
	private TextView replyTipView;
	TextView volumeText;
	private TextView voiceTimeView;
	TextView locationView;
	File recordFile;
	SimpleDateFormat dateFormat;
	Thread recordThread;
	String parentCommentId;
	String replyToUserId;
	String replyToNickName;
	Session session;
	/**
	 * Starts null; nothing in this class assigns it afterwards.
	 */
	String pendingText = null;
	private final String haveToUserKey = "haveToUser";
	private final String noToUserKey = "noToUser";
	private final String msgContentKey = "msgcontent";
	private final String replyKey = "reply";
	String authorId;
	private String userId;
	String token;
	String topicId;
	private Commodity topic;
	Catalog topicSummary;
	/**
	 * True only while replying to a particular comment. sendComment then requires parentCommentId
	 * and copies the reply target into the new comment. Both the reply button and the reply tip
	 * set it back to false.
	 */
	Boolean isReplyToComment = false;
	private Boolean isTextContent;
	/**
	 * Returned to the caller as the "followersCount" extra on both exit paths.
	 */
	int followersCount;
	private String shareContent;
	String shareUrl;
	SpannableString blankText = new SpannableString("");
	MyHorizontalScrollView imageScrollView;
	private ViewHolder topicContent;
	private LinearLayout recordLayout;
	private LinearLayout imageLayout;
	private LinearLayout voiceLayout;
	private LinearLayout inputLayout;
	/**
	 * Thumbnail URLs in display order, kept parallel to imageItems.
	 */
	private List<String> imageUrls = new ArrayList<String>();
	/**
	 * Bitmaps held by this screen; onDestroy recycles each one that is non-null and not already
	 * recycled.
	 */
	List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	/**
	 * Comments in display order; sendComment inserts the newest local comment at index 0.
	 */
	List<Commodity> comments = new ArrayList<Commodity>();
	/**
	 * Reused buffer: parseCommentList clears it for every response before handing that page to the
	 * adapter.
	 */
	private List<Commodity> commentCache = new ArrayList<Commodity>();
	com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
	VoiceRecorder downloadHelper;
	Dialog speechDialog;
	private ImageView volumeImage;
	Dialog promptDialog;
	RecordMessageHandler handler;
	VoiceTimerCountDown shareCallback;
	/**
	 * Written by parseCommentList; onLoadMore requests another page only while it is true.
	 */
	boolean hasMoreComments;
	Commodity pendingComment;
	/**
	 * Comment count the topic had when opened, parsed from topic.getCurrency(). Both exit paths
	 * compare it with commentCount to decide which count to report.
	 */
	private int initialCommentCount;
	/**
	 * Starts at 0 and grows by one on every successful sendComment.
	 */
	int commentCount;
	VoicePlayer voicePlayer;
	com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	EmoticonManager textFormatter;

	LinearLayout emojiIndicatorLayout;
	ArrayList emojiGrids;

	/**
	 * One Response per image, holding its index, thumbnail URL and orientUrl, in the same order as
	 * imageUrls.
	 */
	List<Response> imageItems = new ArrayList<Response>();
	/**
	 * All 90 emoji in panel order, filled once by initEmojiPanel. replaceEmojiCodes walks the same
	 * list, so the codes typed into text and the images that replace them come from one table.
	 */
	List<EmojiItem> emojiList = new ArrayList<EmojiItem>();
	private TextView inputToggleButton;
	private ViewPager emojiPager;
	float screenHeight;
	float downY;
	float upY;
	boolean isVoiceMode;
	/**
	 * Returned to the caller as the "visits" extra.
	 */
	int visitCount;
	/**
	 * Comment paging. The constructor sets pageIndex to 1 and pageSize to 25. recentTime holds the
	 * modifyTime of the last comment parsed and is sent with every page after the first.
	 */
	int pageIndex;
	int pageSize;
	long recentTime;
	/**
	 * Code passed to setResult on both exit paths; the constructor sets it to 10.
	 */
	public int resultCode;
	/**
	 * Returned as the "addOrDel" extra; the constructor sets it to 0.
	 */
	int subscribeChange;
	/**
	 * Each page holds 17 emoji plus one backspace cell, 18 cells in all, which 6 columns lay out
	 * as exactly 3 rows.
	 */
	int emojiColumns = 6;
	int emojiPageRows = 3;
	int emojiPageSize = 17;
	/**
	 * The send action compares these two URLs with the current user's stored head image. A match
	 * on either blocks posting and opens the prompt dialog.
	 */
	String defaultFemaleAvatar = "http://www.service.example:8088/images//default_headimg_f.png";
	String defaultMaleAvatar = "http://www.service.example:8088/images//default_headimg_m.png";
	/**
	 * uploadSpeech resets it to 0 before every upload attempt.
	 */
	int recordDuration;
	Runnable delayedTask;
	/**
	 * Passed to every Html.fromHtml call that renders the topic body, so img tags in the converted
	 * text are resolved through it.
	 */
	final Html.ImageGetter htmlImageGetter;
	Context context;

	/**
	 * Runs before onCreate. The timer task and the image getter receive this activity while none
	 * of its views exist yet.
	 */
	public TopicDetailActivity() {
		isTextContent = false;
		visitCount = 0;
		subscribeChange = 0;
		pageIndex = 1;
		pageSize = 25;
		recentTime = 0L;
		resultCode = 10;
		recordDuration = 0;
		delayedTask = new RecordTimerTask2(this);
		htmlImageGetter = new TopicDetailEmojiImageGetter(this);
	}

	/**
	 * Order matters. Views and the emoji panel are set up first, then the session and text
	 * formatter, and only then is the topic read, because decoding the body writes into header
	 * views and uses the formatter. The header inflated from comment_header becomes the first list
	 * header, so it scrolls together with the comments. Setup ends by requesting the topic detail
	 * and attaching the text watcher.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 主题详情的界面
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.topic_detail);
		MyApplication.getInstance().addActivity(this);// 将该活动放入集合当中

		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();// 图片加载器

		// The loading, empty-URI and failure states all show defaulticon, and loaded images are
		// cached both in memory and on disk.
		displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaulticon)
				.showImageForEmptyUri(R.drawable.defaulticon).showImageOnFail(R.drawable.defaulticon).cacheInMemory(true).cacheOnDisk(true).build();

		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		LinearLayout contetTouXiang = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.comment_header, null);// 获取头像和内容

		avatarView = (ImageView) contetTouXiang.findViewById(R.id.avatar);// 获取头像的框
		nicknameView = (TextView) contetTouXiang.findViewById(R.id.nickname);// 获取昵称的框
		distanceView = (TextView) contetTouXiang.findViewById(R.id.distance);// 获取距离的框

		// Follow, comment, share, voice and image views all live inside the list header rather
		// than in the activity layout, so they are looked up on contetTouXiang.
		followButton = (TextView) contetTouXiang.findViewById(R.id.follow);// 关注的那个框
		commentButton = (TextView) contetTouXiang.findViewById(R.id.reply);// 获取评论的那个框
		commentButton.setOnClickListener(this);// 设置了那个评论框的单击事件
		voiceTimeView = (TextView) contetTouXiang.findViewById(R.id.voice_time);// 这里是获取到了那个语音的时间
		locationView = (TextView) contetTouXiang.findViewById(R.id.location);// 获取了该页面的地址
		shareWechatButton = (ImageView) contetTouXiang
				.findViewById(R.id.share_wechat);
		shareTimelineButton = (ImageView) contetTouXiang
				.findViewById(R.id.share_timeline);
		shareQzoneButton = (ImageView) contetTouXiang
				.findViewById(R.id.share_qzone);

		shareWechatButton.setOnClickListener(this);// 微信分享的按钮
		shareTimelineButton.setOnClickListener(this);// 圈子分享按钮
		shareQzoneButton.setOnClickListener(this);// qq空间分享按钮

		contentView = (TextView) contetTouXiang.findViewById(R.id.content);
		voiceLayout = (LinearLayout) contetTouXiang
				.findViewById(R.id.voice_layout);
		imageLayout = (LinearLayout) contetTouXiang// 图片容器
				.findViewById(R.id.image_layout);
		imageScrollView = (MyHorizontalScrollView) contetTouXiang// 图片横向滚动容器
				.findViewById(R.id.image_scroll_view);
		// Looked up on the activity layout, unlike the views above, because the emoji panel and
		// input bar sit outside the list.
		emojiIndicatorLayout = (LinearLayout) findViewById(R.id.emoji_indicator_layout);// 表情分页指示点

		commentEdit = (EditText) findViewById(R.id.comment); // 输入框
		commentEdit.setOnTouchListener(this);

		inputLayout = (LinearLayout) findViewById(R.id.input_layout);// 输入框的布局容器
		sendButton = (TextView) findViewById(R.id.send);// 发送按钮
		sendButton.setOnClickListener(this);
		keyboardButton = (TextView) findViewById(R.id.keyboard);
		keyboardButton.setOnClickListener(this);
		voiceModeButton = (TextView) findViewById(R.id.voice_mode);
		voiceModeButton.setOnClickListener(this);
		voiceInputButton = (Button) findViewById(R.id.voice_input);// 这里是获得那个按住录音的控件
		// Press-and-hold recording is handled by its own listener, not by this class's onTouch.
		voiceInputButton.setOnTouchListener(new TopicDetailVoiceRecordTouchListener(this));

		inputToggleButton = (TextView) findViewById(R.id.input_toggle_button);// 表情开关
		inputToggleButton.setOnClickListener(this);
		emojiPager = (ViewPager) findViewById(R.id.emoji_pager);// 表情分页
		// Keeps the indicator dots built in initEmojiPanel in step with the visible emoji page.
		emojiPager.setOnPageChangeListener(new TopicDetailPageIndicatorListener(this));

		commentListView = (XListView) findViewById(R.id.comments);
		LinearLayout header = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.comment_reply_tip, null);
		replyTipView = (TextView) header.findViewById(R.id.reply_tip);

		replyTipView.setOnClickListener(this);

		// addHeaderView order sets display order: the author and content header comes first, the
		// reply tip row second, and both sit above the adapter rows. Both are added before
		// setAdapter, which older ListView versions require.
		commentListView.addHeaderView(contetTouXiang);// 设置了头像和内容的框，主要在listview上
		commentListView.addHeaderView(header);
		commentListView.setAdapter(commentAdapter);

		emojiPanel = (RelativeLayout) findViewById(R.id.emoji_panel);

		recordLayout = (LinearLayout) findViewById(R.id.record_layout);// 录音的布局容器
		displayMetrics = new DisplayMetrics();
		// screenHeight is taken from the default display in pixels.
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		initEmojiPanel();// 初始化一下表情，包括表情图片和表情的符号

		weixinApi = com.tencent.b.b.c.b_2.a(this, "YOUR_WECHAT_APP_ID");// 注册微信接口
		weixinApi.a("YOUR_WECHAT_APP_ID");

		session = Session.getInstance();
		textFormatter = new EmoticonManager(context);

		// userId and token are captured once here and reused by loadTopicDetail, loadComments and
		// deleteComment, whereas sendComment and the static helpers read the session again on
		// every call.
		userId = session.getCurrentUserId(this);
		token = Session.getToken(this);

		// Precondition: the launching intent must carry a Commodity under "topicmodel" whose
		// currency is an integer string, otherwise the parse on the next line throws.
		topic = (Commodity) getIntent()
				.getSerializableExtra("topicmodel");

		// Commodity fields are reused for topic data: currency holds the comment count, category
		// the author id, description the avatar URL, thumbnail the nickname, name the topic id and
		// brand the encoded body.
		initialCommentCount = Integer.parseInt(topic.getCurrency());
		authorId = topic.getCategory();

		if (!imageLoader.isInited())
			MainActivity.initImageLoader((Context) this);
		imageLoader.displayImage(topic.getDescription(), avatarView,
				displayOptions);
		nicknameView.setText(topic.getThumbnail());
		// On the viewer's own topic the follow button is hidden.
		if (authorId.equals(session.getCurrentUserId(context)))
			followButton.setVisibility(View.GONE);

		followButton.setOnClickListener(new PraiseClickListener(this));

		avatarView.setOnClickListener(new UserFileClickListener2(this, authorId, (byte)0));
		nicknameView.setOnClickListener(new UserFileClickListener2(this, authorId, (byte)0));

		// Month-day hour-minute pattern, for example "03-07 14:05".
		dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		topicId = topic.getName();

		// Only load-more paging is enabled, so onRefresh is not triggered by pulling the list
		// down.
		commentListView.setPullRefreshEnable(false);// 关闭下拉刷新
		commentListView.setPullLoadEnable(true);
		commentListView.setXListViewListener(this, 100);// 设置了一个刷新的监听
		// The body is decoded into a ViewHolder whose key selects one of the branches below:
		// "text", "mix", "image", "multImage" or "record". Any other key leaves only the header
		// shown.
		topicContent = AppUtils.parseMessage(topic.getBrand());// 内容
		String str = topicContent.getKey();

		if (str.equals("text")) {
			isTextContent = true;
			if (topicContent.getTitle() != null) {
				shareContent = topicContent.getTitle().trim();
			}

			contentView.setVisibility(View.VISIBLE);

			contentView.setText(Html.fromHtml(
					textFormatter.convertToHtml(topicContent.getTitle()
							.trim()), htmlImageGetter, null));

		} else if ("mix".equals(topicContent.getKey())) {
			// A mix body's title is a JSON array of parts, each carrying a "type". Only text,
			// multImage and record parts are handled. A later text part overwrites both the shown
			// content and shareContent from an earlier one.
			try {
				JSONArray jsonArray = new JSONArray(topicContent.getTitle());

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj = jsonArray.getJSONObject(i);
					String type = jsonObj.getString("type");
					if ("text".equals(type)) {
						String content = jsonObj.getString("msg");
						content = textFormatter.convertToHtml(content);
						contentView.setVisibility(View.VISIBLE);
						isTextContent = true;
						shareContent = jsonObj.getString("msg");
						contentView.setText(Html.fromHtml(content,
								htmlImageGetter, null));

					} else if ("multImage".equals(type)) {

						JSONArray array;
						imageScrollView.setVisibility(View.VISIBLE);
						try {
							// Each multImage part lists objects with thumbUrl and orientUrl. Each
							// object becomes a 60dp square, center-cropped thumbnail tagged with
							// its position j within that part.
							array = new JSONArray(jsonObj.getString("list"));

							for (int j = 0; j < array.length(); j++) {
								JSONObject object = (JSONObject) array.get(j);
								String thumbUrl = object.getString("thumbUrl");
								String orientUrl = object
										.getString("orientUrl");
								Response response = new Response(i,
										thumbUrl, orientUrl);
								ImageView imageView = new ImageView(this);
								imageView.setScaleType(ScaleType.CENTER_CROP);
								LayoutParams layoutParams = new LayoutParams(
										AppUtils.dpToPx(this, 60.0F),
										AppUtils.dpToPx(this, 60.0F));
								layoutParams.setMargins(1, 1, 4, 1);
								imageView.setLayoutParams(layoutParams);
								imageView.setTag(j);
								imageLayout.addView(imageView);
								imageView.setOnClickListener(new AlbumPhotoClickListener(
										this));
								imageLoader.displayImage(thumbUrl,
										imageView);

								// Thumbnail URLs and Response entries are appended in the same
								// step, so position k in imageUrls and in imageItems always
								// describes the same image.
								imageUrls.add(thumbUrl);
								imageItems.add(response);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if ("record".equals(type)) {
						voiceLayout.setVisibility(View.VISIBLE);
						// The duration is shown followed by two apostrophes, so "12" is displayed
						// as 12''.
						voiceTimeView.setText(jsonObj.getString("time")
								+ "''");
						ImageView voiceImage = (ImageView) recordLayout
								.findViewById(R.id.voice);
						// The player gets the whole part object, and the record layout's tag and
						// click listener both point to that same player.
						voicePlayer = new VoicePlayer(this,
								voiceImage, jsonObj);
						recordLayout.setTag(voicePlayer);
						recordLayout.setOnClickListener(voicePlayer);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (str.equals("image")) {
			// A single image body: getDate supplies the thumbnail URL, getSubtitle the second URL
			// for the Response, and the only entry has index 0.
			imageLayout.setVisibility(View.VISIBLE);
			imageUrls.clear();

			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.CENTER_CROP);
			LayoutParams layoutParams = new LayoutParams(
					AppUtils.dpToPx(this, 60.0F),
					AppUtils.dpToPx(this, 60.0F));
			layoutParams.setMargins(1, 1, 4, 1);
			imageView.setLayoutParams(layoutParams);

			Response response = new Response(0,
					topicContent.getDate(), topicContent.getSubtitle());
			imageView.setOnClickListener(new FirstPhotoClickListener(this));
			imageLoader.displayImage(topicContent.getDate(), imageView);
			imageUrls.add(topicContent.getDate());

			imageLayout.addView(imageView);
			imageItems.add(response);

		} else if (str.equals("multImage")) {

			// A multImage body's title is itself the JSON array. Unlike the mix case, the
			// thumbnails go straight into imageLayout, which is made visible here.
			imageLayout.setVisibility(View.VISIBLE);
			imageUrls.clear();

			try {
				JSONArray array = new JSONArray(topicContent.getTitle());
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					String thumbUrl = object.getString("thumbUrl");
					String orientUrl = object.getString("orientUrl");
					Response response = new Response(i, thumbUrl,
							orientUrl);
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					LayoutParams layoutParams = new LayoutParams(
							AppUtils.dpToPx(this, 60.0F),
							AppUtils.dpToPx(this, 60.0F));
					layoutParams.setMargins(1, 1, 4, 1);
					imageView.setLayoutParams(layoutParams);
					imageView.setTag(i);
					imageView.setOnClickListener(new AlbumThumbClickListener(
							this));
					imageLoader.displayImage(thumbUrl, imageView);
					imageUrls.add(thumbUrl);
					imageLayout.addView(imageView);
					imageItems.add(response);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (str.equals("record")) {
			voiceLayout.setVisibility(View.VISIBLE);
			// A record body keeps its duration in getMessage, shown with the same two-apostrophe
			// suffix.
			voiceTimeView.setText(topicContent.getMessage() + "''");
			ImageView voiceImage = (ImageView) recordLayout
					.findViewById(R.id.voice);
			voicePlayer = new VoicePlayer(this, topicContent, voiceImage);

			recordLayout.setTag(voicePlayer);
			recordLayout.setOnClickListener(voicePlayer);

		}

		// The invite code is requested only while MainActivity.currentUserId is null;
		// TopicDetailInviteCodeCallback handles the reply.
		if (MainActivity.currentUserId == null) {
			Bundle params = new Bundle();
			params.putString("request", "getInviteCode");
			params.putString("userId", userId);
			params.putString("token", token);

			RequestHelper.request("http://www.service.example/api/1.3/getInviteCode", params, false,
					new TopicDetailInviteCodeCallback(this));
		}

		// Requested after the header has been filled from the intent; TopicDetailResponseHandler
		// receives the result.
		loadTopicDetail(token, topicId);

		commentEdit.addTextChangedListener(new CommentTextWatcher(this));
	}

	/**
	 * Custom toast built in code: an icon above white 14sp text on record_bg, centered on screen
	 * for the short duration. It uses the context set in onCreate, so it works only after
	 * onCreate.
	 */
	final void showRecordTooShortToast() {
		Toast mToast = new Toast(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.tt);
		TextView mTv = new TextView(context);
		mTv.setText("时间太短   录音失败");
		mTv.setTextSize(14);
		mTv.setTextColor(Color.WHITE);

		linearLayout.addView(imageView);
		linearLayout.addView(mTv);
		linearLayout.setGravity(Gravity.CENTER);

		linearLayout.setBackgroundResource(R.drawable.record_bg);
		mToast.setView(linearLayout);
		mToast.setGravity(Gravity.CENTER, 0, 0);

		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}

	// 根据音量大小更新音波图片
	final void updateVolumeIcon() {
		// Maps the static volumeLevel onto 14 images whose ranges roughly double. For example, 150
		// shows amp1, 650 falls between 400 and 800 and shows amp3, and anything above 28000 shows
		// amp14. It draws into volumeImage, which exists only once showRecordingDialog has run.
		if (volumeLevel < 200.0) {
			volumeImage.setImageResource(R.drawable.amp1);
		} else if (volumeLevel > 200.0 && volumeLevel < 400) {
			volumeImage.setImageResource(R.drawable.amp2);
		} else if (volumeLevel > 400.0 && volumeLevel < 800) {
			volumeImage.setImageResource(R.drawable.amp3);
		} else if (volumeLevel > 800.0 && volumeLevel < 1600) {
			volumeImage.setImageResource(R.drawable.amp4);
		} else if (volumeLevel > 1600.0 && volumeLevel < 3200) {
			volumeImage.setImageResource(R.drawable.amp5);
		} else if (volumeLevel > 3200.0 && volumeLevel < 5000) {
			volumeImage.setImageResource(R.drawable.amp6);
		} else if (volumeLevel > 5000.0 && volumeLevel < 7000) {
			volumeImage.setImageResource(R.drawable.amp7);
		} else if (volumeLevel > 7000.0 && volumeLevel < 10000) {
			volumeImage.setImageResource(R.drawable.amp8);
		} else if (volumeLevel > 10000.0 && volumeLevel < 14000) {
			volumeImage.setImageResource(R.drawable.amp9);
		} else if (volumeLevel > 14000.0 && volumeLevel < 17000) {
			volumeImage.setImageResource(R.drawable.amp10);
		} else if (volumeLevel > 17000.0 && volumeLevel < 20000) {
			volumeImage.setImageResource(R.drawable.amp11);
		} else if (volumeLevel > 20000.0 && volumeLevel < 24000) {
			volumeImage.setImageResource(R.drawable.amp12);
		} else if (volumeLevel > 24000.0 && volumeLevel < 28000) {
			volumeImage.setImageResource(R.drawable.amp13);
		} else if (volumeLevel > 28000.0) {
			volumeImage.setImageResource(R.drawable.amp14);
		}
	}

	final void showRecordingDialog() {// 录音时显示音量的对话框
		// Each call creates a new full-screen dialog without a title. volumeImage and volumeText
		// are rebound to that dialog, so updateVolumeIcon always draws into the newest one.
		speechDialog = new Dialog(context, R.style.RecordDialogTheme);
		speechDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		speechDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		speechDialog.setContentView(R.layout.record_dialog);
		volumeImage = (ImageView) speechDialog.findViewById(R.id.record_volume);// 录制音波图片
		volumeText = (TextView) speechDialog.findViewById(R.id.record_text);// 录制音波的文本信息
		speechDialog.show();
	}

	// 获取主题详情
	public final void loadTopicDetail(String token, String topicId) {
		// Uses the userId field captured in onCreate together with the token and topicId passed
		// in. The same Bundle shape ("request", ids, token) is used by every request in this
		// class.
		Bundle params = new Bundle();
		params.putString("request", "getTopicDetail");
		params.putString("userId", userId);
		params.putString("topicId", topicId);
		params.putString("token", token);
		RequestHelper.request("http://www.service.example/api/1.3/getTopicDetail", params,
				false, new TopicDetailResponseHandler(this));// 通过网络获取主题详情
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id: back, emoji toggle, send, the keyboard and voice switches, the
		// three share buttons, long-form comment rows and the two reply controls.
		switch (v.getId()) {
		// The result carries visits, the topic id as an int when the topic has a name,
		// followersCount and addOrDel. commentCount is added only when it differs from the count
		// at opening. onKeyDown also reports the count when commentCount is 0.
		case R.id.back: {
			hideKeyboard(commentEdit);
			Intent intent = new Intent();
			intent.putExtra("visits", visitCount);
			if (topic != null && topic.getName() != null) {
				intent.putExtra("topicId",
						Integer.parseInt(topic.getName()));
			}
			if (commentCount != initialCommentCount) {
				intent.putExtra("commentCount", commentCount);
			}
			intent.putExtra("followersCount", followersCount);
			intent.putExtra("addOrDel", subscribeChange);
			setResult(resultCode, intent);
			finish();
			break;
		}
		case R.id.input_toggle_button:
			// When the input layout opens, the keyboard toggle is shown only if the send button is
			// hidden, and both voice controls are hidden.
			if (inputLayout.getVisibility() == View.GONE) {
				hideKeyboard(commentEdit);
				inputLayout.setVisibility(View.VISIBLE);
				commentEdit.setVisibility(View.VISIBLE);

				if (sendButton.getVisibility() == View.VISIBLE) {
					keyboardButton.setVisibility(View.GONE);
				} else {
					keyboardButton.setVisibility(View.VISIBLE);
				}
				voiceInputButton.setVisibility(View.GONE);
				voiceModeButton.setVisibility(View.GONE);
			} else {
				inputLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.send: {
			// The network is checked first, so when offline nothing on screen changes and the
			// typed text stays.
			if (!Session.isNetworkAvailable(this)) {
				AppUtils.showToast(this, "网络无法连接,请检查您的网络设置");
				return;
			}

			InputMethodManager inputManger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManger.hideSoftInputFromWindow(commentEdit.getWindowToken(),
					0);// 隐藏软键盘

			// The reply tip row is shown again whenever a send is attempted.
			if (replyTipView.getVisibility() == View.GONE) {// 显示回复提示
				replyTipView.setVisibility(View.VISIBLE);
			}
			// Text is trimmed, so input made only of whitespace counts as empty and gets the
			// toast.
			String text = commentEdit.getText().toString().trim();
			if (text != null && text.length() > 0) {
				// Reads the preference file "isDefaultHeadimg" under the key current user id +
				// "defaultHeadImg". If the stored value equals either default avatar URL, posting
				// stops here and the text stays in the box.
				String isDefaultHeadimg = getSharedPreferences(
						"isDefaultHeadimg", 0).getString(
						session.getCurrentUserId(context) + "defaultHeadImg", null);
				if (defaultFemaleAvatar.equals(isDefaultHeadimg)
						|| defaultMaleAvatar.equals(isDefaultHeadimg)) {
					showPromptDialog();// 弹出提示对话框
					return;
				}
			} else {
				AppUtils.showToast(this, "提交内容不能为空");
				return;
			}
			// The box is cleared only after every check has passed.
			commentEdit.setText("");// 清空编辑框的内容

			if (emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);// 设置表情面板不可见
			}
			if (inputLayout.getVisibility() == View.VISIBLE) {// 输入框可见了
				inputLayout.setVisibility(View.GONE);
			}
			// The text is wrapped by AppUtils.buildTextMessage first, so the comment's remark and
			// the posted "comment" field both hold the wrapped form.
			sendComment(AppUtils.buildTextMessage(text));
			break;
		}
		// Switches to voice input: hides the text box, the input layout and the keyboard toggle,
		// and shows the voice-mode button and the hold-to-talk button.
		case R.id.keyboard:// 键盘
			hideKeyboard(commentEdit);
			commentEdit.setVisibility(View.GONE);

			inputLayout.setVisibility(View.GONE);
			keyboardButton.setVisibility(View.GONE);
			voiceModeButton.setVisibility(View.VISIBLE);
			voiceInputButton.setVisibility(View.VISIBLE);

			break;
		// Reverse of the keyboard case: shows the text box and the keyboard toggle again and hides
		// both voice controls.
		case R.id.voice_mode:// 语音模式
			voiceInputButton.setVisibility(View.GONE);

			inputLayout.setVisibility(View.GONE);
			commentEdit.setVisibility(View.VISIBLE);
			keyboardButton.setVisibility(View.VISIBLE);
			voiceModeButton.setVisibility(View.GONE);

			break;
		case R.id.share_qzone:
			// Each share first normalises shareContent. The plain chat share passes nothing to
			// ShareManager.
			this.prepareShareText();
			new ShareManager(this).shareToQZone(topicId, shareContent);
			break;
		case R.id.share_timeline:
			this.prepareShareText();
			new ShareManager(this).shareToWechatMoments(topicId, shareContent);
			break;
		case R.id.share_wechat:
			this.prepareShareText();
			new ShareManager(this).shareToWechat();
			break;
		case R.id.comment_unit: {
			// The clicked row's tag must be the Commodity it shows. The confirm listener receives
			// that comment, and the negative button only dismisses the dialog.
			Commodity comment = (Commodity) v.getTag();
			ActionSheetDialog dialog = new ActionSheetDialog(this);
			dialog.setTitle("删除该评论").setMessage("Custom body").setDefaultLayout()
					.setNegativeButton("", new TopicDetailDismissDialogListener(this))
					.setPositiveButton("", new TopicDetailConfirmDeleteListener(this, comment));
			dialog.create().show();
			break;
		}
		case R.id.reply:
			// The reply button keeps parentCommentId while the reply tip clears it; both then
			// toggle the panel for a reply to the topic itself.
			isReplyToComment = false;
			toggleReplyPanel();
			break;
		case R.id.reply_tip:
			parentCommentId = null;
			isReplyToComment = false;
			toggleReplyPanel();
			break;
		default:
			break;
		}
	}

	private void prepareShareText() {
		// A text topic is cut to its first 20 characters, so a 30-character text keeps characters
		// 0 to 19. Repeated calls change nothing more, since the value is already at most 20. Any
		// other topic shares a fixed sentence.
		if (isTextContent) {
			if (shareContent.length() > 20) {
				shareContent = shareContent.substring(0, 20);
			}
		} else {
			shareContent = "我在示例上看到这条美女说很赞...";
		}
		Log.i("flash", "---->" + shareContent);
	}

	final void toggleReplyPanel() {
		// The reply tip's visibility flips on every call.
		if (replyTipView.getVisibility() == View.GONE) {
			replyTipView.setVisibility(View.VISIBLE);
		} else {
			replyTipView.setVisibility(View.GONE);
		}
		commentEdit.setHint("我也评论一下:");
		commentEdit.setFocusable(true);
		// When the emoji panel is open, the panel, the input layout and the soft keyboard are all
		// hidden. Otherwise the panel opens and the edit box takes focus with the keyboard shown.
		if (emojiPanel.getVisibility() == View.VISIBLE) {// 如果表情面板可见，那么就不可见
			inputLayout.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);
			((InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
			commentEdit.setFocusable(true);
		} else {
			emojiPanel.setVisibility(View.VISIBLE);
			commentEdit.setFocusable(true);
			commentEdit.requestFocus();
			((InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(commentEdit, 0);
		}

	}

	public final void showPromptDialog() {
		View promptView = LayoutInflater.from(context).inflate(
				R.layout.sign_prompt_dialog, null);
		// Full-screen dialog inflated from sign_prompt_dialog that closes on an outside tap. Its
		// buttons are wired after show, which works because they belong to promptView.
		promptDialog = new Dialog(context, R.style.dialog_full_screen);
		promptDialog.setContentView(promptView);
		promptDialog.setCanceledOnTouchOutside(true);
		promptDialog.show();
		Button myInfo = (Button) promptView
				.findViewById(R.id.prompt_confirm_btn);
		Button cancel = (Button) promptView
				.findViewById(R.id.prompt_cancel_btn);
		myInfo.setOnClickListener(new TopicDetailOpenMyInfoListener(this));
		cancel.setOnClickListener(new TopicDetailDismissPopupListener(this));
	}

	final void sendComment(String comment) {
		// Optimistic send: a local comment is built from the session, inserted at the top, the
		// adapter is refreshed and commentCount is bumped, all before the request goes out.
		// CommentSuccessCallback handles the reply.
		Commodity tempComment = new Commodity();
		tempComment.setName(this.session.getNickName());
		tempComment.setAddress(this.session.getCurrentUserId(context));
		tempComment.setPhone(this.session.getLoginName());

		if (isReplyToComment) {
			// A reply with no parentCommentId is rejected before anything is added, so the list
			// and commentCount stay unchanged.
			if (parentCommentId == null) {
				Toast.makeText(context, "该评论不存在", Toast.LENGTH_SHORT).show();
				return;
			}
			// The reply target's nickname goes into invoice and its user id into expressNo, the
			// same fields parseCommentList fills from toNickName and toUserId.
			tempComment.setInvoice(replyToNickName);
			tempComment.setExpressNo(replyToUserId);
		}
		// Time in whole seconds as a string, so 5250 ms becomes "5", matching the modifyTime
		// values parsed from the server.
		tempComment.setPayMethod((System.currentTimeMillis() / 1000) + "");
		tempComment.setRemark(comment);
		comments.add(0, tempComment);
		commentAdapter.notifyDataSetChanged();// 对任何引起适配器数据更改的事件做出响应。此事件将导致任何已附加的视图刷新自己。
		commentCount++;
		Bundle params = new Bundle();
		params.putString("request", "newComment");
		params.putString("userId", session.getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		params.putString("topicId", topic.getName() + "");
		// parentId is sent only for a reply that has a parent id.
		if (isReplyToComment && parentCommentId != null) {
			params.putString("parentId", parentCommentId);
		}
		params.putString("comment", comment);
		RequestHelper.request("http://www.service.example/api/1.3/newComment", params, false,
				new CommentSuccessCallback(this));// 发送评论

	}

	@Override
	public void onDestroy() {
		// Bitmaps are recycled after super.onDestroy. VoicePlayer.current is static and shared
		// across screens, so leaving this screen stops any clip that is playing.
		super.onDestroy();
		for (Bitmap bmp : bitmaps) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}

		if (VoicePlayer.current != null)
			VoicePlayer.current.stop();
	}

	@Override
	protected void onPause() {
		// Playback stops before super.onPause runs, so no clip keeps playing once the screen is in
		// the background.
		if (VoicePlayer.current != null)
			VoicePlayer.current.stop();
		super.onPause();
	}

	// 返回键：回传统计数据并关闭页面
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key: the same result as the back button, but when commentCount is 0 the initial
		// count is reported. Returns false for every key, including back after finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("visits", visitCount);
			if (topic != null && topic.getName() != null) {
				intent.putExtra("topicId",
						Integer.parseInt(topic.getName()));
			}
			// For example, with an initial count of 5 and two comments sent, 7 is reported. With
			// nothing sent, commentCount is 0 and 5 is reported. If commentCount is non-zero and
			// equals the initial count, no "commentCount" extra is added.
			if (commentCount != initialCommentCount && commentCount != 0) {
				intent.putExtra("commentCount", commentCount);
			} else if (commentCount == 0) {
				intent.putExtra("commentCount", initialCommentCount);
			}
			intent.putExtra("followersCount", followersCount);
			intent.putExtra("addOrDel", subscribeChange);
			setResult(resultCode, intent);
			finish();
		}
		return false;
	}

	// 表情面板
	private void initEmojiPanel() {
		// Each entry pairs a drawable with the bracketed code typed into text. Their order here
		// sets both the panel layout and the order in which replaceEmojiCodes replaces codes.
		EmojiItem emojiItem = new EmojiItem(R.drawable.e_1, "[微笑]");
		EmojiItem emojiItem2 = new EmojiItem(R.drawable.e_2, "[撇嘴]");
		EmojiItem emojiItem3 = new EmojiItem(R.drawable.e_3, "[色]");
		EmojiItem emojiItem4 = new EmojiItem(R.drawable.e_4, "[发呆]");
		EmojiItem emojiItem5 = new EmojiItem(R.drawable.e_5, "[得意]");
		EmojiItem emojiItem6 = new EmojiItem(R.drawable.e_6, "[流泪]");
		EmojiItem emojiItem7 = new EmojiItem(R.drawable.e_7, "[害羞]");
		EmojiItem emojiItem8 = new EmojiItem(R.drawable.e_8, "[闭嘴]");
		EmojiItem emojiItem9 = new EmojiItem(R.drawable.e_9, "[睡]");
		EmojiItem emojiItem10 = new EmojiItem(R.drawable.e_10, "[大哭]");
		EmojiItem emojiItem11 = new EmojiItem(R.drawable.e_11, "[尴尬]");
		EmojiItem emojiItem12 = new EmojiItem(R.drawable.e_12, "[发怒]");
		EmojiItem emojiItem13 = new EmojiItem(R.drawable.e_13, "[调皮]");
		EmojiItem emojiItem14 = new EmojiItem(R.drawable.e_14, "[呲牙]");
		EmojiItem emojiItem15 = new EmojiItem(R.drawable.e_15, "[惊讶]");
		EmojiItem emojiItem16 = new EmojiItem(R.drawable.e_16, "[难过]");
		EmojiItem emojiItem17 = new EmojiItem(R.drawable.e_17, "[酷]");
		EmojiItem emojiItem18 = new EmojiItem(R.drawable.e_18, "[冷汗]");
		EmojiItem emojiItem19 = new EmojiItem(R.drawable.e_19, "[抓狂]");
		EmojiItem emojiItem20 = new EmojiItem(R.drawable.e_20, "[吐]");
		EmojiItem emojiItem21 = new EmojiItem(R.drawable.e_21, "[偷笑]");
		EmojiItem emojiItem22 = new EmojiItem(R.drawable.e_22, "[可爱]");
		EmojiItem emojiItem23 = new EmojiItem(R.drawable.e_23, "[白眼]");
		EmojiItem emojiItem24 = new EmojiItem(R.drawable.e_24, "[傲慢]");
		EmojiItem emojiItem25 = new EmojiItem(R.drawable.e_25, "[饥饿]");
		EmojiItem emojiItem26 = new EmojiItem(R.drawable.e_26, "[困]");
		EmojiItem emojiItem27 = new EmojiItem(R.drawable.e_27, "[惊恐]");
		EmojiItem emojiItem28 = new EmojiItem(R.drawable.e_28, "[流汗]");
		EmojiItem emojiItem29 = new EmojiItem(R.drawable.e_29, "[憨笑]");
		EmojiItem emojiItem30 = new EmojiItem(R.drawable.e_30, "[大兵]");
		EmojiItem emojiItem31 = new EmojiItem(R.drawable.e_31, "[奋斗]");
		EmojiItem emojiItem32 = new EmojiItem(R.drawable.e_32, "[咒骂]");
		EmojiItem emojiItem33 = new EmojiItem(R.drawable.e_33, "[疑问]");
		EmojiItem emojiItem34 = new EmojiItem(R.drawable.e_34, "[嘘]");
		EmojiItem emojiItem35 = new EmojiItem(R.drawable.e_35, "[晕]");
		EmojiItem emojiItem36 = new EmojiItem(R.drawable.e_36, "[折磨]");
		EmojiItem emojiItem37 = new EmojiItem(R.drawable.e_37, "[衰]");
		EmojiItem emojiItem38 = new EmojiItem(R.drawable.e_38, "[骷髅]");
		EmojiItem emojiItem39 = new EmojiItem(R.drawable.e_39, "[敲打]");
		EmojiItem emojiItem40 = new EmojiItem(R.drawable.e_40, "[再见]");
		EmojiItem emojiItem41 = new EmojiItem(R.drawable.e_41, "[擦汗]");
		EmojiItem emojiItem42 = new EmojiItem(R.drawable.e_42, "[抠鼻]");
		EmojiItem emojiItem43 = new EmojiItem(R.drawable.e_43, "[鼓掌]");
		EmojiItem emojiItem44 = new EmojiItem(R.drawable.e_44, "[糗大了]");
		EmojiItem emojiItem45 = new EmojiItem(R.drawable.e_45, "[坏笑]");
		EmojiItem emojiItem46 = new EmojiItem(R.drawable.e_46, "[左哼哼]");
		EmojiItem emojiItem47 = new EmojiItem(R.drawable.e_47, "[右哼哼]");
		EmojiItem emojiItem48 = new EmojiItem(R.drawable.e_48, "[哈欠]");
		EmojiItem emojiItem49 = new EmojiItem(R.drawable.e_49, "[鄙视]");
		EmojiItem emojiItem50 = new EmojiItem(R.drawable.e_50, "[委屈]");
		EmojiItem emojiItem51 = new EmojiItem(R.drawable.e_51, "[快哭了]");
		EmojiItem emojiItem52 = new EmojiItem(R.drawable.e_52, "[阴险]");
		EmojiItem emojiItem53 = new EmojiItem(R.drawable.e_53, "[亲亲]");
		EmojiItem emojiItem54 = new EmojiItem(R.drawable.e_54, "[吓]");
		EmojiItem emojiItem55 = new EmojiItem(R.drawable.emoji_55, "[可怜]");
		EmojiItem emojiItem56 = new EmojiItem(R.drawable.emoji_56, "[菜刀]");
		EmojiItem emojiItem57 = new EmojiItem(R.drawable.emoji_57, "[西瓜]");
		EmojiItem emojiItem58 = new EmojiItem(R.drawable.emoji_58, "[啤酒]");
		EmojiItem emojiItem59 = new EmojiItem(R.drawable.emoji_59, "[篮球]");
		EmojiItem emojiItem60 = new EmojiItem(R.drawable.emoji_60, "[乒乓]");
		EmojiItem emojiItem61 = new EmojiItem(R.drawable.emoji_61, "[咖啡]");
		EmojiItem emojiItem62 = new EmojiItem(R.drawable.emoji_62, "[饭]");
		EmojiItem emojiItem63 = new EmojiItem(R.drawable.emoji_63, "[猪头]");
		EmojiItem emojiItem64 = new EmojiItem(R.drawable.emoji_64, "[玫瑰]");
		EmojiItem emojiItem65 = new EmojiItem(R.drawable.emoji_65, "[凋谢]");
		EmojiItem emojiItem66 = new EmojiItem(R.drawable.emoji_66, "[示爱]");
		EmojiItem emojiItem67 = new EmojiItem(R.drawable.emoji_67, "[爱心]");
		EmojiItem emojiItem68 = new EmojiItem(R.drawable.emoji_68, "[心碎]");
		EmojiItem emojiItem69 = new EmojiItem(R.drawable.emoji_69, "[蛋糕]");
		EmojiItem emojiItem70 = new EmojiItem(R.drawable.emoji_70, "[闪电]");
		EmojiItem emojiItem71 = new EmojiItem(R.drawable.emoji_71, "[炸弹]");
		EmojiItem emojiItem72 = new EmojiItem(R.drawable.emoji_72, "[刀]");
		EmojiItem emojiItem73 = new EmojiItem(R.drawable.emoji_73, "[足球]");
		EmojiItem emojiItem74 = new EmojiItem(R.drawable.emoji_74, "[瓢虫]");
		EmojiItem emojiItem75 = new EmojiItem(R.drawable.emoji_75, "[便便]");
		EmojiItem emojiItem76 = new EmojiItem(R.drawable.emoji_76, "[月亮]");
		EmojiItem emojiItem77 = new EmojiItem(R.drawable.emoji_77, "[太阳]");
		EmojiItem emojiItem78 = new EmojiItem(R.drawable.emoji_78, "[礼物]");
		EmojiItem emojiItem79 = new EmojiItem(R.drawable.emoji_79, "[拥抱]");
		EmojiItem emojiItem80 = new EmojiItem(R.drawable.emoji_80, "[强]");
		EmojiItem emojiItem81 = new EmojiItem(R.drawable.emoji_81, "[弱]");
		EmojiItem emojiItem82 = new EmojiItem(R.drawable.emoji_82, "[握手]");
		EmojiItem emojiItem83 = new EmojiItem(R.drawable.emoji_83, "[胜利]");
		EmojiItem emojiItem84 = new EmojiItem(R.drawable.emoji_84, "[抱拳]");
		EmojiItem emojiItem85 = new EmojiItem(R.drawable.emoji_85, "[勾引]");
		EmojiItem emojiItem86 = new EmojiItem(R.drawable.emoji_86, "[拳头]");
		EmojiItem emojiItem87 = new EmojiItem(R.drawable.emoji_87, "[差劲]");
		EmojiItem emojiItem88 = new EmojiItem(R.drawable.emoji_88, "[爱你]");
		EmojiItem emojiItem89 = new EmojiItem(R.drawable.emoji_89, "[NO]");
		EmojiItem emojiItem90 = new EmojiItem(R.drawable.emoji_90, "[OK]");
		// List position decides placement: entry n goes to page n / 17, cell n % 17, so index 40
		// lands on page 2, cell 6.
		emojiList.add(emojiItem);
		emojiList.add(emojiItem2);

		emojiList.add(emojiItem3);
		emojiList.add(emojiItem4);
		emojiList.add(emojiItem5);
		emojiList.add(emojiItem6);
		emojiList.add(emojiItem7);
		emojiList.add(emojiItem8);
		emojiList.add(emojiItem9);
		emojiList.add(emojiItem10);
		emojiList.add(emojiItem11);
		emojiList.add(emojiItem12);
		emojiList.add(emojiItem13);
		emojiList.add(emojiItem14);
		emojiList.add(emojiItem15);
		emojiList.add(emojiItem16);
		emojiList.add(emojiItem17);
		emojiList.add(emojiItem18);
		emojiList.add(emojiItem19);
		emojiList.add(emojiItem20);
		emojiList.add(emojiItem21);
		emojiList.add(emojiItem22);
		emojiList.add(emojiItem23);
		emojiList.add(emojiItem24);
		emojiList.add(emojiItem25);
		emojiList.add(emojiItem26);
		emojiList.add(emojiItem27);
		emojiList.add(emojiItem28);
		emojiList.add(emojiItem29);
		emojiList.add(emojiItem30);
		emojiList.add(emojiItem31);
		emojiList.add(emojiItem32);
		emojiList.add(emojiItem33);
		emojiList.add(emojiItem34);
		emojiList.add(emojiItem35);
		emojiList.add(emojiItem36);
		emojiList.add(emojiItem37);
		emojiList.add(emojiItem38);
		emojiList.add(emojiItem39);
		emojiList.add(emojiItem40);
		emojiList.add(emojiItem41);
		emojiList.add(emojiItem42);
		emojiList.add(emojiItem43);
		emojiList.add(emojiItem44);
		emojiList.add(emojiItem45);
		emojiList.add(emojiItem46);
		emojiList.add(emojiItem47);
		emojiList.add(emojiItem48);
		emojiList.add(emojiItem49);
		emojiList.add(emojiItem50);
		emojiList.add(emojiItem51);
		emojiList.add(emojiItem52);
		emojiList.add(emojiItem53);
		emojiList.add(emojiItem54);
		emojiList.add(emojiItem55);
		emojiList.add(emojiItem56);
		emojiList.add(emojiItem57);
		emojiList.add(emojiItem58);
		emojiList.add(emojiItem59);
		emojiList.add(emojiItem60);
		emojiList.add(emojiItem61);
		emojiList.add(emojiItem62);
		emojiList.add(emojiItem63);
		emojiList.add(emojiItem64);
		emojiList.add(emojiItem65);
		emojiList.add(emojiItem66);
		emojiList.add(emojiItem67);
		emojiList.add(emojiItem68);
		emojiList.add(emojiItem69);
		emojiList.add(emojiItem70);
		emojiList.add(emojiItem71);
		emojiList.add(emojiItem72);
		emojiList.add(emojiItem73);
		emojiList.add(emojiItem74);
		emojiList.add(emojiItem75);
		emojiList.add(emojiItem76);
		emojiList.add(emojiItem77);
		emojiList.add(emojiItem78);
		emojiList.add(emojiItem79);
		emojiList.add(emojiItem80);
		emojiList.add(emojiItem81);
		emojiList.add(emojiItem82);
		emojiList.add(emojiItem83);
		emojiList.add(emojiItem84);
		emojiList.add(emojiItem85);
		emojiList.add(emojiItem86);
		emojiList.add(emojiItem87);
		emojiList.add(emojiItem88);
		emojiList.add(emojiItem89);
		emojiList.add(emojiItem90);

		// Pages and indicator dots are built only while emojiAdapter is null, so they are created
		// once. Otherwise the pager simply returns to its first page.
		if (emojiAdapter == null) {
			// 按每页 emojiPageSize 个分页，每页末尾追加一个退格键
			List<EmojiItem> page = null;
			List<List<EmojiItem>> pages = new ArrayList<List<EmojiItem>>();
			for (int i = 0; i < emojiList.size(); i++) {
				// Trace with 90 entries: i = 0 opens page 0, and i = 17, 34, 51, 68 and 85 each
				// close the previous page and open a new one. The last page holds entries 85 to
				// 89, giving 6 pages in all.
				if (i % emojiPageSize == 0) {
					if (page != null) {
						// The backspace sentinel uses resId -1 and closes every page.
						page.add(new EmojiItem(-1, "backSpace"));
						pages.add(page);
					}
					page = new ArrayList<EmojiItem>();
				}

				page.add(emojiList.get(i));

				// The last entry closes the final, possibly partial page. With an empty list no
				// page is built at all.
				if (i >= emojiList.size() - 1) {
					page.add(new EmojiItem(-1, "backSpace"));
					pages.add(page);
				}
			}
			emojiGrids = new ArrayList();
			// Dimension values are truncated to whole pixels by the int cast.
			int padding = (int) this.getResources().getDimension(
					R.dimen.emoji_item_padding);
			int paddingLeft = (int) this.getResources().getDimension(
					R.dimen.emoji_item_padding_left);
			int padding2 = (int) this.getResources().getDimension(
					R.dimen.emoji_padding);
			int margin = (int) this.getResources().getDimension(
					R.dimen.indicator_icon_margin);
			int indicatorIconSize = (int) this.getResources().getDimension(
					R.dimen.indicator_icon_size);
			for (int i = 0; i < pages.size(); i++) {
				page = pages.get(i);
				if (page != null) {
					GridView grid = new GridView(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					grid.setLayoutParams(layoutParams);
					grid.setNumColumns(emojiColumns);
					grid.setGravity(Gravity.CENTER);

					grid.setPadding(padding, paddingLeft, padding, 0);

					grid.setHorizontalSpacing(padding2);
					grid.setVerticalSpacing(padding2);
					IconLabelAdapter adapter = new IconLabelAdapter(this, page);
					grid.setAdapter(adapter);

					grid.setOnItemClickListener(new EmojiClickListener(this,
							grid));

					emojiGrids.add(grid);

					ImageView indicatorIcon = new ImageView(this);
					LayoutParams params = new LayoutParams(indicatorIconSize,
							indicatorIconSize);
					params.leftMargin = margin;
					params.rightMargin = margin;

					indicatorIcon.setLayoutParams(params);
					// The first dot uses the selected style and the rest the unselected one;
					// TopicDetailPageIndicatorListener switches them as pages change.
					if (i == 0)
						indicatorIcon
								.setBackgroundResource(R.drawable.choose_dian);
					else
						indicatorIcon
								.setBackgroundResource(R.drawable.choose_dians);
					emojiIndicatorLayout.addView(indicatorIcon);
				}
			}
			// One pager page per grid, and the adapter is set on the pager in both branches.
			emojiAdapter = new ImagePagerAdapter(emojiGrids);
		} else {
			emojiPager.setCurrentItem(0);
		}

		emojiPager.setAdapter(emojiAdapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only commentEdit is registered with this listener. A touch focuses it, forces the soft
		// keyboard up (flag 2 is SHOW_FORCED) and hides the input layout.
		switch (v.getId()) {
		case R.id.comment: {
			commentEdit.requestFocus();
			((InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(commentEdit, 2);
			inputLayout.setVisibility(View.GONE);
			break;
		}
		}
		// Returning false for the edit box lets it still handle the touch itself, for example
		// placing the cursor; touches on any other view are consumed.
		if (R.id.comment == v.getId()) {
			return false;
		}
		return true;
	}

	// 上传录音文件
	static void uploadSpeech(TopicDetailActivity activity, String path, int duration) {
		// recordDuration is reset before the file check, so it is 0 whether or not the upload
		// starts. A missing file only shows a toast; otherwise the file is uploaded with
		// targetUserId "0" and the duration goes to the callback.
		activity.recordDuration = 0;
		if (!new File(path).exists()) {
			Toast.makeText(activity.getApplicationContext(),
					"录音失败,请稍候再试或重启程序", 500).show();
		} else {
			Bundle params = new Bundle();
			params.putString("request", "uploadSpeechFile");
			params.putString("userId", activity.session.getCurrentUserId(activity));
			params.putString("token", Session.getToken(activity));
			params.putString("targetUserId", "0");
			RequestHelper.requestWithFile("http://www.service.example/api/1.3/uploadSpeechFile", params, path, true,
					new TopicDetailSoundUploadCallback(activity, duration));
		}
	}

	public static String escapeHtml(String str) {
		// Spaces become &nbsp; and newlines become <br/>, so "a b\nc" becomes "a&nbsp;b<br/>c". A
		// null input is returned as null.
		return str != null ? str.replace(" ", "&nbsp;")
				.replace("\n", "<br/>") : str;
	}

	// 将表情符号替换为图片标签
	static String replaceEmojiCodes(TopicDetailActivity activity, String str) {
		// Every emoji code is replaced by an img tag whose src is the drawable's integer resource
		// id. Codes are bracketed, so replacing one does not touch another. A null input returns
		// an empty string.
		if (str != null) {
			for (int i = 0; i < activity.emojiList.size(); i++) {
				str = str.replace(activity.emojiList.get(i).getCode(),
						"<img src=\"" + activity.emojiList.get(i).getResId() + "\" />");
			}
			return str;
		}
		str = "";
		return str;
	}

	final void deleteComment(Commodity comment) {
		// The comment id comes from deliveryTime, which parseCommentList fills from "commentId".
		// DeleteCommentCallback receives the comment object itself.
		Bundle params = new Bundle();
		params.putString("request", "deleteTopicComment");
		params.putString("userId", userId);
		params.putString("token", token);
		params.putString("commentId", comment.getDeliveryTime());
		RequestHelper.request("http://www.service.example/api/1.3/deleteTopicComment",
				params, false, new DeleteCommentCallback(this, comment));
	}

	@Override
	public final void onRefresh() {
		// Restarts at page 1, so loadComments sends no recentTime.
		pageIndex = 1;
		loadComments(pageIndex, pageSize);
	}

	@Override
	public final void onLoadMore() {
		// pageIndex advances before hasMoreComments is checked. With no more comments, the footer
		// is stopped and a toast is shown instead of a request.
		pageIndex++;
		if (hasMoreComments)
			loadComments(pageIndex, pageSize);
		else {
			Toast.makeText(context, "没有更多评论啦！", Toast.LENGTH_SHORT).show();
			commentListView.stopLoadMore();
		}
	}

	private void loadComments(int pageIndex, int pageSize) {
		Bundle params = new Bundle();
		params.putString("request", "getTopicComments");
		params.putString("userId", userId);
		params.putString("token", token);
		params.putString("topicId", topicId);
		params.putString("pageIndex", pageIndex + "");
		params.putString("pageSize", pageSize + "");
		// From the second page on, recentTime (the last parsed modifyTime) is sent along with the
		// page number.
		if (pageIndex != 1)
			params.putString("recentTime", recentTime + "");

		RequestHelper.request("http://www.service.example/api/1.3/getTopicComments", params,
				false, new FlashChatCallback(this));
	}

	/**
	 * Maps each JSON entry onto Commodity fields: nickname, distance, head image, text, author id,
	 * modifyTime and comment id. A null toUserId or toNickName becomes an empty string. An empty
	 * commentList adds nothing and leaves recentTime unchanged.
	 */
	protected final void parseCommentList(JSONObject resultData) {
		JSONArray commentArray;
		try {
			commentArray = resultData.getJSONArray("commentList");
			if (commentCache != null)
				commentCache.clear();
			for (int i = 0; i < commentArray.length(); i++) {
				JSONObject obj = commentArray.getJSONObject(i);
				Commodity item = new Commodity();
				item.setName(obj.getString("commentNickName"));
				item.setOrderId(obj.getString("distance"));
				item.setPhone(obj.getString("headImg"));
				item.setRemark(obj.getString("comment"));
				item.setAddress(obj.getString("commentUserId"));
				item.setPayMethod(obj.getString("modifyTime"));
				item.setDeliveryTime(obj.getString("commentId"));
				if (!obj.isNull("toUserId"))
					item.setExpressNo(obj.getString("toUserId"));
				else
					item.setExpressNo("");
				if (!obj.isNull("toNickName")) {
					item.setInvoice(obj.getString("toNickName"));
				} else {
					item.setInvoice("");
				}
				commentCache.add(item);
				// recentTime is taken from the last row of the page, parsed as a long.
				if (i == (commentArray.length() - 1))
					recentTime = Long.parseLong(item.getPayMethod());
			}
			commentAdapter.addItems(commentCache);
			// For example, with a commentCount of 40 and 25 comments held, hasMoreComments is
			// true; once comments reach 40 it becomes false.
			if (comments.size() < commentCount) {
				hasMoreComments = true;
			} else {
				hasMoreComments = false;
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	// 关注用户
	static void subscribeUser(TopicDetailActivity activity, String subUserId) {
		// Static helper that takes the activity explicitly. It reads the user id and token from
		// the session at call time; TopicDetailPraiseCallback receives the reply.
		Bundle params = new Bundle();
		params.putString("request", "pubSubUser");
		params.putString("userId", activity.session.getCurrentUserId(activity));
		params.putString("token", Session.getToken(activity));
		params.putString("subUserId", subUserId);
		RequestHelper.request("http://www.service.example/api/1.3/pubSubUser", params, false,
				new TopicDetailPraiseCallback(activity));
	}

	// 取消关注用户
	static void cancelSubscribeUser(TopicDetailActivity activity, String subUserId) {
		// Mirror of subscribeUser for the "cancelPubSubUser" request, answered by
		// CancelPraiseCallback.
		Bundle params = new Bundle();
		params.putString("request", "cancelPubSubUser");
		params.putString("userId", activity.session.getCurrentUserId(activity));
		params.putString("token", Session.getToken(activity));
		params.putString("subUserId", subUserId);
		RequestHelper.request("http://www.service.example/api/1.3/cancelPubSubUser", params, false,
				new CancelPraiseCallback(activity));
	}

}
