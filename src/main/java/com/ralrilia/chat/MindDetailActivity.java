/*
 * Shows one anonymous post with its text, images or voice clip, and lets the user praise it,
 * delete it if it is their own, and read, add and delete comments. onCreate reads the post from
 * the launching Intent, builds two list headers (the post and a reply bar), fills them from the
 * post's JSON body, then calls requestDetail; the comment list pages in more through onLoadMore
 * and parseComments. Input is one bottom bar that switches between typing, the emoticon pager
 * built by initEmoticons, and a hold-to-record button whose dialog and volume image are driven by
 * the record helpers. Server calls go through RequestHelper with callback objects that receive
 * this activity and act on its package-visible fields.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.IconLabelAdapter;
import com.cx.ralrilia.adapter.ImagePagerAdapter;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.ui.VoiceRecorder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.ActionSheetDialog;
import com.cx.ralrilia.view.MyHorizontalScrollView;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, touch and list listener, so onClick, onTouch and onLoadMore each
 * switch on the view or event that arrives rather than using one listener per widget.
 */
public class MindDetailActivity extends ActivitySupport implements View.OnClickListener,
		View.OnTouchListener, GroupEventListener  , XListViewListener{

	private ImageView deleteTopicButton;
	TextView backButton;
	LinearLayout pageIndicatorLayout;
	/**
	 * Filled in onCreate from the default display; only its height in pixels is read, into
	 * screenHeight.
	 */
	private DisplayMetrics displayMetrics;

	EditText commentInput;
	Button sendButton;

	private RelativeLayout inputBar;
	private LinearLayout emoticonPanel;

	TextView emoticonSwitchButton;
	TextView switchToVoiceButton;
	TextView switchToTextButton;
	private TextView replyHint;

	/**
	 * Holds the voice recorder helper; nothing in this class assigns it, so any code that reads it
	 * must set it first.
	 */
	VoiceRecorder shareHelper;
	Dialog recordDialog;
	private ImageView volumeImage;
	Thread recordThread;
	TextView recordTipText;

	Dialog deleteDialog;
	RelativeLayout headerLayout;
	ImageView authorAvatar;
	TextView postTimeText;
	TextView anonymousNameText;
	TextView contentText;
	ImageView praiseButton;
	TextView praiseCountText;
	ImageView praiseIcon;
	TextView textBodyView;
	LinearLayout voiceBodyView;
	LinearLayout imageBodyView;
	MyHorizontalScrollView imageScrollView;

	XListView commentListView;

	/**
	 * Per-user session state; every request reads the current user id and token from it.
	 */
	Session userSession;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;

	EmoticonManager emojiParser;

	/**
	 * Server id of the post being shown, copied from mindModel.getAdId() in onCreate and sent with
	 * every detail, comment, praise and load-more request.
	 */
	String topicId;

	private ViewPager emoticonPager;
	/**
	 * The GridView pages handed to the emoticon ViewPager, one per page list built in
	 * initEmoticons.
	 */
	ArrayList emoticonPages;
	int emoticonColumns = 6;
	int emoticonRows = 3;
	/**
	 * Emoticons per page: 6 columns times 3 rows gives 18 cells, and one cell on each page is kept
	 * for the backspace entry, leaving 17.
	 */
	int emoticonPerPage = 17;
	private List emoticonList;

	/**
	 * Bitmaps listed here are recycled in onDestroy; the list must not hold anything still on
	 * screen by then.
	 */
	List bitmapCache = new ArrayList();

	MessageListAdapter commentListAdapter;
	/**
	 * Compared with totalCommentCount in parseComments to decide whether onLoadMore may fetch
	 * another page.
	 */
	List loadedComments;
	/**
	 * Scratch list that parseComments clears and refills for each page before passing it to the
	 * adapter.
	 */
	private List commentItems;
	/**
	 * 1-based comment page number; onLoadMore raises it before building its request, so the first
	 * extra page asked for is page 2.
	 */
	int commentPageIndex = 1;
	int commentPageSize = 25;
	/**
	 * Set by parseComments from the last comment in a page and sent as recentTime with the next
	 * page request.
	 */
	long recentCommentTime = 0;

	public int loadMoreThreshold = 10;

	float screenHeight = 0f;
	float touchDownY = 0f;
	float touchLastY = 0f;
	private Advertisement mindModel;
	/**
	 * Reply target state: replyParentId goes out as parentId only when isReplyToComment is also
	 * true; the praise button and reply count both clear it so a new comment goes to the post
	 * itself.
	 */
	boolean isReplying = false;

	private final String KEY_HAVE_TO_USER = "haveToUser";
	private final String KEY_NO_TO_USER = "noToUser";
	private final String KEY_MSG_CONTENT = "msgcontent";
	private final String KEY_REPLY = "reply";

	Commodity currentComment;
	SpannableString emptySpannable = new SpannableString("");
	String replyParentId;
	Boolean isReplyToComment = false;
	boolean isMyMind = false;
	/**
	 * If the user's stored avatar path equals either of these two defaults, the send button opens
	 * showDeleteDialog instead of sending the comment.
	 */
	String defaultFemaleAvatarUrl = "http://www.app-server.example:8088/images//default_headimg_f.png";
	String defaultMaleAvatarUrl = "http://www.app-server.example:8088/images//default_headimg_m.png";
	VoicePlayer voicePlayer;

	/**
	 * Set by parseComments; when false, onLoadMore sends no request and stops the list's loading
	 * footer.
	 */
	boolean hasMoreComments;
	int totalCommentCount;
	/**
	 * praiseState below, read by onKeyDown, is sent back to the caller as isPraised, with "0" when
	 * it was never set.
	 */
	String lastCommentState;
	String lastPraiseState;
	LinearLayout commentsContainer;
	RelativeLayout praiseContainer;
	LinearLayout replyContainer;
	ImageView avatarImage;
	Context context;

	/**
	 * Built from this activity when the instance is created; no method in this class posts or runs
	 * it.
	 */
	Runnable commentRefreshTask = new MindDetailProgressTask(this);

	/**
	 * Recreates the lists and adapter and restates the grid sizes, so they exist before onCreate
	 * uses them.
	 */
	public MindDetailActivity() {
		bitmapCache = new ArrayList();
		commentListAdapter = new MessageListAdapter(this);
		loadedComments = new ArrayList();
		commentItems = new ArrayList();
		emoticonColumns = 6;
		emoticonRows = 3;
		emoticonPerPage = 17;
		emoticonList = new ArrayList();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a Context for dialogs, toasts and session lookups made from listener classes
		// that only hold the activity.
		context = this;

		setContentView(R.layout.activity_chat_detail);

		userSession = Session.getInstance();
		emojiParser = new EmoticonManager(context);

		displayMetrics = new DisplayMetrics();

		MindDetailActivity.this.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		screenHeight = (float) displayMetrics.heightPixels;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.defaulticon).showImageForEmptyUri(R.drawable.defaulticon).showImageOnFail(R.drawable.defaulticon).cacheInMemory(true).cacheOnDisk(true).build();

		backButton = (TextView) this.findViewById(R.id.tv_back);
		// Back arrow ends the screen through a listener that gets this activity, so it can pass a
		// result like the hardware back key in onKeyDown.
		backButton.setOnClickListener(new FinishWithResultListener(this));

		pageIndicatorLayout = (LinearLayout) this
				.findViewById(R.id.ll_page_indicator);

		commentInput = (EditText) this.findViewById(R.id.et_sendmessage);
		commentInput.setOnTouchListener(this);

		emoticonPanel = (LinearLayout) findViewById(R.id.ll_emoticons);

		emoticonSwitchButton = (TextView) findViewById(R.id.btn_send_comment);
		emoticonSwitchButton.setOnClickListener(this);

		switchToVoiceButton = (TextView) findViewById(R.id.chat_btn_voice);
		switchToVoiceButton.setOnClickListener(this);

		switchToTextButton = (TextView) findViewById(R.id.chat_btn_text);
		switchToTextButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.chat_btn_send);
		// The send button records voice on touch rather than sending on click; typed comments go
		// through btn_send_comment instead.
		sendButton.setOnTouchListener(new VoiceRecordTouchListener(this));

		// emoticonToggle is declared further down the class; Java allows the assignment here
		// because fields are class-wide.
		emoticonToggle = (TextView) this.findViewById(R.id.chat_btn_emoticon);
		emoticonToggle.setOnClickListener(this);

		emoticonPager = (ViewPager) findViewById(R.id.chat_emoticon_pager);
		emoticonPager
				.setOnPageChangeListener(new IndicatorPageChangeListener(this));

		// Both headers are inflated with no parent and added to the XListView, so they scroll with
		// the comments and sit above adapter rows; list positions therefore count these two
		// headers first.
		LinearLayout topicHeader = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.fragment_topic_header_layout, null);
		headerLayout = (RelativeLayout) topicHeader
				.findViewById(R.id.rl_roomheader);
		authorAvatar = (ImageView) topicHeader
				.findViewById(R.id.iv_userhead);
		postTimeText = (TextView) topicHeader.findViewById(R.id.tv_posttime);
		deleteTopicButton = (ImageView) topicHeader
				.findViewById(R.id.iv_delete_topic);
		anonymousNameText = (TextView) topicHeader
				.findViewById(R.id.tv_anonymous_name);
		contentText = (TextView) topicHeader.findViewById(R.id.tv_post_content);
		praiseButton = (ImageView) topicHeader
				.findViewById(R.id.iv_btn_praise);
		praiseCountText = (TextView) topicHeader
				.findViewById(R.id.tv_praisecount);
		praiseIcon = (ImageView) topicHeader
				.findViewById(R.id.iv_home_praise);
		praiseIcon.setOnClickListener(this);
		textBodyView = (TextView) topicHeader.findViewById(R.id.tv_textbody);
		voiceBodyView = (LinearLayout) topicHeader
				.findViewById(R.id.ll_voicebody);
		imageBodyView = (LinearLayout) topicHeader
				.findViewById(R.id.ll_imagebody);
		imageScrollView = (MyHorizontalScrollView) topicHeader
				.findViewById(R.id.hsv_msg_images);

		LinearLayout replyHeader = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.reply_layout, null);
		replyHint = (TextView) replyHeader
				.findViewById(R.id.tv_replycount);
		replyHint.setOnClickListener(this);

		praiseButton.setOnClickListener(this);

		inputBar = (RelativeLayout) this.findViewById(R.id.rl_bottom);

		commentListView = (XListView) this.findViewById(R.id.list);
		// 101 is passed as the listener id; pull-to-refresh is off and only load-more is on, so
		// onRefresh is empty and paging runs through onLoadMore.
		commentListView.setXListViewListener(this, 101);
		commentListView.setPullRefreshEnable(false);
		commentListView.setPullLoadEnable(true);
		commentListView.addHeaderView(topicHeader);
		commentListView.addHeaderView(replyHeader);

		commentListView.setAdapter(commentListAdapter);
		commentsContainer = (LinearLayout) topicHeader.findViewById(R.id.ll_imagepraise);
		praiseContainer = (RelativeLayout) topicHeader.findViewById(R.id.rl_praisecount);
		replyContainer = (LinearLayout) topicHeader.findViewById(R.id.ll_reply_container);
		avatarImage =(ImageView) topicHeader.findViewById(R.id.iv_emoji);

		// Must run after pageIndicatorLayout and emoticonPager are found, since it adds indicator
		// dots and sets the pager adapter.
		initEmoticons();

		// 获取上个页面传递过来的心事信息
		mindModel = (Advertisement) getIntent().getSerializableExtra(
				"mindModel");
		isMyMind = getIntent().getBooleanExtra("isMyMind", false);
		topicId = mindModel.getAdId();

		// Only the author gets the delete icon, with the post id stored as a tag under its own
		// view id for onClick to read; other users see the name from getRegion when one is given.
		if (isMyMind) {
			deleteTopicButton.setVisibility(View.VISIBLE);
			deleteTopicButton.setTag(R.id.iv_delete_topic,
					mindModel.getAdId());
			deleteTopicButton.setOnClickListener(this);
		} else if (mindModel.getRegion() != null) { // 不是我的心事

			anonymousNameText.setVisibility(View.VISIBLE);
			anonymousNameText.setText(mindModel.getRegion());
		}

		contentText.setText(mindModel.getLinkUrl());
		imageLoader.displayImage(mindModel
				.getAuthor(), authorAvatar, imageOptions);
		// getExpireTime is treated as whole seconds and multiplied by 1000L for Date; the long
		// literal keeps the product from overflowing an int.
		postTimeText.setText(DateUtils.formatRelativeTimeShort(new Date(
				mindModel.getExpireTime() * 1000L)));
		// getTitle is looked up as a drawable name in this package; if no such drawable exists
		// getIdentifier returns 0, and setBackgroundResource(0) leaves the header with no
		// background.
		headerLayout.setBackgroundResource(getResources().getIdentifier(
				mindModel.getTitle(), "drawable", "com.ralrilia.chat"));
		praiseCountText.setText(mindModel.getImageUrl());

		// The parsed body is a JSON array of parts, each with a "type" of text, multImage or
		// record; unknown types are skipped, and a post may show several kinds at once.
		String topic = AppUtils.parseMessage(mindModel.getContent()).getBody();

		Catalog imagesUrl = new Catalog();
		List imageUrls = new ArrayList();
		List imageInfos = new ArrayList();
		try {
			JSONArray topicBodies = new JSONArray(topic);
			for (int i = 0; i < topicBodies.length(); i++) {
				JSONObject jsonObject = topicBodies.getJSONObject(i);
				String type = jsonObject.getString("type");
				if ("text".equals(type)) {
					textBodyView.setVisibility(View.VISIBLE);
					
					// The message is HTML-escaped before emoticon codes are replaced, so markup
					// typed in the message shows as literal characters when Html.fromHtml parses
					// the result, and htmlImageGetter supplies any images it names.
					String replacedText = emojiParser.replaceEmoticons(TextUtils
							.htmlEncode(jsonObject.getString("msg")));
					
					textBodyView.setText(Html.fromHtml(replacedText,htmlImageGetter,null));
				} else if ("multImage".equals(type)) {
					imageScrollView.setVisibility(View.VISIBLE);
					try {
						JSONArray imageList = new JSONArray(
								jsonObject.getString("list"));

						// Each image entry needs thumbUrl and orientUrl; the thumbnail is shown
						// and both are kept in imageInfos for the click listener.
						for (int j = 0; j < imageList.length(); j++) {
							JSONObject jsonObject_images = (JSONObject) imageList
									.get(j);

							String name = jsonObject_images
									.getString("thumbUrl");
							String bigName = jsonObject_images
									.getString("orientUrl");
							// Response receives i, the index of this part in the body array, not
							// j, the image's position in its list.
							Response info = new Response(i, name,
									bigName);

							ImageView imageView = new ImageView(this);
							imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
							android.widget.LinearLayout.LayoutParams layoutParams = null;
							// A single image is shown large at 180dp square; two or more shrink to
							// 80dp squares so they fit the horizontal scroller.
							if (imageList.length() == 1) {
								layoutParams = new android.widget.LinearLayout.LayoutParams(
										AppUtils.dpToPx(this, 180.0F),
										AppUtils.dpToPx(this, 180.0F));
							} else {
								layoutParams = new android.widget.LinearLayout.LayoutParams(
										AppUtils.dpToPx(this, 80.0F),
										AppUtils.dpToPx(this, 80.0F));
							}

							layoutParams.setMargins(1, 1, 4, 1);

							imageView.setLayoutParams(layoutParams);
							// The tag is the image's index in this list, so the shared click
							// listener can tell which image was tapped; imageInfos is filled in
							// the same order, so index j there matches.
							imageView.setTag(Integer.valueOf(j));
							imageBodyView.addView(imageView);
							// Every image gets a listener holding the same imageInfos list, which
							// keeps growing as this loop runs, so by the time of a tap it holds
							// all images of the post.
							imageView.setOnClickListener(new MindDetailPicClickListener(
									this, imagesUrl, imageInfos));
							imageLoader.displayImage(name, imageView);

							imageUrls.add(name);

							imageInfos.add(info);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else if ("record".equals(type)) {
					voiceBodyView.setVisibility(View.VISIBLE);

					TextView secondsText = (TextView) voiceBodyView
							.findViewById(R.id.tv_voice_second);
					// Shows the clip length from "time" followed by two single quotes, e.g. "12''"
					// for a time of 12.
					secondsText
							.setText(new StringBuilder().append(
									jsonObject.getString("time")).append("''")
									.toString());

					ImageView voiceIcon = (ImageView) voiceBodyView
							.findViewById(R.id.iv_voice_play);

					// The VoicePlayer is both the view's tag and its click listener; if a post had
					// two record parts, the field keeps only the last.
					voicePlayer = new VoicePlayer(this, voiceIcon, jsonObject);

					voiceBodyView.setTag(voicePlayer);
					voiceBodyView.setOnClickListener(voicePlayer);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Detail is requested only after the header is built from the Intent data, so the callback
		// can update views that already exist.
		requestDetail();

		commentInput.addTextChangedListener(new InputWatcher(this));
	}

	@Override
	protected void onResume() {
		// The touch listener on the image/praise area is set on every resume, not just once in
		// onCreate.
		commentsContainer.setOnTouchListener(new ScrollInterceptTouchListener(
				this));
		super.onResume();
	}

	/**
	 * Opens a bottom sheet from dialog_delete_stranger_recorder_items; onClick shows it when the
	 * user still has a default avatar, with its two buttons bound to the listeners below.
	 */
	public final void showDeleteDialog() {
		View delete_dialog_view = LayoutInflater.from(context).inflate(
				R.layout.dialog_delete_stranger_recorder_items, null);
		deleteDialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		deleteDialog.setContentView(delete_dialog_view);
		deleteDialog.setCanceledOnTouchOutside(true);
		deleteDialog.show();

		Button button1 = (Button) delete_dialog_view
				.findViewById(R.id.btn_delete_stranger_item);
		Button button2 = (Button) delete_dialog_view
				.findViewById(R.id.btn_cancel_delete);
		button1.setOnClickListener(new MyInfoMenuClickListener(this));
		button2.setOnClickListener(new MindDetailPopupDismissClickListener(this));

	}

	// 上传录好的语音文件
	void uploadSpeech(String filePath, int seconds) {
		// The recorded length counter is reset before the file check, so it starts at 0 again
		// whether or not the upload goes ahead.
		recordedSeconds = 0;
		if (!new File(filePath).exists()) {
			Toast.makeText(getApplicationContext(), "录音失败,请稍候再试或重启程序",
					Toast.LENGTH_SHORT).show();
		} else {
			// Same user id and token as the other calls, plus a fixed targetUserId of "0"; the
			// clip length travels to the callback, not in the request.
			Bundle params = new Bundle();
			params.putString("request", "uploadSpeechFile");
			params.putString("userId", userSession.getCurrentUserId(this));
			params.putString("token", userSession.getToken(this));
			params.putString("targetUserId", "0");
			RequestHelper.requestWithFile(
					"https://www.app-server.example/flashchat/1.3/uploadSpeechFile",
					params, filePath, true, new UploadSoundCallback(this, seconds));
		}
	}

	/**
	 * Static, so it is shared by all instances; updateVolumeImage reads the latest value set by
	 * the recording code.
	 */
	static double micAmplitude = 0.0D; // 声音大小
	static int TYPE_TEXT = 1;
	static int TYPE_IMAGE = 0;
	static int TYPE_RECORD = 1;
	static int TYPE_PRAISE = 2;
	static int STATE_IDLE = 0;

	static float touchStartY = 0.0F;

	static int recordLimitSeconds = 60;

	/**
	 * Maps the current mic amplitude to one of fourteen volume images, louder bands giving higher
	 * numbers; e.g. 1000 falls in 800 to 1600 and shows amp4. volumeImage is only set by
	 * showRecordDialog, so that dialog must be shown before this is called.
	 */
	final void updateVolumeImage() {
		if (micAmplitude < 200) {
			volumeImage.setImageResource(R.drawable.amp1);
		}

		else if ((micAmplitude > 200) && (micAmplitude < 400)) {
			volumeImage.setImageResource(R.drawable.amp2);
		}

		else if ((micAmplitude > 400) && (micAmplitude < 800)) {
			volumeImage.setImageResource(R.drawable.amp3);

		}

		else if ((micAmplitude > 800) && (micAmplitude < 1600)) {
			volumeImage.setImageResource(R.drawable.amp4);

		}

		else if ((micAmplitude > 1600) && (micAmplitude < 3200)) {
			volumeImage.setImageResource(R.drawable.amp5);

		}

		else if ((micAmplitude > 3200) && (micAmplitude < 5000)) {
			volumeImage.setImageResource(R.drawable.amp6);

		}

		else if ((micAmplitude > 5000) && (micAmplitude < 7000)) {
			volumeImage.setImageResource(R.drawable.amp7);

		} else if ((micAmplitude > 7000) && (micAmplitude < 10000)) {
			volumeImage.setImageResource(R.drawable.amp8);

		} else if ((micAmplitude > 10000) && (micAmplitude < 14000)) {
			volumeImage.setImageResource(R.drawable.amp9);

		} else if ((micAmplitude > 14000) && (micAmplitude < 17000)) {
			volumeImage.setImageResource(R.drawable.amp10);

		} else if ((micAmplitude > 17000) && (micAmplitude < 20000)) {
			volumeImage.setImageResource(R.drawable.amp11);

		} else if ((micAmplitude > 20000) && (micAmplitude < 24000)) {
			volumeImage.setImageResource(R.drawable.amp12);

		} else if ((micAmplitude > 24000) && (micAmplitude < 28000)) {
			volumeImage.setImageResource(R.drawable.amp13);

		} else if (micAmplitude > 28000) {
			volumeImage.setImageResource(R.drawable.amp14);

		}

	}

	/**
	 * Builds a custom centred toast with an icon above white 14sp text (-1 is opaque white) saying
	 * the recording was too short.
	 */
	final void showRecordTooShortToast() {

		Toast toast = new Toast(context);

		LinearLayout toastLayout = new LinearLayout(context);

		toastLayout.setOrientation(LinearLayout.VERTICAL);
		toastLayout.setPadding(20, 20, 20, 20);

		ImageView toastImage = new ImageView(context);
		toastImage
				.setImageResource(R.drawable.ic_action_not_important);
		TextView toastText = new TextView(context);

		toastText.setText("时间太短   录音失败");

		toastText.setTextSize(14);

		toastText.setTextColor(-1);
		toastLayout.addView(toastImage);
		toastLayout.addView(toastText);
		toastLayout.setGravity(Gravity.CENTER);
		toastLayout
				.setBackgroundResource(R.drawable.recorder_toast_bg);

		toast.setView(toastLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

	File recordFile;

	int recordedSeconds = 0;

	RecordCountdownTimer commentAdapter;

	/**
	 * Fullscreen, title-less hint window shown while recording; it assigns volumeImage and
	 * recordTipText, which the volume and tip updates write to.
	 */
	final void showRecordDialog() {

		recordDialog = new Dialog(context,
				R.style.customized_record_dialog_style);

		recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		recordDialog.setContentView(R.layout.voice_rcd_hint_window);

		volumeImage = (ImageView) recordDialog
				.findViewById(R.id.rcd_hint_anim);
		recordTipText = (TextView) recordDialog.findViewById(R.id.rcd_hint_text);

		recordDialog.show();

	}
	
	/**
	 * Fetches the full post data for topicId; the result is handled by TopicDetailCallback with
	 * this activity.
	 */
	final void requestDetail() {
		Bundle params = new Bundle();
		params.putString("request", "getFeelingsDetail");
		params.putString("userId", userSession.getCurrentUserId(context));
		params.putString("topicId", topicId);
		params.putString("token", userSession.getToken(context));	
		RequestHelper
				.request(
						"https://www.app-server.example/flashchat/1.3/getFeelingsDetail",
						params, false, new TopicDetailCallback(this));

	}

	@Override
	protected void onPause() {
		// VoicePlayer.current is a static player shared by all screens; stopping it here keeps a
		// clip from playing on after the screen goes to the background.
		if (VoicePlayer.current != null) {
			VoicePlayer.current.stop();
		}

		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Null entries and bitmaps already recycled are skipped, so an entry listed twice is
		// recycled only once.
		Iterator localIterator = bitmapCache.iterator();
		while (localIterator.hasNext()) {
			Bitmap bm = (Bitmap) localIterator.next();
			if ((bm != null) && (!bm.isRecycled())) {
				bm.recycle();
			}
		}
		super.onDestroy();
	}

	/**
	 * Each call flips both the reply hint and the input bar: a visible bar is hidden with its
	 * emoticon panel and keyboard, a hidden bar is shown, focused and the keyboard raised.
	 */
	final void toggleReplyInput() {

		if (replyHint.getVisibility() == View.GONE) {
			replyHint.setVisibility(View.VISIBLE);
		} else {
			replyHint.setVisibility(View.GONE);
		}
		commentInput.setHint("我也评论一下:");

		commentInput.setFocusable(true);
		if (inputBar.getVisibility() == View.VISIBLE) {

			emoticonPanel.setVisibility(View.GONE);
			inputBar.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);

			commentInput.setFocusable(true);

		} else {

			inputBar.setVisibility(View.VISIBLE);
			commentInput.setFocusable(true);
			commentInput.requestFocus();
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.showSoftInput(commentInput, 0);

		}
	}

	/**
	 * Builds 90 emoticons in fixed order, each with a drawable and the bracketed code that
	 * replaceEmoticons turns back into images.
	 */
	private void initEmoticons() {
		EmojiItem e1 = new EmojiItem(R.drawable.f_static_000, "[微笑]");
		EmojiItem e2 = new EmojiItem(R.drawable.f_static_001, "[撇嘴]");
		EmojiItem e3 = new EmojiItem(R.drawable.f_static_002, "[色]");
		EmojiItem e4 = new EmojiItem(R.drawable.f_static_003, "[发呆]");
		EmojiItem e5 = new EmojiItem(R.drawable.f_static_004, "[得意]");

		EmojiItem e6 = new EmojiItem(R.drawable.f_static_005, "[流泪]");
		EmojiItem e7 = new EmojiItem(R.drawable.f_static_006, "[害羞]");
		EmojiItem e8 = new EmojiItem(R.drawable.f_static_007, "[闭嘴]");
		EmojiItem e9 = new EmojiItem(R.drawable.f_static_008, "[睡]");
		EmojiItem e10 = new EmojiItem(R.drawable.f_static_009, "[大哭]");

		EmojiItem e11 = new EmojiItem(R.drawable.f_static_010, "[尴尬]");
		EmojiItem e12 = new EmojiItem(R.drawable.f_static_011, "[发怒]");
		EmojiItem e13 = new EmojiItem(R.drawable.f_static_012, "[调皮]");
		EmojiItem e14 = new EmojiItem(R.drawable.f_static_013, "[呲牙]");
		EmojiItem e15 = new EmojiItem(R.drawable.f_static_014, "[惊讶]");

		EmojiItem e16 = new EmojiItem(R.drawable.f_static_015, "[难过]");
		EmojiItem e17 = new EmojiItem(R.drawable.f_static_016, "[酷]");
		EmojiItem e18 = new EmojiItem(R.drawable.f_static_017, "[冷汗]");
		EmojiItem e19 = new EmojiItem(R.drawable.f_static_018, "[抓狂]");
		EmojiItem e20 = new EmojiItem(R.drawable.f_static_019, "[吐]");

		EmojiItem e21 = new EmojiItem(R.drawable.f_static_020, "[偷笑]");
		EmojiItem e22 = new EmojiItem(R.drawable.f_static_021, "[可爱]");
		EmojiItem e23 = new EmojiItem(R.drawable.f_static_022, "[白眼]");
		EmojiItem e24 = new EmojiItem(R.drawable.f_static_023, "[傲慢]");
		EmojiItem e25 = new EmojiItem(R.drawable.f_static_024, "[饥饿]");

		EmojiItem e26 = new EmojiItem(R.drawable.f_static_025, "[困]");
		EmojiItem e27 = new EmojiItem(R.drawable.f_static_026, "[惊恐]");
		EmojiItem e28 = new EmojiItem(R.drawable.f_static_027, "[流汗]");
		EmojiItem e29 = new EmojiItem(R.drawable.f_static_028, "[憨笑]");
		EmojiItem e30 = new EmojiItem(R.drawable.f_static_029, "[大兵]");

		EmojiItem e31 = new EmojiItem(R.drawable.f_static_030, "[奋斗]");
		EmojiItem e32 = new EmojiItem(R.drawable.f_static_031, "[咒骂]");
		EmojiItem e33 = new EmojiItem(R.drawable.f_static_032, "[疑问]");
		EmojiItem e34 = new EmojiItem(R.drawable.f_static_033, "[嘘]");
		EmojiItem e35 = new EmojiItem(R.drawable.f_static_034, "[晕]");
		EmojiItem e36 = new EmojiItem(R.drawable.f_static_035, "[折磨]");
		EmojiItem e37 = new EmojiItem(R.drawable.f_static_036, "[衰]");
		EmojiItem e38 = new EmojiItem(R.drawable.f_static_037, "[骷髅]");
		EmojiItem e39 = new EmojiItem(R.drawable.f_static_038, "[敲打]");
		EmojiItem e40 = new EmojiItem(R.drawable.f_static_039, "[再见]");

		EmojiItem e41 = new EmojiItem(R.drawable.f_static_040, "[擦汗]");

		EmojiItem e42 = new EmojiItem(R.drawable.f_static_041, "[抠鼻]");

		EmojiItem e43 = new EmojiItem(R.drawable.f_static_042, "[鼓掌]");

		EmojiItem e44 = new EmojiItem(R.drawable.f_static_043, "[糗大了]");

		EmojiItem e45 = new EmojiItem(R.drawable.f_static_044, "[坏笑]");

		EmojiItem e46 = new EmojiItem(R.drawable.f_static_045, "[左哼哼]");

		EmojiItem e47 = new EmojiItem(R.drawable.f_static_046, "[右哼哼]");

		EmojiItem e48 = new EmojiItem(R.drawable.f_static_047, "[哈欠]");

		EmojiItem e49 = new EmojiItem(R.drawable.f_static_048, "[鄙视]");

		EmojiItem e50 = new EmojiItem(R.drawable.f_static_049, "[委屈]");

		EmojiItem e51 = new EmojiItem(R.drawable.f_static_050, "[快哭了]");

		EmojiItem e52 = new EmojiItem(R.drawable.f_static_051, "[阴险]");

		EmojiItem e53 = new EmojiItem(R.drawable.f_static_052, "[亲亲]");

		EmojiItem e54 = new EmojiItem(R.drawable.f_static_053, "[吓]");

		EmojiItem e55 = new EmojiItem(R.drawable.f_static_054, "[可怜]");

		EmojiItem e56 = new EmojiItem(R.drawable.f_static_055, "[菜刀]");

		EmojiItem e57 = new EmojiItem(R.drawable.f_static_056, "[西瓜]");

		EmojiItem e58 = new EmojiItem(R.drawable.f_static_057, "[啤酒]");

		EmojiItem e59 = new EmojiItem(R.drawable.f_static_058, "[篮球]");

		EmojiItem e60 = new EmojiItem(R.drawable.f_static_059, "[乒乓]");

		EmojiItem e61 = new EmojiItem(R.drawable.f_static_060, "[咖啡]");

		EmojiItem e62 = new EmojiItem(R.drawable.f_static_061, "[饭]");

		EmojiItem e63 = new EmojiItem(R.drawable.f_static_062, "[猪头]");

		EmojiItem e64 = new EmojiItem(R.drawable.f_static_063, "[玫瑰]");

		EmojiItem e65 = new EmojiItem(R.drawable.f_static_064, "[凋谢]");

		EmojiItem e66 = new EmojiItem(R.drawable.f_static_065, "[示爱]");

		EmojiItem e67 = new EmojiItem(R.drawable.f_static_066, "[爱心]");

		EmojiItem e68 = new EmojiItem(R.drawable.f_static_067, "[心碎]");

		EmojiItem e69 = new EmojiItem(R.drawable.f_static_068, "[蛋糕]");

		EmojiItem e70 = new EmojiItem(R.drawable.f_static_069, "[闪电]");

		EmojiItem e71 = new EmojiItem(R.drawable.f_static_070, "[炸弹]");

		EmojiItem e72 = new EmojiItem(R.drawable.f_static_071, "[刀]");

		EmojiItem e73 = new EmojiItem(R.drawable.f_static_072, "[足球]");

		EmojiItem e74 = new EmojiItem(R.drawable.f_static_073, "[瓢虫]");

		EmojiItem e75 = new EmojiItem(R.drawable.f_static_074, "[便便]");

		EmojiItem e76 = new EmojiItem(R.drawable.f_static_075, "[月亮]");

		EmojiItem e77 = new EmojiItem(R.drawable.f_static_076, "[太阳]");

		EmojiItem e78 = new EmojiItem(R.drawable.f_static_077, "[礼物]");

		EmojiItem e79 = new EmojiItem(R.drawable.f_static_078, "[拥抱]");

		EmojiItem e80 = new EmojiItem(R.drawable.f_static_079, "[强]");

		EmojiItem e81 = new EmojiItem(R.drawable.f_static_080, "[弱]");
		EmojiItem e82 = new EmojiItem(R.drawable.f_static_081, "[握手]");
		EmojiItem e83 = new EmojiItem(R.drawable.f_static_082, "[胜利]");
		EmojiItem e84 = new EmojiItem(R.drawable.f_static_083, "[抱拳]");
		EmojiItem e85 = new EmojiItem(R.drawable.f_static_084, "[勾引]");
		EmojiItem e86 = new EmojiItem(R.drawable.f_static_085, "[拳头]");
		EmojiItem e87 = new EmojiItem(R.drawable.f_static_086, "[差劲]");
		EmojiItem e88 = new EmojiItem(R.drawable.f_static_087, "[爱你]");
		EmojiItem e89 = new EmojiItem(R.drawable.f_static_088, "[NO]");
		EmojiItem e90 = new EmojiItem(R.drawable.f_static_089, "[OK]");

		this.emoticonList.add(e1);
		this.emoticonList.add(e2);
		this.emoticonList.add(e3);
		this.emoticonList.add(e4);
		this.emoticonList.add(e5);
		this.emoticonList.add(e6);
		this.emoticonList.add(e7);
		this.emoticonList.add(e8);
		this.emoticonList.add(e9);
		this.emoticonList.add(e10);
		this.emoticonList.add(e11);
		this.emoticonList.add(e12);
		this.emoticonList.add(e13);
		this.emoticonList.add(e14);
		this.emoticonList.add(e15);
		this.emoticonList.add(e16);
		this.emoticonList.add(e17);
		this.emoticonList.add(e18);
		this.emoticonList.add(e19);
		this.emoticonList.add(e20);
		this.emoticonList.add(e21);
		this.emoticonList.add(e22);
		this.emoticonList.add(e23);
		this.emoticonList.add(e24);
		this.emoticonList.add(e25);
		this.emoticonList.add(e26);
		this.emoticonList.add(e27);
		this.emoticonList.add(e28);
		this.emoticonList.add(e29);
		this.emoticonList.add(e30);
		this.emoticonList.add(e31);
		this.emoticonList.add(e32);
		this.emoticonList.add(e33);
		this.emoticonList.add(e34);
		this.emoticonList.add(e35);
		this.emoticonList.add(e36);
		this.emoticonList.add(e37);
		this.emoticonList.add(e38);
		this.emoticonList.add(e39);
		this.emoticonList.add(e40);
		this.emoticonList.add(e41);
		this.emoticonList.add(e42);
		this.emoticonList.add(e43);
		this.emoticonList.add(e44);
		this.emoticonList.add(e45);
		this.emoticonList.add(e46);
		this.emoticonList.add(e47);
		this.emoticonList.add(e48);
		this.emoticonList.add(e49);
		this.emoticonList.add(e50);
		this.emoticonList.add(e51);
		this.emoticonList.add(e52);
		this.emoticonList.add(e53);
		this.emoticonList.add(e54);
		this.emoticonList.add(e55);
		this.emoticonList.add(e56);
		this.emoticonList.add(e57);
		this.emoticonList.add(e58);
		this.emoticonList.add(e59);
		this.emoticonList.add(e60);
		this.emoticonList.add(e61);
		this.emoticonList.add(e62);
		this.emoticonList.add(e63);
		this.emoticonList.add(e64);
		this.emoticonList.add(e65);
		this.emoticonList.add(e66);
		this.emoticonList.add(e67);
		this.emoticonList.add(e68);
		this.emoticonList.add(e69);
		this.emoticonList.add(e70);
		this.emoticonList.add(e71);
		this.emoticonList.add(e72);
		this.emoticonList.add(e73);
		this.emoticonList.add(e74);
		this.emoticonList.add(e75);
		this.emoticonList.add(e76);
		this.emoticonList.add(e77);
		this.emoticonList.add(e78);
		this.emoticonList.add(e79);
		this.emoticonList.add(e80);
		this.emoticonList.add(e81);
		this.emoticonList.add(e82);
		this.emoticonList.add(e83);
		this.emoticonList.add(e84);
		this.emoticonList.add(e85);
		this.emoticonList.add(e86);
		this.emoticonList.add(e87);
		this.emoticonList.add(e88);
		this.emoticonList.add(e89);
		this.emoticonList.add(e90);
		// emoticonAdapter is null on the first call, so pages are built then; a later call would
		// only go back to the first page and set the same adapter again.
		if (this.emoticonAdapter == null) {
			List pages = null;

			pages = new ArrayList();
			List pageList = null;

			// Splits the list into pages of emoticonPerPage and ends each page with a backspace
			// entry (image id -1). With 90 items and 17 per page: indices 0-16, 17-33, 34-50,
			// 51-67 and 68-84 fill five pages, 85-89 the sixth, which gets 5 emoticons plus
			// backspace.
			for (int i = 0; i < this.emoticonList.size(); i++) {
				// Reaching a multiple of 17 closes the previous page before starting a new one;
				// the null check keeps index 0 from closing a page that does not exist.
				if (i % this.emoticonPerPage == 0) {
					if (pageList != null) {
						pageList.add(new EmojiItem(-1, "backSpace"));
						pages.add(pageList);
					}
					pageList = new ArrayList();
				}
				pageList.add((EmojiItem) this.emoticonList.get(i));
				// The last item closes the final page even when it is only partly full.
				if (i >= this.emoticonList.size() - 1) {
					pageList.add(new EmojiItem(-1, "backSpace"));
					pages.add(pageList);
				}
			}

			this.emoticonPages = new ArrayList();
			int gridPadding = (int) getResources().getDimension(
					R.dimen.emoticon_gridview_padding);

			int gridPaddingTop = (int) getResources().getDimension(
					R.dimen.emoticon_gridview_padding_top);
			int itemSpacing = (int) getResources().getDimension(
					R.dimen.emoticon_gridview_item_spacing);

			int indicatorMarginLeft = (int) getResources().getDimension(
					R.dimen.emoticon_page_indicator_margin_left);

			int indicatorSize = (int) getResources().getDimension(
					R.dimen.emoticon_page_indicator_size);

			int pageCount = pages.size();
			// One GridView and one indicator dot are made per page, in order, so dot i matches
			// pager page i; with 90 emoticons that is 6 of each.
			for (int i = 0; i < pageCount; i++) {
				List emoticonModels = (List) pages.get(i);
				if (emoticonModels == null) {
					continue;
				}
				GridView emoticonGrid = new GridView(this);

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				emoticonGrid.setLayoutParams(layoutParams);

				emoticonGrid.setNumColumns(this.emoticonColumns);
				emoticonGrid.setGravity(Gravity.CENTER);
				emoticonGrid.setPadding(gridPadding, gridPaddingTop,
						gridPadding, 0);
				emoticonGrid.setHorizontalSpacing(itemSpacing);
				emoticonGrid.setVerticalSpacing(itemSpacing);

				emoticonGrid.setAdapter(new IconLabelAdapter(this,
						emoticonModels));
				// Each grid's click listener gets its own grid, so it can read the tapped item
				// from that page's adapter.
				emoticonGrid
						.setOnItemClickListener(new MindDetailEmojiItemClickListener(
								this, emoticonGrid));
				this.emoticonPages.add(emoticonGrid);

				ImageView indicatorView = new ImageView(this);
				LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(
						indicatorSize, indicatorSize);
				indicatorLayoutParams.leftMargin = indicatorMarginLeft;
				indicatorLayoutParams.rightMargin = indicatorMarginLeft;
				indicatorView.setLayoutParams(indicatorLayoutParams);
				// The first dot starts as focused because the pager opens on page 0;
				// IndicatorPageChangeListener is the one that moves the focus later.
				if (i == 0) {
					indicatorView
							.setBackgroundResource(R.drawable.focused_point);
				} else {
					indicatorView
							.setBackgroundResource(R.drawable.default_point);
				}
				this.pageIndicatorLayout.addView(indicatorView);
			}

			this.emoticonAdapter = new ImagePagerAdapter(this.emoticonPages);

		} else {
			this.emoticonPager.setCurrentItem(0);
		}
		this.emoticonPager.setAdapter(this.emoticonAdapter);
	}

	private TextView emoticonToggle;
	private ImagePagerAdapter emoticonAdapter;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The post id comes from the tag set in onCreate, which exists only when isMyMind was
		// true.
		case R.id.iv_delete_topic:
			String topicId = (String) view.getTag(R.id.iv_delete_topic);
			showDeleteConfirm(null, topicId);
			break;
		case R.id.iv_delete_chat_items:
		case R.id.praise_icon:
			// Expects the tapped view's tag to be the Commodity for that comment; the post id is
			// passed as null so the delete goes to the comment.
			Commodity deleteComment = (Commodity) view.getTag();
			showDeleteConfirm(deleteComment, null);
			break;
		case R.id.iv_btn_praise:
			replyParentId = null;
			isReplyToComment = false;
			toggleReplyInput();
			break;
		case R.id.tv_replycount:
			replyParentId = null;
			isReplyToComment = false;
			toggleReplyInput();
			break;
		case R.id.iv_home_praise:
			// Praises the whole post; PraiseCallback gets the tapped view so it can update it.
			String circleId = this.topicId;
			Bundle local3 = new Bundle();
			local3.putString("request", "praiseFeeling");
			local3.putString("userId", userSession.getCurrentUserId(this));
			local3.putString("token", userSession.getToken(this));
			local3.putString("topicId", circleId);
			RequestHelper.request(
					"https://www.app-server.example/flashchat/1.3/praiseFeeling",
					local3, false, new PraiseCallback(this, view));

			break;
		case R.id.chat_btn_text:
			// Text mode: hides the record button and emoticon panel and shows the text box with
			// the switch-to-voice button.
			sendButton.setVisibility(View.GONE);
			emoticonPanel.setVisibility(View.GONE);
			commentInput.setVisibility(View.VISIBLE);
			switchToVoiceButton.setVisibility(View.VISIBLE);
			switchToTextButton.setVisibility(View.GONE);
			break;
		case R.id.chat_btn_voice:
			// Voice mode: hides the keyboard and text box and shows the hold-to-record button.
			this.hideKeyboard(commentInput);
			commentInput.setVisibility(View.GONE);
			emoticonPanel.setVisibility(View.GONE);

			switchToVoiceButton.setVisibility(View.GONE);
			switchToTextButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			break;
		case R.id.chat_btn_emoticon:
			// Opening the panel hides the keyboard first so the two don't stack; whether the voice
			// switch shows depends on emoticonSwitchButton's visibility. A second tap only hides
			// the panel.
			if (emoticonPanel.getVisibility() == View.GONE) {
				this.hideKeyboard(commentInput);
				emoticonPanel.setVisibility(View.VISIBLE);
				commentInput.setVisibility(View.VISIBLE);
				if (emoticonSwitchButton.getVisibility() == View.VISIBLE) {
					switchToVoiceButton.setVisibility(View.GONE);
				} else {
					switchToVoiceButton.setVisibility(View.VISIBLE);
				}
				sendButton.setVisibility(View.GONE);
				switchToTextButton.setVisibility(View.GONE);
			} else {
				emoticonPanel.setVisibility(View.GONE);
			}
			break;

		case R.id.btn_send_comment:
			// Checks the network before anything else, so an offline tap leaves the typed text in
			// place.
			if (!userSession.isNetworkAvailable(this)) {
				AppUtils.showToast(this, "网络无法连接,请检查您的网络设置");
				return;
			}
			// The stored avatar path is keyed by user id plus "defaultHeadImg"; with no entry the
			// result is null, which matches neither default, so the comment is sent.
			String headImgPath = getSharedPreferences(
					"isDefaultHeadimg", 0).getString(
					userSession.getCurrentUserId(context) + "defaultHeadImg", null);
			if (defaultFemaleAvatarUrl.equals(headImgPath)
					|| defaultMaleAvatarUrl.equals(headImgPath)) {
				showDeleteDialog();
			} else {
				// 发评论
				this.hideKeyboard(commentInput);
				if (replyHint.getVisibility() == View.GONE) {
					replyHint.setVisibility(View.VISIBLE);
				}
				// Text is trimmed first, so input of only spaces counts as empty and is refused;
				// the box is cleared only after this check passes.
				String content = commentInput.getText().toString().trim();
				if (content == null || content.length() == 0) {
					AppUtils.showToast(this, "提交内容不能为空");
					return;
				}
				commentInput.setText("");
				if (inputBar.getVisibility() == View.VISIBLE) {
					inputBar.setVisibility(View.GONE);
				}
				if (emoticonPanel.getVisibility() == View.VISIBLE) {
					emoticonPanel.setVisibility(View.GONE);
				}

				// Wraps the text in the app's message format before sending; reply state set
				// earlier decides whether it goes out as a reply.
				sendComment(AppUtils.buildTextMessage(content));
			}
			break;
		default:
			break;
		}
	}

	String praiseState = null;

	/**
	 * Exactly one argument is expected to be non-null: a comment to delete it, otherwise the post
	 * id; the title follows that choice and the positive button passes both on to
	 * DeleteCommentClickListener.
	 */
	private void showDeleteConfirm(final Commodity comment, final String topicId) {

		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this);
		actionSheetDialog
				.setTitle(comment != null ? "删除该评论" : "删除本篇匿名心事")
				.setMessage("Custom body")
				.setDefaultLayout()
				.setNegativeButton("",
						new MindDetailDismissClickListener(
								this))
				.setPositiveButton("",
						new DeleteCommentClickListener(this, comment,
								topicId));
		actionSheetDialog.create().show();

	}

	/**
	 * A non-null comment picks the comment-delete endpoint and sends the comment's getDeliveryTime
	 * value as commentId; otherwise the post endpoint with topicId is used. DeleteTopicCallback
	 * gets the comment, null for a post.
	 */
	final void requestDelete(Commodity comment, String topicId) {
		Bundle params = new Bundle();
		String requestUrl = null;
		if (comment != null) {
			requestUrl = "https://www.app-server.example/flashchat/1.3/deleteFeelingComment";
			params.putString("commentId", comment.getDeliveryTime());
		} else {
			params.putString("topicId", topicId);
			requestUrl ="https://www.app-server.example/flashchat/1.3/deleteFeeling";
		}
		params.putString("userId", userSession.getCurrentUserId(context));
		params.putString("token", userSession.getToken(context));	
		RequestHelper
				.request(
						requestUrl,
						params, false, new DeleteTopicCallback(this,
								comment));

	}

	/**
	 * parentId is sent only when both isReplyToComment is true and replyParentId is set; otherwise
	 * the comment goes to the post itself.
	 */
	void sendComment(String message) {
		Bundle params = new Bundle();
		params.putString("request", "newComment");
		params.putString("userId", userSession.getCurrentUserId(this));
		params.putString("token", userSession.getToken(this));
		params.putString("topicId", topicId);
		if (isReplyToComment && replyParentId != null) {
			params.putString("parentId", replyParentId);
		}
		params.putString("comment", message);
		RequestHelper
				.request(
						"https://www.app-server.example/flashchat/1.3/newFeelingComment",
						params, false, new CommentCallback(this));

	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (view.getId()) {
		// Touching the text box closes the emoticon panel and raises the keyboard.
		case R.id.et_sendmessage:
			commentInput.requestFocus();
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.showSoftInput(commentInput, 2);
			emoticonPanel.setVisibility(View.GONE);
			break;
		}

		// Returns false for the text box so its own touch handling (focus, cursor) still runs;
		// touches on other views that use this listener are consumed.
		return R.id.et_sendmessage != view.getId();

	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {

		// The page number rises before the check, so a call with hasMoreComments false still
		// advances it.
		commentPageIndex++;

		if (hasMoreComments) {

			Bundle params = new Bundle();
			params.putString("request", "getFeelingComments");

			params.putString("userId", userSession.getCurrentUserId(context));
			params.putString("token", userSession.getToken(context));	
			params.putString("topicId", topicId);

			// Page numbers go out as decimal strings; with the start value of 1, the first call
			// sends pageIndex 2, pageSize 25 and the recentTime of the last comment seen.
			params.putString("pageIndex", new StringBuilder().append(
					commentPageIndex).toString());
			params.putString("pageSize", new StringBuilder().append(
					commentPageSize).toString());
			if (commentPageIndex != 1) {
				params.putString("recentTime", new StringBuilder().append(
						recentCommentTime).toString());
			}

			RequestHelper.request(
					"https://www.app-server.example/flashchat/1.3/getFeelingComments",
					params, false, new RefreshCallback(this));

		} else {
			// With no more pages the footer's loading state is stopped here, since no callback
			// will arrive to do it.
			Toast.makeText(context, "没有更多评论啦！", Toast.LENGTH_SHORT)
					.show();
			commentListView.stopLoadMore();

		}

	}

	protected final void parseComments(JSONObject json) {

		try {
			// The page must have a "commentList" array; if it is missing the catch below leaves
			// the list and hasMoreComments unchanged.
			JSONArray jArray = json.getJSONArray("commentList");

			if(this.commentItems != null)
			{
				this.commentItems.clear();
			}
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject obj = jArray.getJSONObject(i);

				String toUserId = null;
				String toNickName = null;
				if (!obj.isNull("toUserId")) {
					toUserId = obj.getString("toUserId");
				}
				if (!obj.isNull("toNickName")) {
					toNickName = obj.getString("toNickName");
				}
				Commodity message = null;
				// A comment with a commentNickName is from a named user; if it also names
				// toAnonymousUserId it is a reply to the anonymous author, so the target becomes
				// that id with the author's label.
				if(!obj.isNull("commentNickName")){
					if(!obj.isNull("toAnonymousUserId")){
						toUserId = obj.getString("toAnonymousUserId");
						toNickName = "楼主";
					}
					
					message = new Commodity("0", obj
							.getString("commentNickName"), obj
							.getString("headImg"), obj.getString("commentUserId"),
							obj.getString("comment"), obj
									.getString("modifyTime"), obj
									.getString("commentId"),
									toUserId,  toNickName);
				}else{

					// No nickname means the anonymous author wrote it: shown with the author label
					// and anonymous avatar. Here has() is used, so a toAnonymousUserId key present
					// with a null value still sets the target label.
					if(obj.has("toAnonymousUserId")){
						toNickName = "楼主";
					}
					message = new Commodity("0", "楼主", obj.getString("anonymousHeadImg"), obj.getString("anonymousUserId"), 
							obj.getString("comment"), obj.getString("modifyTime"),obj.getString("commentId"),toUserId,
							 toNickName);
				}
				
				commentItems.add(message);
				// Only the last comment of the page sets recentCommentTime, parsed as a long from
				// its getPayMethod value; a non-numeric value throws NumberFormatException, which
				// the JSONException catch does not handle.
				if(i == jArray.length() - 1)
				{
					recentCommentTime = Long.parseLong(message.getPayMethod());
				}

			}
			// The adapter gets the whole page at once, after all comments have parsed.
			commentListAdapter.addItems(commentItems);
			// hasMoreComments is true exactly when loadedComments holds fewer entries than
			// totalCommentCount; onLoadMore reads it before requesting the next page.
			if (loadedComments.size() < totalCommentCount) {
				hasMoreComments = true;
			} else {
				hasMoreComments = false;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Resolves images named in the post's HTML text; declared as a field so onCreate's
	 * Html.fromHtml call can use it.
	 */
	final Html.ImageGetter htmlImageGetter = new MindDetailEmojiImageGetter(this);


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the post's current state to the caller: isPraised ("0" if never set), the
		// praise count as shown on screen, the comment total and the post id, all as strings.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent data = new Intent();
			if(praiseState == null){
				data.putExtra("isPraised", "0");
			}else{
				data.putExtra("isPraised", praiseState);
			}
			data.putExtra("praiseCount", this.praiseCountText.getText().toString());
			data.putExtra("commentCount", totalCommentCount + "");
			data.putExtra("topicId", topicId);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
		
		// Every key, back included, returns false; back is finished above, other keys get no
		// handling here.
		return false;
	}


}
