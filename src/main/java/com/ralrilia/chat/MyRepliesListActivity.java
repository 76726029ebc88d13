/*
 * Shows the signed-in user's reply list, fetched page by page with the getMyAtList request, above
 * a compose bar where the user can type text, pick emojis from a paged grid, or hold a button to
 * record voice. onCreate binds the views and the shared image loader, then requests page 1 and
 * builds the emoji pager, in that order. Further pages load through the list footer while hasMore
 * is true, and later pages carry recentTime. A text reply goes out through postComment with the
 * topicId and parentId fields, and a recorded file goes through uploadVoice. Each network call
 * hands a callback object that holds this activity.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.IconLabelAdapter;
import com.cx.ralrilia.adapter.ImagePagerAdapter;
import com.cx.ralrilia.audio.VoicePlayer;
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.GetModifyInfoService;
import com.cx.ralrilia.ui.VoiceRecorder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.util.MediaHandler;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyRepliesListActivity extends ActivitySupport
		implements View.OnClickListener, View.OnTouchListener, GroupEventListener, XListViewListener {
	/**
	 * Set to the newest activity in onCreate and never cleared here, so it can point at a finished
	 * activity.
	 */
	private static MyRepliesListActivity instance = null;// 当前实例
	private TextView backButton;// 标题栏返回按钮
	XListView replyListView;// 回复列表
	MyRepliesAdapter emojiHelper;

	EditText commentInput;// 文本输入框（用户输入的回复信息）
	TextView sendButton;// 发送按钮
	TextView keyboardSwitchButton;// 切换到录音
	private LinearLayout inputPanel;// 表情div
	private LinearLayout toolbarLayout;// 文本框底部栏（表情 键盘切换等）
	TextView voiceSwitchButton;// 切换到键盘
	Button recordButton;// 录音按钮
	private TextView toggleInputButton;// 表情开关按钮-"+"号
	LinearLayout attachmentBar;// 表情附件区
	private ViewPager emojiPager;// 表情翻页widget
	LinearLayout pageIndicatorLayout;// 翻页指示点Layout
	private ImagePagerAdapter emojiAdapter;// 图片翻页adapter
	private ArrayList emojiViews;// 表情view list
	Thread recordThread;// 录音线程
	File recordFile;// 录制文件
	private com.galranex.recorder.VoiceEncoder audioEngine;// 录音引擎
	/**
	 * Six columns with 17 emojis plus one backspace cell gives 18 cells per page, which is three
	 * full rows of six.
	 */
	int emojiColumns = 6;// 表情列数
	int emojisPerPage = 17;// 每页表情个数（用于翻页）
	List bitmapCache = new ArrayList();// 图形缓存
	private List emojiList = new ArrayList();// 表情列表
	private TextView headerTitle;// 顶部文本标题
	ReplyCountdownTimer recorderHelper;// 录音帮助类
	static int unusedCounter = 0;
	/**
	 * The recorder state constants below are plain ints; stateIdle and stateDefault share the
	 * value 0.
	 */
	private boolean isRecording = false;// 录音机忙时为true正在录音，空闲时为false
	static int maxRecordSeconds = 60;// 最大可录秒数
	static int recordModeVoice = 1;// 录音模式
	static int stateIdle = 0;// 录音机-空闲状态
	String topicId;// 话题ID
	String parentId;// 被回复的回复信息ID
	static int stateRecording = 1;// 录音机-录音时状态
	static int stateSending = 2;// 录音机-提交状态
	static int stateDefault = 0;// 录音机-默认状态
	Session sessionManager;// 本地会话帮助类
	ImageLoader chatService;// 图形绘制服务
	Dialog recordDialog;// 录音操作时音量变化弹窗
	DisplayImageOptions imageOptions;// 图像绘制选项
	MediaHandler mediaHandler;
	private String pendingText = null;// 输入框中用户输入的文本信息
	private DisplayMetrics displayMetrics;// 屏幕尺寸数据
	String audioPath;// 录音文件地址
	float screenHeight = 0;// 屏幕显示高度
	float touchStartY = 0;// 手指点下屏幕时的Y坐标
	float touchDeltaY = 0;// 手指离开屏幕时的Y坐标与touchStartY坐标的差值
	boolean isCancelled = false;// 录音是否取消
	/**
	 * Static, so the value is shared across every instance of this activity.
	 */
	static float volumeLevel = 0;// 音量大小
	private long recordStartTime = 0;// 录音开始时间
	VoicePlayer speechPlayer;// 播放器
	EmoticonManager expressionParser;// 表情文本转换
	File cacheFile;// 缓存文件
	private MediaPlayer mediaPlayer;// 媒体播放器
	VoiceRecorder voiceRecorder;

	ArrayList dataList;// 当页回复列表数据信息
	ArrayList pendingList;// 备选回复列表数据
	TextView recordingStatusText;// 录音操作时音量变化弹窗中的文本
	private ImageView volumeIcon;// 音量icon
	/**
	 * These paging fields are only read or changed by loadReplies, refreshReplies and onLoadMore
	 * in this class.
	 */
	boolean autoRefresh = true;// 下拉刷新时为true
	boolean hasMore = false;// 翻页标记-是否有更多数据
	int pageIndex = 1;// 当前页码
	int pageSize = 10;// 每页记录数
	/**
	 * Sent to the server only for pages after the first, so later pages line up with the first
	 * load.
	 */
	long recentTime = 0;// 此时刻以下的数据已加载
	/**
	 * Static; updateVolumeIcon maps this value onto one of fourteen volume images.
	 */
	static double amplitude = 0;// 声音振幅
	int uploadState = 0;// 上传文件状态
	/**
	 * Built during field initialisation, so it already holds a reference to this activity before
	 * onCreate runs.
	 */
	Runnable hideRecordRunnable = new RecordTimerTask(this);// 录音（掌控时间的）线程

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myreplieslist);
		MyApplication.getInstance().addActivity(this);// 应用管理类
		// The image loader must be initialised before chatService and imageOptions are used below,
		// so it is set up here if that has not happened yet.
		if (ImageLoader.getInstance() != null) {
			if (!ImageLoader.getInstance().isInited()) {
				MainActivity.initImageLoader(activity);
				Log.e("chatService初始化", "图形绘制判断");
			}
		}
		backButton = (TextView) findViewById(R.id.btn_reply_list_back);
		backButton.setOnClickListener(this);

		replyListView = (XListView) findViewById(R.id.lv_all_replys_list);// 显示回复信息列表

		commentInput = (EditText) findViewById(R.id.et_reply_editNewMsg);// 用户输入文本框
		commentInput.setOnTouchListener(this);
		toggleInputButton = (TextView) findViewById(R.id.toggle_input_button);
		toggleInputButton.setOnClickListener(this);
		inputPanel = (LinearLayout) findViewById(R.id.input_panel);
		sendButton = (TextView) findViewById(R.id.btn_reply_editSends);
		sendButton.setOnClickListener(this);
		keyboardSwitchButton = (TextView) findViewById(R.id.toggle_keyboard_button);
		keyboardSwitchButton.setOnClickListener(this);
		voiceSwitchButton = (TextView) findViewById(R.id.toggle_voice_recorder_button);
		voiceSwitchButton.setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.btn_attchment_recorder_voice);
		// Press, slide and release on the record button are handled by this listener, which
		// receives the activity itself.
		recordButton.setOnTouchListener(new MyRepliesListVoiceTouchListener(this));// 录音按鈕设置滑动和点击事件
		emojiPager = (ViewPager) findViewById(R.id.emojiPager);
		emojiPager.setOnPageChangeListener(new PageIndicatorListener(this));
		pageIndicatorLayout = (LinearLayout) findViewById(R.id.page_indicator);
		attachmentBar = (LinearLayout) findViewById(R.id.ll_attachment_reply_bar_layer);
		// screenHeight is taken from the default display in pixels, for use alongside touchStartY
		// and touchDeltaY during recording.
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		headerTitle = (TextView) findViewById(R.id.txt_tab_title);

		screenHeight = displayMetrics.heightPixels;
		toolbarLayout = (LinearLayout) findViewById(R.id.tool_bar);

		sessionManager = Session.getInstance();
		chatService = ImageLoader.getInstance();
		// Images are cached in memory and on disk and drawn with a corner radius of 10 pixels.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(10)).build();
		mediaHandler = new MediaHandler(this);
		expressionParser = new EmoticonManager(this);
		MyRepliesListActivity.instance = this;
		// Pull-to-refresh stays off, which matches the empty onRefresh; only footer load-more is
		// enabled.
		replyListView.setPullRefreshEnable(false);
		replyListView.setPullLoadEnable(true);
		replyListView.setXListViewListener(this, 10);
		pendingList = new ArrayList();
		// Uses the field values pageIndex 1 and pageSize 10, so the first request sends no
		// recentTime.
		loadReplies(pageIndex, pageSize);
		setupEmojiPanel();
		// The notification manager is a static field of the service; when it is set, notification
		// id 0 is cancelled on entry.
		if (GetModifyInfoService.notificationManager != null) {
			GetModifyInfoService.notificationManager.cancel(0);

		}
		// The watcher receives this activity so it can react to edits in the reply box.
		commentInput.addTextChangedListener(new ReplyInputWatcher(this));// 输入框文本改变时监听的方法

	}

	/*** 音量小图标变化 */
	final void updateVolumeIcon() {
		// Only open intervals are tested, so a value exactly on a boundary, such as 200 or 400,
		// matches no branch and the icon stays as it was. For example, 350 selects image 02 and
		// 30000 selects image 14. volumeIcon is only assigned by showRecordDialog, so that method
		// must run first.
		if (amplitude < 200.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_01);
		} else if (amplitude > 200.0f && amplitude < 400.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_02);
		} else if (amplitude > 400.0f && amplitude < 800.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_03);
		} else if (amplitude > 800.0f && amplitude < 1600.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_04);
		} else if (amplitude > 1600.0f && amplitude < 3200.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_05);
		} else if (amplitude > 3200.0f && amplitude < 5000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_06);
		} else if (amplitude > 5000.0f && amplitude < 7000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_07);
		} else if (amplitude > 7000.0f && amplitude < 10000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_08);
		} else if (amplitude > 10000.0f && amplitude < 14000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_09);
		} else if (amplitude > 14000.0f && amplitude < 17000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_10);
		} else if (amplitude > 17000.0f && amplitude < 20000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_11);
		} else if (amplitude > 20000.0f && amplitude < 24000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_12);
		} else if (amplitude > 24000.0f && amplitude < 28000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_13);
		} else if (amplitude > 28000.0f) {
			volumeIcon.setImageResource(R.drawable.record_animate_14);
		}
	}

	final void showRecordDialog() {
		// Each call builds a new dialog and replaces recordDialog, and volumeIcon and
		// recordingStatusText are rebound to that dialog's views.
		recordDialog = new Dialog(activity, R.style.DialogStyle);// 录音弹窗，显示音量
		recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		recordDialog.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		recordDialog.setContentView(R.layout.my_dialog);
		volumeIcon = (ImageView) recordDialog
				.findViewById(R.id.recording_volume_icon);
		recordingStatusText = (TextView) recordDialog
				.findViewById(R.id.recording_text);
		recordDialog.show();
	}

	/** 录音时间太短提示 */
	final void showTooShortToast() {
		Toast recordLessThanOneSecondToast = new Toast(activity);
		LinearLayout layoutContainer = new LinearLayout(activity);
		// Orientation 1 is vertical, so the icon sits above the text.
		layoutContainer.setOrientation(1);
		layoutContainer.setPadding(20, 20, 20, 20);
		// 在layer中加上icon
		ImageView dialogIcon = new ImageView(activity);
		dialogIcon.setImageResource(R.drawable.voice_to_short);
		// 在layer中加上文字
		TextView dialogText = new TextView(activity);
		dialogText.setText("时间太短   录音失败");
		dialogText.setTextSize(14);
		dialogText.setTextColor(Color.WHITE);
		layoutContainer.addView(dialogIcon);
		layoutContainer.addView(dialogText);
		layoutContainer.setGravity(Gravity.CENTER);
		layoutContainer.setBackgroundResource(R.drawable.record_tips_bg);
		recordLessThanOneSecondToast.setView(layoutContainer);
		recordLessThanOneSecondToast.setGravity(Gravity.CENTER, 0, 0);
		recordLessThanOneSecondToast.setDuration(Toast.LENGTH_SHORT);
		recordLessThanOneSecondToast.show();
	}

	/**
	 * 刷新回复
	 */
	public final void refreshReplies() {
		// Resetting to page 1 means loadReplies omits recentTime, so the list starts fresh.
		pageIndex = 1;// 页码恢复至1
		loadReplies(pageIndex, pageSize);
	}

	/**
	 * 加载回复列表
	 * 
	 * @param pageIndex
	 *            页码
	 * @param pageSize
	 *            单页 数据条数
	 */
	private void loadReplies(int pageIndex, int pageSize) {
		// The parameters shadow the fields of the same names, so this method uses the values
		// passed in, not the fields.
		Bundle paramList = new Bundle();// 上传参数集（pageIndex页面索引，pageSize每页显示条数等）
		paramList.putString("request", "getMyAtList");
		paramList.putString("userId", sessionManager.getCurrentUserId(this));
		paramList.putString("token", sessionManager.getToken(this));// 通讯口令
		paramList.putString("pageIndex", new StringBuilder(String.valueOf(pageIndex)).toString());
		paramList.putString("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
		// On page 1 recentTime is left out. From page 2 on, the stored time is sent with the page
		// index.
		if (pageIndex != 1) {
			paramList.putString("recentTime",
					new StringBuilder(String.valueOf(this.recentTime)).toString());
		}
		// The callback gets the same page index and size so it can handle the result for that
		// page.
		RequestHelper.request("https://www.chatapp.example/flashchat/1.3/getMyAtList",
				paramList,
				Boolean.valueOf(false), new AtListCallback(this, pageIndex, pageSize));
	}

	/**
	 * 页面跳转和点击事件
	 * 
	 * */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reply_list_back:// 返回上一页面
			hideKeyboard(commentInput);
			finish();
			break;
		case R.id.toggle_input_button:
			// reply宫格选表情
			if (inputPanel.getVisibility() == View.GONE) {
				hideKeyboard(commentInput);
				inputPanel.setVisibility(View.VISIBLE);// 显示表情panel
				commentInput.setVisibility(View.VISIBLE);// 输入框
				if (sendButton.getVisibility() == View.VISIBLE) {// 发送按键可用
					keyboardSwitchButton.setVisibility(View.GONE);
				} else {
					keyboardSwitchButton.setVisibility(View.VISIBLE);
				}
				recordButton.setVisibility(View.GONE);// 录音按钮
				voiceSwitchButton.setVisibility(View.GONE);
			} else {
				inputPanel.setVisibility(View.GONE);// 隐藏表情panel
			}
			break;
		// The network check comes first, so with no connection the text stays in the box and
		// nothing is sent.
		case R.id.btn_reply_editSends:
			if (!sessionManager.isNetworkAvailable(this)) {
				AppUtils.showToast(this, "网络无法连接,请检查您的网络设置");
			} else {
				hideKeyboard(commentInput);
				String comment = commentInput.getText().toString().trim();// 用户输入的回复（文本消息）
				if (comment != null && comment.length() > 0) {
					// The trimmed text is wrapped by AppUtils before sending; text that is empty
					// or only spaces gets the empty-content toast instead.
					String postMessage = AppUtils.buildTextMessage(comment);// 构造文本消息
					postComment(postMessage);
					// The box is cleared as soon as the request is handed off, not when the server
					// replies, so a failed post does not restore the text.
					commentInput.setText("");// 清空输入框
					if (attachmentBar.getVisibility() == View.VISIBLE) {
						attachmentBar.setVisibility(View.GONE);// 不显示表情视图attachmentBar
					}
				} else {
					AppUtils.showToast(this, "提交内容不能为空");
				}

			}

			break;
		// Despite its id, this button switches to voice mode: it hides the input box and emoji
		// panel and shows the record button.
		case R.id.toggle_keyboard_button:// 录音切换
			hideKeyboard(commentInput);
			recordButton.setVisibility(View.VISIBLE);
			inputPanel.setVisibility(View.GONE);
			voiceSwitchButton.setVisibility(View.VISIBLE);
			commentInput.setVisibility(View.GONE);
			keyboardSwitchButton.setVisibility(View.GONE);
			break;
		// Despite its id, this button switches back to text mode, reversing the case above.
		case R.id.toggle_voice_recorder_button:// 键盘切换
			recordButton.setVisibility(View.GONE);
			inputPanel.setVisibility(View.GONE);
			commentInput.setVisibility(View.VISIBLE);// 显示输入框
			keyboardSwitchButton.setVisibility(View.VISIBLE);
			voiceSwitchButton.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * 构造request消息member为newComment的请求
	 * 
	 * @param message
	 *            回复内容
	 */
	void postComment(String message) {
		// topicId and parentId are sent as they currently stand in the fields, so they must be set
		// before a reply is posted.
		Bundle paramList = new Bundle();
		paramList.putString("request", "newComment");
		paramList.putString("userId", sessionManager.getCurrentUserId(this));
		paramList.putString("token", sessionManager.getToken(this));// 通讯口令
		paramList.putString("topicId", topicId);
		paramList.putString("parentId", parentId);
		paramList.putString("comment", message);
		RequestHelper.request("https://www.chatapp.example/flashchat/1.3/newComment",
				paramList, Boolean.valueOf(false), new ReplyListCallback(this));
	}

	/**
	 * 触屏事件
	 * 
	 * @return
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the reply box is handled. It takes focus, the soft keyboard is requested with flag
		// 2 (SHOW_FORCED), and the emoji panel is hidden so the two do not overlap.
		switch (v.getId()) {
		case R.id.et_reply_editNewMsg:
			commentInput.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(commentInput, 2);
			inputPanel.setVisibility(View.GONE);// 表情panel隐藏
			break;
		}
		// Returns false for the reply box so the EditText still receives the touch and can place
		// the cursor; touches on any other view are consumed.
		return R.id.et_reply_editNewMsg != v.getId();
	}

	/**
	 * 上传录音文件，文件不存在时提示录音失败
	 */
	void uploadVoice(String filePath, int duration) {
		// The upload state is reset before each attempt, including one that fails on a missing
		// file.
		uploadState = 0;
		// A missing recording file only shows the failure toast, and no request is made.
		if (!new File(filePath).exists()) {
			Toast.makeText(getApplicationContext(), "录音失败", Toast.LENGTH_SHORT).show();
		} else {
			Bundle paramList = new Bundle();
			paramList.putString("request", "uploadSpeechFile");
			paramList.putString("userId", sessionManager.getCurrentUserId(this));
			paramList.putString("token", sessionManager.getToken(this));// 通讯口令
			// The target user is fixed at "0" for these voice replies.
			paramList.putString("targetUserId", "0");
			// Unlike the text requests, the file path goes with the upload, and the callback keeps
			// the recorded duration for use after the upload.
			RequestHelper.requestWithFile("https://www.chatapp.example/flashchat/1.3/uploadSpeechFile",
					paramList, filePath, true, new VoiceUploadCallback(this, duration));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cached bitmaps are recycled here; null entries and ones already recycled are skipped
		// because recycling twice is not allowed.
		for (Bitmap bitmap : (List<Bitmap>) bitmapCache) {
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		// Either player may never have been created, so both are checked for null before stopping.
		if (audioEngine != null) {
			audioEngine.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	/**
	 * 下拉刷新事件，不做处理
	 */
	@Override
	public final void onRefresh() {
	}

	/**
	 * 点击加载后，显示更多信息
	 * 
	 * */
	@Override
	public final void onLoadMore() {
		// A further page is requested only while hasMore is true; otherwise the footer's loading
		// state is ended right away.
		if (hasMore) {
			pageIndex += 1;// 增加1页
			loadReplies(pageIndex, pageSize);
		} else {
			replyListView.stopLoadMore();
		}
	}

	/**
	 * 表情区域
	 * */
	private void setupEmojiPanel() {
		// Each item pairs a drawable with the bracketed tag text for that emoji. The list order
		// below is the order shown in the grid, not the order of the drawable numbers.
		EmojiItem emoji0 = new EmojiItem(R.drawable.f023, "[微笑]");
		EmojiItem emoji1 = new EmojiItem(R.drawable.f040, "[撇嘴]");
		EmojiItem emoji2 = new EmojiItem(R.drawable.f019, "[色]");
		EmojiItem emoji3 = new EmojiItem(R.drawable.f043, "[发呆]");
		EmojiItem emoji4 = new EmojiItem(R.drawable.f021, "[得意]");
		EmojiItem emoji5 = new EmojiItem(R.drawable.f009, "[流泪]");
		EmojiItem emoji6 = new EmojiItem(R.drawable.f020, "[害羞]");
		EmojiItem emoji7 = new EmojiItem(R.drawable.f106, "[闭嘴]");
		EmojiItem emoji8 = new EmojiItem(R.drawable.f035, "[睡]");
		EmojiItem emoji9 = new EmojiItem(R.drawable.f010, "[大哭]");
		EmojiItem emoji10 = new EmojiItem(R.drawable.f025, "[尴尬]");
		EmojiItem emoji11 = new EmojiItem(R.drawable.f024, "[发怒]");
		EmojiItem emoji12 = new EmojiItem(R.drawable.f001, "[调皮]");
		EmojiItem emoji13 = new EmojiItem(R.drawable.f000, "[呲牙]");
		EmojiItem emoji14 = new EmojiItem(R.drawable.f033, "[惊讶]");
		EmojiItem emoji15 = new EmojiItem(R.drawable.f032, "[难过]");
		EmojiItem emoji16 = new EmojiItem(R.drawable.f012, "[酷]");
		EmojiItem emoji17 = new EmojiItem(R.drawable.f027, "[冷汗]");
		EmojiItem emoji18 = new EmojiItem(R.drawable.f013, "[抓狂]");
		EmojiItem emoji19 = new EmojiItem(R.drawable.f022, "[吐]");
		EmojiItem emoji20 = new EmojiItem(R.drawable.f003, "[偷笑]");
		EmojiItem emoji21 = new EmojiItem(R.drawable.f018, "[可爱]");
		EmojiItem emoji22 = new EmojiItem(R.drawable.f030, "[白眼]");
		EmojiItem emoji23 = new EmojiItem(R.drawable.f031, "[傲慢]");
		EmojiItem emoji24 = new EmojiItem(R.drawable.f081, "[饥饿]");
		EmojiItem emoji25 = new EmojiItem(R.drawable.f082, "[困]");
		EmojiItem emoji26 = new EmojiItem(R.drawable.f026, "[惊恐]");
		EmojiItem emoji27 = new EmojiItem(R.drawable.f002, "[流汗]");
		EmojiItem emoji28 = new EmojiItem(R.drawable.f037, "[憨笑]");
		EmojiItem emoji29 = new EmojiItem(R.drawable.f050, "[大兵]");
		EmojiItem emoji30 = new EmojiItem(R.drawable.f042, "[奋斗]");
		EmojiItem emoji31 = new EmojiItem(R.drawable.f083, "[咒骂]");
		EmojiItem emoji32 = new EmojiItem(R.drawable.f034, "[疑问]");
		EmojiItem emoji33 = new EmojiItem(R.drawable.f011, "[嘘]");
		EmojiItem emoji34 = new EmojiItem(R.drawable.f049, "[晕]");
		EmojiItem emoji35 = new EmojiItem(R.drawable.f084, "[折磨]");
		EmojiItem emoji36 = new EmojiItem(R.drawable.f039, "[衰]");
		EmojiItem emoji37 = new EmojiItem(R.drawable.f078, "[骷髅]");
		EmojiItem emoji38 = new EmojiItem(R.drawable.f005, "[敲打]");
		EmojiItem emoji39 = new EmojiItem(R.drawable.f004, "[再见]");
		EmojiItem emoji40 = new EmojiItem(R.drawable.f006, "[擦汗]");
		EmojiItem emoji41 = new EmojiItem(R.drawable.f085, "[抠鼻]");
		EmojiItem emoji42 = new EmojiItem(R.drawable.f086, "[鼓掌]");
		EmojiItem emoji43 = new EmojiItem(R.drawable.f087, "[糗大了]");
		EmojiItem emoji44 = new EmojiItem(R.drawable.f046, "[坏笑]");
		EmojiItem emoji45 = new EmojiItem(R.drawable.f088, "[左哼哼]");
		EmojiItem emoji46 = new EmojiItem(R.drawable.f044, "[右哼哼]");
		EmojiItem emoji47 = new EmojiItem(R.drawable.f089, "[哈欠]");
		EmojiItem emoji48 = new EmojiItem(R.drawable.f048, "[鄙视]");
		EmojiItem emoji49 = new EmojiItem(R.drawable.f014, "[委屈]");
		EmojiItem emoji50 = new EmojiItem(R.drawable.f090, "[快哭了]");
		EmojiItem emoji51 = new EmojiItem(R.drawable.f041, "[阴险]");
		EmojiItem emoji52 = new EmojiItem(R.drawable.f036, "[亲亲]");
		EmojiItem emoji53 = new EmojiItem(R.drawable.f091, "[吓]");
		EmojiItem emoji54 = new EmojiItem(R.drawable.f051, "[可怜]");
		EmojiItem emoji55 = new EmojiItem(R.drawable.f017, "[菜刀]");
		EmojiItem emoji56 = new EmojiItem(R.drawable.f060, "[西瓜]");
		EmojiItem emoji57 = new EmojiItem(R.drawable.f061, "[啤酒]");
		EmojiItem emoji58 = new EmojiItem(R.drawable.f092, "[篮球]");
		EmojiItem emoji59 = new EmojiItem(R.drawable.f093, "[乒乓]");
		EmojiItem emoji60 = new EmojiItem(R.drawable.f066, "[咖啡]");
		EmojiItem emoji61 = new EmojiItem(R.drawable.f058, "[饭]");
		EmojiItem emoji62 = new EmojiItem(R.drawable.f007, "[猪头]");
		EmojiItem emoji63 = new EmojiItem(R.drawable.f008, "[玫瑰]");
		EmojiItem emoji64 = new EmojiItem(R.drawable.f057, "[凋谢]");
		EmojiItem emoji65 = new EmojiItem(R.drawable.f029, "[示爱]");

		EmojiItem emoji66 = new EmojiItem(R.drawable.f028, "[爱心]");
		EmojiItem emoji67 = new EmojiItem(R.drawable.f074, "[心碎]");
		EmojiItem emoji68 = new EmojiItem(R.drawable.f059, "[蛋糕]");
		EmojiItem emoji69 = new EmojiItem(R.drawable.f080, "[闪电]");
		EmojiItem emoji70 = new EmojiItem(R.drawable.f016, "[炸弹]");
		EmojiItem emoji71 = new EmojiItem(R.drawable.f070, "[刀]");
		EmojiItem emoji72 = new EmojiItem(R.drawable.f077, "[足球]");
		EmojiItem emoji73 = new EmojiItem(R.drawable.f062, "[瓢虫]");
		EmojiItem emoji74 = new EmojiItem(R.drawable.f015, "[便便]");

		EmojiItem emoji75 = new EmojiItem(R.drawable.f068, "[月亮]");
		EmojiItem emoji76 = new EmojiItem(R.drawable.f075, "[太阳]");
		EmojiItem emoji77 = new EmojiItem(R.drawable.f076, "[礼物]");
		EmojiItem emoji78 = new EmojiItem(R.drawable.f045, "[拥抱]");

		EmojiItem emoji79 = new EmojiItem(R.drawable.f052, "[强]");
		EmojiItem emoji80 = new EmojiItem(R.drawable.f053, "[弱]");
		EmojiItem emoji81 = new EmojiItem(R.drawable.f054, "[握手]");
		EmojiItem emoji82 = new EmojiItem(R.drawable.f055, "[胜利]");
		EmojiItem emoji83 = new EmojiItem(R.drawable.f056, "[抱拳]");
		EmojiItem emoji84 = new EmojiItem(R.drawable.f063, "[勾引]");

		EmojiItem emoji85 = new EmojiItem(R.drawable.f073, "[拳头]");
		EmojiItem emoji86 = new EmojiItem(R.drawable.f072, "[差劲]");
		EmojiItem emoji87 = new EmojiItem(R.drawable.f065, "[爱你]");
		EmojiItem emojiNo = new EmojiItem(R.drawable.f094, "[NO]");
		EmojiItem emojiOk = new EmojiItem(R.drawable.f064, "[OK]");

		// 90 items in all are appended: emoji0 to emoji87, then NO and OK last.
		emojiList.add(emoji0);
		emojiList.add(emoji1);
		emojiList.add(emoji2);
		emojiList.add(emoji3);
		emojiList.add(emoji4);
		emojiList.add(emoji5);
		emojiList.add(emoji6);
		emojiList.add(emoji7);
		emojiList.add(emoji8);
		emojiList.add(emoji9);
		emojiList.add(emoji10);
		emojiList.add(emoji11);
		emojiList.add(emoji12);
		emojiList.add(emoji13);
		emojiList.add(emoji14);
		emojiList.add(emoji15);
		emojiList.add(emoji16);
		emojiList.add(emoji17);
		emojiList.add(emoji18);
		emojiList.add(emoji19);
		emojiList.add(emoji20);
		emojiList.add(emoji21);
		emojiList.add(emoji22);
		emojiList.add(emoji23);
		emojiList.add(emoji24);

		emojiList.add(emoji25);
		emojiList.add(emoji26);
		emojiList.add(emoji27);
		emojiList.add(emoji28);
		emojiList.add(emoji29);
		emojiList.add(emoji30);
		emojiList.add(emoji31);
		emojiList.add(emoji32);
		emojiList.add(emoji33);
		emojiList.add(emoji34);
		emojiList.add(emoji35);
		emojiList.add(emoji36);
		emojiList.add(emoji37);
		emojiList.add(emoji38);
		emojiList.add(emoji39);
		emojiList.add(emoji40);
		emojiList.add(emoji41);
		emojiList.add(emoji42);
		emojiList.add(emoji43);
		emojiList.add(emoji44);
		emojiList.add(emoji45);
		emojiList.add(emoji46);
		emojiList.add(emoji47);
		emojiList.add(emoji48);
		emojiList.add(emoji49);
		emojiList.add(emoji50);
		emojiList.add(emoji51);
		emojiList.add(emoji52);
		emojiList.add(emoji53);
		emojiList.add(emoji54);
		emojiList.add(emoji55);
		emojiList.add(emoji56);
		emojiList.add(emoji57);
		emojiList.add(emoji58);
		emojiList.add(emoji59);
		emojiList.add(emoji60);
		emojiList.add(emoji61);
		emojiList.add(emoji62);
		emojiList.add(emoji63);
		emojiList.add(emoji64);
		emojiList.add(emoji65);

		emojiList.add(emoji66);
		emojiList.add(emoji67);
		emojiList.add(emoji68);
		emojiList.add(emoji69);

		emojiList.add(emoji70);
		emojiList.add(emoji71);
		emojiList.add(emoji72);
		emojiList.add(emoji73);
		emojiList.add(emoji74);

		emojiList.add(emoji75);
		emojiList.add(emoji76);
		emojiList.add(emoji77);
		emojiList.add(emoji78);

		emojiList.add(emoji79);
		emojiList.add(emoji80);
		emojiList.add(emoji81);
		emojiList.add(emoji82);
		emojiList.add(emoji83);
		emojiList.add(emoji84);
		emojiList.add(emoji85);
		emojiList.add(emoji86);
		emojiList.add(emoji87);
		emojiList.add(emojiNo);
		emojiList.add(emojiOk);

		// Pages are built only when no adapter exists yet; otherwise the existing pager is just
		// moved back to its first page.
		if (emojiAdapter == null) {
			List pages = new ArrayList();
			List page = null;
			// 按每页个数分页，每页末尾加退格键
			for (int i = 0; i < emojiList.size(); ++i) {
				if (i % emojisPerPage == 0) {
					if (page != null) {
						page.add(new EmojiItem(-1, "backSpace"));
						pages.add(page);
					}
					page = new ArrayList();
				}
				page.add((EmojiItem) emojiList.get(i));
				if (i >= emojiList.size() - 1) {
					page.add(new EmojiItem(-1, "backSpace"));
					pages.add(page);
				}
			}
			emojiViews = new ArrayList();
			// Dimension values are truncated to whole pixels. The chat_gv_padding_lr value becomes
			// the grid's left and right padding, and chat_gv_spacing sets both the horizontal and
			// the vertical cell spacing.
			int horizontalSpacing = (int) this.getResources().getDimension(
					R.dimen.chat_gv_padding_lr);
			int paddingTop = (int) this.getResources().getDimension(
					R.dimen.chat_gv_padding_bt);
			int verticalSpacing = (int) this.getResources().getDimension(
					R.dimen.chat_gv_spacing);
			int indicator_margin_horizontal = (int) this.getResources()
					.getDimension(R.dimen.chat_dot_margin_lr);
			int indicator_height = (int) this.getResources().getDimension(
					R.dimen.chat_dot_wh);
			for (int index = 0; index < pages.size(); ++index) {
				List pageItems = (List) pages.get(index);
				if (pageItems != null) {
					GridView gridView = new GridView(this);
					LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					gridView.setLayoutParams(gridParams);
					gridView.setNumColumns(emojiColumns);
					gridView.setGravity(Gravity.CENTER);
					gridView.setPadding(horizontalSpacing, paddingTop,
							horizontalSpacing, 0);
					gridView.setHorizontalSpacing(verticalSpacing);
					gridView.setVerticalSpacing(verticalSpacing);
					IconLabelAdapter iconlAdapter = new IconLabelAdapter(this,
							pageItems);
					gridView.setAdapter(iconlAdapter);
					// Each grid gets its own click listener holding both the activity and the
					// grid, so a tap can be resolved against that page's items.
					gridView.setOnItemClickListener(new MyRepliesListEmojiItemClickListener(
							this, gridView));
					emojiViews.add(gridView);
					// One indicator dot is added per page, sized chat_dot_wh square, with
					// chat_dot_margin_lr on both sides.
					ImageView indicator = new ImageView(this);
					LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
							indicator_height, indicator_height);
					indicatorParams.leftMargin = indicatorParams.rightMargin = indicator_margin_horizontal;
					indicator.setLayoutParams(indicatorParams);
					// The first page's dot gets the page_unfocused drawable and every other dot
					// gets page_focused.
					if (index == 0) {
						indicator
								.setBackgroundResource(R.drawable.page_unfocused);
					} else {
						indicator
								.setBackgroundResource(R.drawable.page_focused);
					}
					this.pageIndicatorLayout.addView(indicator);
				}
			}
			// The adapter wraps the grid views in page order, one pager page per grid.
			this.emojiAdapter = new ImagePagerAdapter(this.emojiViews);
		} else {
			emojiPager.setCurrentItem(0);
		}
		// Runs on both paths, so the pager always ends up bound to the current adapter.
		this.emojiPager.setAdapter(this.emojiAdapter);
	}

	@Override
	protected void onPause() {
		// Playback and recording stop before the activity leaves the foreground;
		// VoicePlayer.current is static, so any clip playing through it stops as well.
		if (VoicePlayer.current != null) {
			VoicePlayer.current.stop();
		}
		if (audioEngine != null) {
			audioEngine.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}

		super.onPause();
	}
}
