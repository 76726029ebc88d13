/*
 * Runs one group chat screen. It loads the group's stored history a page at a time into a
 * pull-to-refresh list, splits the emoticon set into a swipeable grid, and sends text, voice and
 * image messages to the group's multi-user chat. Each successful send follows the same order:
 * reuse the static session or fetch it from IMChatService, build a local Setting record with a
 * fresh packet id, append it to messages and post message 100 to messageHandler, then hand the
 * network work to a thread or an upload callback. State such as groupJid, session and the emoticon
 * list is static, so the static helpers, which receive the activity as a parameter, share it with
 * the running screen. Saving drafts, drawing the chat background and stopping the recorder and
 * player are tied to onStop, onResume, onPause and onDestroy.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.IconLabelAdapter;
import com.cx.ralrilia.adapter.ImagePagerAdapter;
import com.cx.ralrilia.data.ChatMessageDao;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.imglist.ImgFileListActivity;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.model.Setting;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.service.ReConnectReceiver;
import com.cx.ralrilia.ui.VoiceRecorder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DraftStore;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.util.ImageUtils;
import com.cx.ralrilia.view.ChoiceDialog;
import com.cx.ralrilia.view.MsgListListener;
import com.cx.ralrilia.view.MsgListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cx.ralrilia.data.PacketFields;
import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 群聊界面：消息收发、语音录制与图片发送
 */
public class MulChatActivity extends ActivitySupport implements View.OnClickListener, View.OnTouchListener,
        GroupEventListener, MsgListListener {
    /**
     * Full group jid: the GroupId extra plus the muc domain suffix. It is static so the static
     * send, paging and saving helpers can read it without an instance field.
     */
    public static String groupJid;//群组Jid
    static com.galranex.recorder.VoiceEncoder recorder;
    private static String lastPeerId;
    public static MulChatActivity instance;
    static final String TAG = MulChatActivity.class.getSimpleName();
    public static Chat xmppConnection = null;//连接
    /**
     * Cached multi-user chat for groupJid. It is reset to null in onCreate and by reconnect, and
     * the send methods refill it lazily from IMChatService.chatsByJid when a live connection
     * exists.
     */
    static MultiUserChat session = null; //会话

    //分页显示聊天数组常量
    static int pageSize = 20;
    static int pageCount = 0;
    /**
     * Static list that onCreate fills from emojiManager.emoticons and onDestroy empties;
     * buildFacePages splits it into grid pages.
     */
    public static List messageList = new ArrayList();
    static ArrayList selectedFiles = new ArrayList();
    static int maxRecordSeconds = 60;
    static int statusRecording = 1;
    static int statusIdle = 0;
    static int statusPlaying = 1;
    static int statusSending = 2;
    static int statusError = 0;
    static float volumeScale = 0f;
    static double amplitude = 0;

    public static Handler uiHandler = new ChatMessageHandler();//界面显示操作句柄

    private TextView titleView;
    private TextView moreButton;
    RecordingTimer timerTask;
    VoicePlaybackTimer retryTimer;
    TextView volumeHintView;
    File imageDir;
    File tempDir2;
    File soundCacheDir;
    Handler workerHandler;
    AnimationDrawable animation;
    ViewHolder currentMessage;
    ImageView playIconView;
    int unreadCount;
    /**
     * Cleared in both onPause and onDestroy, alongside stopping the timers and the player.
     */
    Map pendingMessages;
    int lastIndex;
    ImageView sendIconView;
    private TextView groupDetailButton;
    private ImageView avatarView;
    EditText inputEdit;
    TextView faceButton;
    private TextView cancelButton;
    private TextView recordButton;
    TextView atButton;
    MsgListView messageListView;
    private TextView backButton;
    private RelativeLayout imageRow;
    private RelativeLayout albumRow;
    TextView keyboardToggle;
    TextView voiceToggle;
    Button holdToTalkButton;
    private SharedPreferences prefs;
    Handler messageHandler;
    private DisplayMetrics dm;
    private LinearLayout faceContainer;
    Session userManager;
    VoiceRecorder recordHelper;
    MediaPlayer mediaPlayer;
    Dialog volumeDialog;
    private ImageView volumeIcon;
    Thread saveThread;
    String groupTitle;
    String myJid;
    private String anonymousAvatarUrl;
    ChoiceDialog emojiPanel;
    RelativeLayout bottomBar;
    protected String peerId;
    public EmoticonManager emojiManager;
    ViewPager facePager;
    LinearLayout facePanel;
    LinearLayout attachPanel;
    public LinearLayout pageIndicator;
    ImagePagerAdapter faceAdapter;
    ArrayList facePages;
    File uploadFile;
    /**
     * Camera output target passed as EXTRA_OUTPUT. onActivityResult falls back to it when the
     * camera result carries no data uri.
     */
    private Uri cameraUri = Uri.parse("file:///sdcard/flashchat/Cache/tempImage");

    List messages = null; //消息列表

    /**
     * Next history page to load. Page 1 is read in onCreate, so paging starts at 2, and
     * loadMoreMessages increments it after every query, including one that returns nothing.
     */
    int pageNumber = 2;

    /**
     * Set by loadMoreMessages the first time a partial page forces a computed scroll position;
     * later partial loads scroll to the top instead.
     */
    boolean initialScrollDone = false;

    private long lastClickTime = 0;
    private boolean firstLoad = true;
    int faceColumns = 6;
    int faceRows = 3;
    /**
     * 17 emoticons plus the backspace cell that buildFacePages appends make 18 cells, which is
     * faceColumns 6 times faceRows 3, so each page fills the grid exactly.
     */
    int itemsPerPage = 17;//每页最多显示表情数

    MessageAdapter adapter = null;
    private String avatarId = null;

    /**
     * Seconds since the epoch of the last reconnect. It starts at 0, so the first reconnect check
     * always clears the 10 second gap.
     */
    long lastReconnectTime = 0;
    /**
     * Decoded background bitmaps, recycled in onDestroy and before the group detail screen opens.
     */
    List bitmaps = new ArrayList();

    float screenHeight = 0;

    float touchStartX = 0;
    float touchStartY = 0;
    boolean recording = false;
    com.galranex.recorder.AudioRecorder audioRecord = null;
    String groupAvatar = null;
    int uploadIndex = 0;
    /**
     * Path of the image being sent. sendImageMessage overwrites it first with the source path and
     * then with the path of the compressed copy.
     */
    String imagePath = "file:///sdcard/flashchat/Cache/tempImage";
    int sentCount = 0;
    int clickNumber = 0;
    Boolean flag = true;
    private int maxLines = 3;
    String myAvatarUrl = null;
    Catalog lastMessage = null;
    List pendingList = null;
    HashMap avatarMap = null;

    private int faceIndex = 0;
    int page = 0;
    int totalFiles = 0;
    ArrayList pendingFiles = new ArrayList();
    List imageList = new ArrayList();
    private int lastConnectionState = -1;
    private Handler delayHandler = new Handler();

    String nickname = "";
    String groupUrl = "";
    String groupCode = "0";
    /**
     * Resolves img tags when sendTextMessage flattens HTML input into the plain text stored in the
     * local record.
     */
    final Html.ImageGetter imageGetter = new MulChatEmojiImageGetter(this);
    Runnable recordRunnable = new VoiceRecordTimer2(this);
    Runnable amplitudeRunnable = new RetryFetchRunnable(this);
    int recordCount = 0;
    long lastTouchTime = 0;
    /**
     * Registered for the "roster.newmulmessage" action in initFacePager and unregistered in
     * onDestroy, so each creation registers it once.
     */
    private BroadcastReceiver newMessageReceiver = new NewMulMessageReceiver(this);
    ImageView previewView = null;

    /**
     * Lets other classes clear this activity's audioRecord field through a static call.
     */
    static void clearAudioRecord(MulChatActivity activity) {
        activity.audioRecord = null;
    }

    /**
     * Sets up the screen in a fixed order. The static session is cleared so sends fetch it again.
     * The emoticon list is filled before initFacePager pages it. The group jid is built before
     * page 1 of history is queried, and the draft is restored into the input field last. The
     * anonymous avatar number is the sum of the group id and the user id, modulo 36, plus 1001:
     * group 5 and user 40 give 45 % 36 = 9, hence 1010. Both ids must parse as longs, or
     * Long.valueOf throws.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mul_chat);
        MyApplication.getInstance().addActivity(this);
        userManager = Session.getInstance();
        userManager.setAutoLogin(false);
        pendingMessages = new HashMap();
        instance = this;
        session = null;
        //加载表情包
        emojiManager=new EmoticonManager(this);
        
        // messageList is static and onDestroy empties it, so each creation must refill it before
        // buildFacePages reads it.
        messageList.addAll(emojiManager.emoticons);

        // Voice files go under external storage when it is mounted and under the system root
        // directory otherwise. mkdirs runs only when the path is missing or is not a directory.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            soundCacheDir = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
            if (!soundCacheDir.exists() || !soundCacheDir.isDirectory()) {
                soundCacheDir.mkdirs();
            }
        } else {
            soundCacheDir = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
            if (!soundCacheDir.exists() || !soundCacheDir.isDirectory()) {
                soundCacheDir.mkdirs();
            }
        }
        lastMessage = new Catalog();
        pendingList = new ArrayList();
        avatarMap = new HashMap();

        unreadCount = 0;
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        faceContainer = (LinearLayout) findViewById(R.id.vPager_container);
        // The image loader is initialised once per process; later creations find isInited true and
        // skip it.
        if (com.nostra13.universalimageloader.core.ImageLoader.getInstance() != null && !com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited()) {
            MainActivity.initImageLoader(context);
        }
        if (messageHandler == null) {
            messageHandler = new MulChatHandler(this);
        }
        titleView = (TextView) findViewById(R.id.h_title);
        moreButton = (TextView) findViewById(R.id.more_button);
        moreButton.setOnClickListener(this);
        groupDetailButton = (TextView)findViewById(R.id.group_detail_button);
        groupDetailButton.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.user_avatar);
        Intent intent = getIntent();
        String gid = intent.getStringExtra("GroupId");//群ID
        // GroupId arrives as a string, which launch ensures through String.valueOf. The same jid
        // keys the history queries, the drafts and the IMChatService lookups.
        groupJid = gid + "@muc.im.chat.example";//群jid
        groupTitle = intent.getStringExtra("GroupTitle");//群标题
        groupUrl = intent.getStringExtra("GroupUrl");//群图标
        
        myJid = userManager.getCurrentUserId(instance) + "@im.chat.example"; //当前登录用户jid
        
        nickname = loginPrefs.getString("nickname", "");//匿名名字
        groupCode = Session.getSex(instance);//匿名表情包
        titleView.setText(groupTitle);

        // The roster thread and the level icon apply only when peerId is already set. The level
        // icon also needs avatarId to parse as an integer and lastConnectionState to differ from
        // 1; otherwise the avatar is hidden.
        if (peerId != null) {
            LoadRosterThread rosterThread = new LoadRosterThread(this);
            rosterThread.start();
            if (avatarId != null && lastConnectionState != 1) {
                avatarView.setImageResource(AppUtils.getLevelIcon(Integer.valueOf(avatarId)));
            } else {
                avatarView.setVisibility(View.INVISIBLE);
            }
        }
        lastPeerId = peerId;
        //加载历史消息
        messages = ChatMessageDao.getInstance(context).queryChatMessages(groupJid, 1, pageSize);
        //初始化消息列表
        messageListView = (MsgListView) findViewById(R.id.mulchat_list);
        messageListView.setCacheColorHint(0);
        messageListView.setOnTouchListener(this);
        // The adapter wraps the same messages list that the send methods and loadMoreMessages
        // modify, so posting message 100 can show the new entries without replacing the adapter.
        adapter = new MessageAdapter(this, this, messages, messageListView);
        messageListView.setAdapter(adapter);

        // Selecting the last position opens the list scrolled to the newest stored message.
        messageListView.setSelection(messageListView.getCount());
        messageListView.init();
        messageListView.setMsgListListener(this);

        prefs = getSharedPreferences("mul_chat_bg", Context.MODE_PRIVATE);
        
        backButton = (TextView) findViewById(R.id.chat_title_button_left);
        backButton.setOnClickListener(this);
        cancelButton = (TextView) findViewById(R.id.evoice_cancel);
        recordButton = (TextView) findViewById(R.id.chat_more_tool);
        facePanel = (LinearLayout) findViewById(R.id.emoji_container);
        attachPanel = (LinearLayout) findViewById(R.id.picture_container);
        //初始化输入框
        inputEdit = (EditText) findViewById(R.id.chat_input);

        // The watcher receives the EditText itself, so it can act on the field it is attached to.
        inputEdit.addTextChangedListener(new InputLengthWatcher(this, inputEdit));
        // 点击输入框后，表情栏和更多栏要隐藏
        inputEdit.setOnTouchListener(this);
        faceButton = (TextView) findViewById(R.id.chat_button_face);// 表情
        atButton = (TextView) findViewById(R.id.chat_button_at);
        keyboardToggle = (TextView) findViewById(R.id.chat_button_keyboard);
        keyboardToggle.setOnClickListener(this);
        voiceToggle = (TextView) findViewById(R.id.chat_button_voice);
        voiceToggle.setOnClickListener(this);
        holdToTalkButton = (Button) findViewById(R.id.chat_button_hold_manual);//语音输入按钮
        // 图片
        imageRow = (RelativeLayout) findViewById(R.id.chat_item_image);
        imageRow.setOnClickListener(this);
        // 本地图片
        albumRow = (RelativeLayout) findViewById(R.id.chat_item_album);
        albumRow.setOnClickListener(this);
        pageIndicator = (LinearLayout) findViewById(R.id.page_indicator);

        facePager = (ViewPager) findViewById(R.id.face_pager);
        facePager.setOnPageChangeListener(new PageChangeListener2());

        bottomBar = (RelativeLayout) findViewById(R.id.input_layout);

        // 初始化表情
        initFacePager();

        // The draft key is user id + "unsend_message" + groupJid, the same key onStop writes, so
        // each user keeps one draft per group.
        String cachedText = DraftStore.getDraft(context, userManager.getCurrentUserId(context) + "unsend_message" + groupJid);
        if (cachedText != null && !"".equals(cachedText)) {
            inputEdit.setText(cachedText);
        }
        // Own avatar url stored per user id; it is null when never stored, and is then copied as
        // null into sent records and packets.
        myAvatarUrl = getSharedPreferences("isDefaultHeadimg", Context.MODE_PRIVATE).getString(userManager.getCurrentUserId(context) + "defaultHeadImg", null);

        //匿名头像地址
        anonymousAvatarUrl = "http://www.chat.example:8088/images/anouymous/portraitgirl/"+ (((Long.valueOf(gid) + Long.valueOf(userManager.getCurrentUserId(instance))) % 36) + 1001)+".png";
    }


    /**
     * Stops everything tied to recording and playback before the screen leaves the foreground:
     * both timers, the recorder thread flag, the encoder and the player, then the playing
     * animation. The voice message that was playing gets a still icon back, chosen by its unread
     * flag (0 gives sound_stop), and currentMessage is cleared.
     */
    @Override
    protected void onPause() {
        hideKeyboard(inputEdit);//关闭输入框

        selectedFiles = null;

        if (timerTask != null) {
            timerTask.cancel();
        }
        if (audioRecord != null) {
            audioRecord.setRecording(false);
            audioRecord = null;
        }

        if (recorder != null) {
            recorder.stop();
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

        if (retryTimer != null) {
            retryTimer.cancel();
        }

        if (pendingMessages != null) {
            pendingMessages.clear();
        }

        if (animation != null) {
            animation.stop();
        }

        if (currentMessage != null && playIconView != null) {
            if (currentMessage.getUnread() == 0) {
                playIconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_stop));
            } else {
                playIconView.setBackgroundDrawable(getResources().getDrawable(R.drawable.animals_voic_right));
            }
            currentMessage = null;
        }

        super.onPause();
    }


    //保存草稿箱
    @Override
    protected void onStop() {
        // Writes the current text, an empty string included, under the key onCreate reads, so
        // clearing the field also replaces an older draft.
        String stringChars = inputEdit.getText().toString();
        DraftStore.saveDraft(context, userManager.getCurrentUserId(context) + "unsend_message" + groupJid, stringChars);
        super.onStop();
    }


    /**
     * Registers the new-message receiver and cancels notification 1, then, only on the first call,
     * builds one GridView per emoticon page with a matching indicator dot. Later calls reuse
     * faceAdapter and reset the pager to page 0. It also wires the input bar's cancel, more,
     * hold-to-talk, face and at listeners, so it must run after onCreate has found those views.
     */
    private void initFacePager() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("roster.newmulmessage");
        registerReceiver(newMessageReceiver, filter);
        if (IMChatService.notificationManager != null) {
            IMChatService.notificationManager.cancel(1);
        }
        if (faceAdapter == null) {
            List faceData = buildFacePages();
            facePages = new ArrayList();

            // The dimensions are read once, outside the loop, and shared by every grid and every
            // dot.
            int cellPaddingLeft = (int) getResources().getDimension(R.dimen.chat_gv_padding_lr);
            int cellPaddingTop = (int) getResources().getDimension(R.dimen.chat_gv_padding_bt);
            int cellSpacing = (int) getResources().getDimension(R.dimen.chat_gv_spacing);
            int dotMarginHorizontal = (int) getResources().getDimension(R.dimen.chat_dot_margin_lr);
            int dotSize = (int) getResources().getDimension(R.dimen.chat_dot_wh);
            
            for (int i = 0; i < faceData.size(); i++) {
                List filesRow = (List) faceData.get(i);
                // Null pages are skipped for both the grid and its dot, so the grid count and the
                // dot count stay equal.
                if (filesRow != null) {
                    GridView emojiGrid = new GridView(this);
                    emojiGrid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    emojiGrid.setNumColumns(faceColumns);
                    emojiGrid.setGravity(Gravity.CENTER);
                    emojiGrid.setPadding(cellPaddingLeft, cellPaddingTop, cellPaddingLeft, 0);
                    emojiGrid.setHorizontalSpacing(cellSpacing);
                    emojiGrid.setVerticalSpacing(cellSpacing);

                    emojiGrid.setAdapter(new IconLabelAdapter(this, filesRow));
                    // Each grid gets its own listener instance holding that grid, together with
                    // the activity.
                    emojiGrid.setOnItemClickListener(new MulChatEmojiItemClickListener(this, emojiGrid));
                    facePages.add(emojiGrid);

                    ImageView dot = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                    params.leftMargin = dotMarginHorizontal;
                    params.rightMargin = dotMarginHorizontal;
                    dot.setLayoutParams(params);
                    if (i == 0) {
                        dot.setBackgroundResource(R.drawable.page_unfocused);
                    } else {
                        dot.setBackgroundResource(R.drawable.page_focused);
                    }
                    pageIndicator.addView(dot);
                }
            }
            faceAdapter = new ImagePagerAdapter(facePages);
        } else {
            facePager.setCurrentItem(0);
        }
        // Runs on both branches, so the pager holds the adapter whether it was just built or
        // reused.
        facePager.setAdapter(faceAdapter);
        cancelButton.setOnClickListener(new MulChatSendMessageClickListener(this));//取消录音
        recordButton.setOnClickListener(new ToggleExtraPanelClickListener(this));
        holdToTalkButton.setOnTouchListener(new MulChatVoiceTouchListener(this));
        faceButton.setOnClickListener(new ToggleInputPanelClickListener(this));
        atButton.setOnClickListener(new SendMessageClickListener(this));//@事件
    }

    /**
     * Maps the static amplitude onto one of 14 recording frames. The thresholds double from 200 up
     * to 3200 and then rise in steps of 2000 to 4000 up to 28000. For example, 900 falls between
     * 800 and 1600 and selects frame 04. volumeIcon exists only after showVolumeDialog has run.
     */
    final void updateVolumeIcon() {
        if (amplitude < 200) {
            volumeIcon.setImageResource(R.drawable.record_animate_01);
        } else if (amplitude > 200 && amplitude < 400) {
            volumeIcon.setImageResource(R.drawable.record_animate_02);
        } else if (amplitude > 400 && amplitude < 800) {
            volumeIcon.setImageResource(R.drawable.record_animate_03);
        } else if (amplitude > 800 && amplitude < 1600) {
            volumeIcon.setImageResource(R.drawable.record_animate_04);
        } else if (amplitude > 1600 && amplitude < 3200) {
            volumeIcon.setImageResource(R.drawable.record_animate_05);
        } else if (amplitude > 3200 && amplitude < 5000) {
            volumeIcon.setImageResource(R.drawable.record_animate_06);
        } else if (amplitude > 5000 && amplitude < 7000) {
            volumeIcon.setImageResource(R.drawable.record_animate_07);
        } else if (amplitude > 7000 && amplitude < 10000) {
            volumeIcon.setImageResource(R.drawable.record_animate_08);
        } else if (amplitude > 10000 && amplitude < 14000) {
            volumeIcon.setImageResource(R.drawable.record_animate_09);
        } else if (amplitude > 14000 && amplitude < 17000) {
            volumeIcon.setImageResource(R.drawable.record_animate_10);
        } else if (amplitude > 17000 && amplitude < 20000) {
            volumeIcon.setImageResource(R.drawable.record_animate_11);
        } else if (amplitude > 20000 && amplitude < 24000) {
            volumeIcon.setImageResource(R.drawable.record_animate_12);
        } else if (amplitude > 24000 && amplitude < 28000) {
            volumeIcon.setImageResource(R.drawable.record_animate_13);
        } else if (amplitude > 28000) {
            volumeIcon.setImageResource(R.drawable.record_animate_14);
        }
    }


    /**
     * Shows a centred LENGTH_SHORT toast built from a vertical layout with the voice_to_short icon
     * above white 14 sp text on the record_tips_bg background.
     */
    final void showRecordTooShortToast() {
        Toast toast = new Toast(context);
        LinearLayout style = new LinearLayout(context);
        style.setOrientation(LinearLayout.VERTICAL);
        style.setPadding(20, 20, 20, 20);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.voice_to_short);
        TextView textView = new TextView(context);
        textView.setText("时间太短   录音失败");
        textView.setTextSize(14);
        textView.setTextColor(Color.WHITE);
        style.addView(iconView);
        style.addView(textView);
        style.setGravity(Gravity.CENTER);
        style.setBackgroundResource(R.drawable.record_tips_bg);
        toast.setView(style);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Creates a new full-screen, untitled dialog on each call and rebinds volumeIcon and
     * volumeHintView to it, so updateVolumeIcon draws on the most recently shown dialog.
     */
    final void showVolumeDialog() {
        volumeDialog = new Dialog(context, R.style.DialogStyle);
        volumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        volumeDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        volumeDialog.setContentView(R.layout.my_dialog);
        volumeIcon = (ImageView) volumeDialog.findViewById(R.id.voice_icon);
        volumeHintView = (TextView) volumeDialog.findViewById(R.id.recording_hint);
        volumeDialog.show();
    }

    //上传并发送语音消息
    static void sendVoiceMessage(MulChatActivity activity, String path, int duration) {
        // The network is checked first; when it is down, message 1 is posted and the method
        // returns before touching the session or the recording file.
        if (!activity.userManager.isNetworkAvailable(activity)) {
            activity.messageHandler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
            return;
        }
        // The connection state is read, the session is fetched if needed, and the state is read
        // again, so the send decision uses values taken after the lookup.
        boolean requiresConnection = XmppManager.getInstance().getConnection() == null || !XmppManager.getInstance().getConnection().isConnected();
        // Time is kept in whole seconds. The cached group session is reused only while the
        // connection exists and reports isConnected() as true. When it is missing, it is taken from
        // IMChatService by the group jid.
        if (session == null && !requiresConnection) {
            session = (MultiUserChat) IMChatService.chatsByJid.get(groupJid);
        }
        requiresConnection = XmppManager.getInstance().getConnection() == null || !XmppManager.getInstance().getConnection().isConnected();
        if (session != null && !requiresConnection) {
            // The group's level must be present in IMChatService.groupInfoByJid. It is copied into
            // both the local record and the upload callback.
            int level = ((ChatRoom) IMChatService.groupInfoByJid.get(groupJid)).getLevel();
            Setting message = new Setting();
            activity.recordCount = 0;
            // When the recording file is missing, message 1 is posted and nothing is added to the
            // list or uploaded.
            if (!new File(path).exists()) {
                activity.messageHandler.obtainMessage(1, "录音失败,请稍候再试或重启程序").sendToTarget();
            } else {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String packetId = Packet.nextID();
                message.setPacketId(packetId);
                message.setStatus(1);
                message.setLevel(level);
                message.setAnonymous(0);
                message.setFromJid(activity.myJid);
                message.setGroupJid(groupJid);
                message.setNoticeStatus(ChatMessageDao.getInstance(activity.context).queryNoticeStatus(activity.myJid));
                message.setSendType(1);
                message.setAvatarUrl(activity.myAvatarUrl);
                message.setNickname(activity.nickname);
                // The content is built with a null file reference and the given duration, so the
                // entry can be displayed before any upload result exists.
                message.setContent(AppUtils.buildMixMessage(null, null, AppUtils.buildVoiceMessage((String) null, duration)));
                message.setTime(timestamp);
                // The record is appended and message 100 posted before the upload starts, so the
                // entry appears at once. SoundUploadCallback2 receives this same record together
                // with the duration, the packet id and the level.
                activity.messages.add(message);
                activity.messageHandler.obtainMessage(100, null).sendToTarget();
                Bundle bundle = new Bundle();
                bundle.putString("request", "uploadSpeechFile");
                bundle.putString("userId", activity.userManager.getCurrentUserId(activity));
                bundle.putString("token", activity.userManager.getToken(activity));
                // targetUserId is the local part of peerId, or "0" when no peer is set; for
                // example "42@host" gives "42".
                bundle.putString("targetUserId", activity.peerId == null ? "0" : activity.peerId.split("@")[0]);
                RequestHelper.requestWithFile("http://www.chat.example/flashchat/1.3/uploadSpeechFile", bundle, path, Boolean.valueOf(true), new SoundUploadCallback2(activity, message, duration, packetId, level));
            }
        } else {
            // Reconnect throttle in seconds. Within 10 seconds of lastReconnectTime the user is
            // only asked to wait; after that, message 102 is posted followed by the notice. For
            // example, a last reconnect at 1000 and a current time of 1008 give 8, so only the
            // wait notice is posted.
            long timeFromReconnect = (System.currentTimeMillis() / 1000) - activity.lastReconnectTime;
            if (timeFromReconnect <= 10) {
                activity.messageHandler.obtainMessage(1, "正在重连,请10秒后再发送消息").sendToTarget();
            } else {
                activity.messageHandler.obtainMessage(102, "重新连接").sendToTarget();
                activity.messageHandler.obtainMessage(1, "连接已断开，正在重连..").sendToTarget();
            }
        }
    }

    /**
     * Marks the group read in MessageStore, refreshes the conversation list if it is open, posts
     * message 100, then redraws the window background and cancels notification 2.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MessageStore.attach(this);
        MessageStore.setUnreadCount(groupJid, 0);
        if (NewConversationActivity.instance != null) {
            NewConversationActivity.instance.onRefresh();//刷新会话列表
        }
        messageHandler.obtainMessage(100, null).sendToTarget();
        // Two stored timestamps decide the background. When the preset choice ("dateDrable") is at
        // least as recent as the photo ("datePhoto"), a preset is used; with neither stored, both
        // are 0 and the first preset is shown.
        long datchat2 = prefs.getLong("datePhoto", 0);
        long datchat1 = prefs.getLong("dateDrable", 0);
        Uri chatBgUri = ChangeBackgroundActivty.chatBgUri;
        if (datchat1 >= datchat2) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // An inSampleSize of 4 decodes a quarter of each dimension, which is one sixteenth of
            // the pixels.
            opts.inSampleSize = 4;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            int id = R.drawable.ralrilia__1;
            // Saved positions 1 to 8 pick the matching preset; 0 and any other value keep the
            // first one.
            switch (prefs.getInt("position", 0)) {
                case 1:
                    id = R.drawable.ralrilia__2;
                    break;
                case 2:
                    id = R.drawable.ralrilia__3;
                    break;
                case 3:
                    id = R.drawable.ralrilia__4;
                    break;
                case 4:
                    id = R.drawable.ralrilia__5;
                    break;
                case 5:
                    id = R.drawable.ralrilia__6;
                    break;
                case 6:
                    id = R.drawable.ralrilia__7;
                    break;
                case 7:
                    id = R.drawable.ralrilia__8;
                    break;
                case 8:
                    id = R.drawable.ralrilia__9;
                    break;
                default:
                    break;
            }
            Bitmap preset = BitmapFactory.decodeResource(getResources(), id, opts);
            // Kept in bitmaps so onDestroy and the group detail button can recycle it.
            bitmaps.add(preset);
            Drawable bd = new BitmapDrawable(getResources(), preset);
            this.getWindow().setBackgroundDrawable(bd);
        } else if (chatBgUri != null) {
            //背景图
            Bitmap bitmap = loadBackgroundBitmap(chatBgUri);

            // When decoding returns null, for example because the uri cannot be opened, the
            // resource id stored under "id" is decoded instead, defaulting to the first preset.
            if (bitmap != null) {
                Drawable bd = new BitmapDrawable(getResources(), bitmap);
                this.getWindow().setBackgroundDrawable(bd);
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Bitmap.Config.RGB_565;
                int position = prefs.getInt("id", R.drawable.ralrilia__1);
                opts.inSampleSize = 4;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                Bitmap preset = BitmapFactory.decodeResource(getResources(), position, opts);
                if (preset != null) {
                    Drawable bd = new BitmapDrawable(getResources(), preset);
                    this.getWindow().setBackgroundDrawable(bd);
                    bitmaps.add(preset);
                }
            }
        }
        if (IMChatService.notificationManager != null) {
            IMChatService.notificationManager.cancel(2);
        }

    }

    //超过10秒未重连且网络可用时重新连接
    static void reconnect(MulChatActivity activity) {
        // Runs only when more than 10 seconds have passed and the network is connected; for
        // example, a last reconnect at 1000 and a current time of 1011 give 11, which proceeds.
        // Clearing session makes the next send fetch the session again from IMChatService.
        if (System.currentTimeMillis() / 1000 - activity.lastReconnectTime > 10 && activity.isNetworkConnected()) {
            ReConnectReceiver.reconnect(activity);
            activity.lastReconnectTime = System.currentTimeMillis() / 1000;
            session = null;
        }
    }

    /**
     * Returns null when the uri cannot be opened and also when decodeStream cannot decode the
     * data. RGB_565 takes two bytes per pixel, against four for ARGB_8888.
     */
    private Bitmap loadBackgroundBitmap(Uri uri) {
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //分页动态添加表情包
    private List buildFacePages() {
        // Splits messageList into pages of itemsPerPage and ends each page with a backspace item
        // (id -1). With 40 emoticons: index 17 closes page 1 (17 + 1), index 34 closes page 2, and
        // index 39 is the last one, closing page 3 with 6 + 1. An empty list yields no pages. An
        // exact multiple such as 34 leaves no empty trailing page, because index 33 closes the
        // last page.
        List facePages = new ArrayList();
        List emojis = null;
        for (int i = 0; i < messageList.size(); i++) {
            if (i % itemsPerPage == 0) {
                if (emojis != null) {
                    emojis.add(new EmojiItem(-1, "backSpace"));//每页的最后都添加一个删除按钮
                    facePages.add(emojis);
                }
                emojis = new ArrayList();
            }
            emojis.add(messageList.get(i));
            if (i >= (messageList.size() - 1)) {
                emojis.add(new EmojiItem(-1, "backSpace"));//每页的最后都添加一个删除按钮
                facePages.add(emojis);
            }

        }
        return facePages;
    }


    /**
     * Sends text to the group, anonymously when anonymously is non-zero; that swaps own avatar and
     * nickname for the anonymous avatar and an empty nickname in both the record and the packet.
     * When connected, the field is cleared and the record shown before MessageSendThread starts.
     * When not, the text stays in the field and the same 10 second reconnect throttle as for voice
     * applies.
     */
    protected final void sendTextMessage(String text, int anonymously) {
        boolean requiresConnection = XmppManager.getInstance().getConnection() == null || !XmppManager.getInstance().getConnection().isConnected();
        if (session == null && !requiresConnection) {
            session = (MultiUserChat) IMChatService.chatsByJid.get(groupJid);
        }
        requiresConnection = XmppManager.getInstance().getConnection() == null || !XmppManager.getInstance().getConnection().isConnected();
        if (session != null && !requiresConnection) {
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            int level = ((ChatRoom) IMChatService.groupInfoByJid.get(groupJid)).getLevel();
            Setting message = new Setting();
            String packetId = Packet.nextID();
            message.setPacketId(packetId);
            message.setStatus(1);
            message.setAnonymous(anonymously);
            message.setFromJid(myJid);
            message.setLevel(level);
            message.setGroupJid(groupJid);
            message.setNoticeStatus(ChatMessageDao.getInstance(context).queryNoticeStatus(myJid));
            message.setSendType(1);
            if (anonymously == 0) {
                message.setAvatarUrl(myAvatarUrl);
                message.setNickname(nickname);

            } else {
                message.setAvatarUrl(anonymousAvatarUrl);
                message.setNickname("");
            }
            // The local record stores the HTML flattened to plain text, while the packet body
            // keeps the raw text exactly as passed in.
            message.setContent(Html.fromHtml(text, imageGetter, null).toString());  //富文本处理返回纯文本
            message.setTime(timestamp);
            Message xmppMessage = new Message();
            xmppMessage.setBody(text);
            xmppMessage.setPacketID(packetId);
            // The packet is a groupchat message addressed to the room jid. Avatar, nickname,
            // anonymous and level travel as extra fields set through PacketFields.
            xmppMessage.setType(Message.Type.groupchat);
            xmppMessage.setTo(groupJid);

            if (anonymously == 0) {
                PacketFields.set(xmppMessage, "avatar", myAvatarUrl);
                PacketFields.set(xmppMessage, "nickname", nickname);
            } else {
                PacketFields.set(xmppMessage, "avatar", anonymousAvatarUrl);
                PacketFields.set(xmppMessage, "nickname", "");
            }
            PacketFields.set(xmppMessage, "anonymous", String.valueOf(anonymously));
            PacketFields.set(xmppMessage, "level", String.valueOf(level));

            inputEdit.setText("");
            messages.add(message);
            messageHandler.obtainMessage(100, null).sendToTarget();

            MessageSendThread sendThread = new MessageSendThread(this, xmppMessage, message);
            sendThread.start();
        } else {
            long timeFromReconnect = (System.currentTimeMillis() / 1000) - lastReconnectTime;
            if (timeFromReconnect <= 10) {
                messageHandler.obtainMessage(1, "正在重连,请10秒后再发送消息").sendToTarget();
            } else {
                messageHandler.obtainMessage(102, "重新连接").sendToTarget();
                messageHandler.obtainMessage(1, "连接已断开，正在重连..").sendToTarget();
            }
        }
    }

    static void sendPacket(MulChatActivity activity, Message xmppMessage) throws XMPPException {
        // Fills the session only while a connection exists and reports connected. Without a
        // session it posts a failure notice instead of throwing, so XMPPException can come only
        // from sendMessage.
        if (session == null && XmppManager.getInstance().getConnection() != null && XmppManager.getInstance().getConnection().isConnected()) {
            session = (MultiUserChat) IMChatService.chatsByJid.get(groupJid);
        }
        if (session != null) {
            session.sendMessage(xmppMessage);
        } else {
            activity.messageHandler.obtainMessage(1, "发送失败，正在重连...").sendToTarget();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Adds a single copy item with id 100 and stores the long-pressed view as its action view,
        // which onContextItemSelected reads back to find the message.
        menu.add(100, 100, 0, "复制");
        menu.findItem(100).setActionView(v);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 100:
                View view = item.getActionView();
                // The view's tag must be a ViewHolder; its title is the text placed on the
                // clipboard.
                ViewHolder holder = (ViewHolder) view.getTag();
                ClipboardManager clipboardManager = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);//剪切板
                clipboardManager.setText(holder.getTitle());
                Toast toast = Toast.makeText(this.getBaseContext(), "已复制到粘贴板", 2000);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                break;
            default:
                break;
        }
        return true;
    }

    //将文本中的表情标记替换为表情图片
    static SpannableString parseEmoticons(MulChatActivity activity, String text) {
        // Rebuilds the text with emoticon tags replaced by 30 dp image spans. The pattern matches
        // a bracketed run of characters outside Latin-1 or of capital letters. For "hi[X]!" with
        // [X] mapped, "hi" is appended, then the span over "[X]"; the text becomes "!", the
        // matcher is reset on it, nothing more matches, and "!" is appended. Tags with no mapping
        // stay as plain text.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = Pattern.compile("\\[([^\\x00-\\xff]|[A-Z])+\\]").matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            builder.append(text.substring(0, start));
            String key = matcher.group();
            Integer resId = (Integer) activity.emojiManager.emoticonIds.get(key);
            if (resId != null) {
                Bitmap bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(activity.getResources(),
                        resId.intValue()), AppUtils.dpToPx(activity, 30),
                        AppUtils.dpToPx(activity, 30), true);
                ImageSpan span = new ImageSpan(activity, bitmap);
                SpannableString spannable = new SpannableString(key);
                // 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge does not take on
                // the image.
                spannable.setSpan(span, 0, key.length(), 33);
                builder.append(spannable);
            } else {
                builder.append(key);
            }
            // The consumed prefix is cut off and the matcher reset, so each search starts at index
            // 0 of the remaining text.
            text = text.substring(end, text.length());
            matcher.reset(text);
        }
        builder.append(text);
        return new SpannableString(builder);
    }

    @Override
    public void onDestroy() {
        // Undoes what onCreate and initFacePager set up: it unregisters the receiver, empties the
        // static emoticon list and recycles the tracked bitmaps, then repeats the recorder, player
        // and timer shutdown done in onPause.
        super.onDestroy();
        unregisterReceiver(newMessageReceiver);

        messageList.removeAll(messageList);

        Bitmap bitmap = null;
        for (Iterator iterator = bitmaps.iterator(); iterator.hasNext(); ) {
            bitmap = (Bitmap) iterator.next();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (audioRecord != null) {
            audioRecord.setRecording(false);
            audioRecord = null;
        }

        if (recorder != null) {
            recorder.stop();
        }

        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.chat_title_button_left:
                hideKeyboard(inputEdit);//关闭输入框
                instance = null;
                finish();
                break;

            case R.id.chat_button_keyboard:
                hideKeyboard(inputEdit);//关闭输入框
                inputEdit.setVisibility(View.GONE);
                facePanel.setVisibility(View.GONE);
                attachPanel.setVisibility(View.GONE);
                keyboardToggle.setVisibility(View.GONE);
                voiceToggle.setVisibility(View.VISIBLE);
                holdToTalkButton.setVisibility(View.VISIBLE);
                break;

            case R.id.chat_button_voice:
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                InputMethodManager mInputMethodManager = (InputMethodManager) MulChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                mInputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                keyboardToggle.setVisibility(View.VISIBLE);
                holdToTalkButton.setVisibility(View.GONE);
                voiceToggle.setVisibility(View.GONE);
                break;

            case R.id.more_button:
                View rootView = getWindow().getDecorView();
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = layoutInflater.inflate(R.layout.layout_pop_mul_chat, null);
                // The popup is 160 dp wide with height -2 (WRAP_CONTENT) and is shown at the top
                // right, 60 dp down. The empty BitmapDrawable background together with
                // outside-touchable lets a touch outside dismiss it.
                final PopupWindow popupWindow = new PopupWindow(view, AppUtils.dpToPx(this, 160), -2);
                TextView changeBackgroundButton = (TextView) view.findViewById(R.id.change_background_button);
                changeBackgroundButton.setOnClickListener(new BackgroundSettingClickListener(this, popupWindow));
                TextView groupSettingButton = (TextView) view.findViewById(R.id.group_setting_button);
                groupSettingButton.setOnClickListener(new RemindSettingClickListener(this, popupWindow));
                TextView viewDetailButton = (TextView) view.findViewById(R.id.view_detail_button);
                viewDetailButton.setOnClickListener(new GroupSettingClickListener(this, popupWindow));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAtLocation(rootView, Gravity.TOP | Gravity.RIGHT, 0, AppUtils.dpToPx(this,60));
                view.setOnKeyListener(new PopupKeyListener(this, popupWindow));
                break;
            case R.id.chat_item_image:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                intent.putExtra("return-data", true);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                // Request code 5 is handled in onActivityResult, which starts a worker thread when
                // the result is OK.
                startActivityForResult(intent, 5);
                break;

            case R.id.chat_item_album:
                intent = new Intent();
                intent.setClass(this, ImgFileListActivity.class);
                intent.putExtra("fromActivity", "MulChatActivity");
                // Request code 2000 returns the chosen paths as a "files" string list in the
                // result extras.
                startActivityForResult(intent, 2000);
                break;
            case R.id.group_detail_button:
                //释放图片资源
                Bitmap bitmap = null;
                // The background is detached before recycling, so the window does not try to draw
                // a recycled bitmap.
                getWindow().setBackgroundDrawable(null);
                for (Iterator iterator = bitmaps.iterator(); iterator.hasNext(); ) {
                    bitmap = (Bitmap) iterator.next();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                Intent intent2 = new Intent(context, FactionDeatilActivity.class);
                String groupId2 = groupJid.split("@")[0];
                // The group id is the jid's local part parsed as an Integer. Request 3000 finishes
                // this screen when the detail screen returns 100 or RESULT_OK.
                intent2.putExtra("GroupId", Integer.valueOf(groupId2));
                activity.startActivityForResult(intent2, 3000);
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Always returns false, so after the panels are hidden the views still receive their
        // normal focus and scroll handling.
        switch (view.getId()) {
            case R.id.chat_input:
                inputEdit.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) MulChatActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                facePanel.setVisibility(View.GONE);
                attachPanel.setVisibility(View.GONE);
                break;
            case R.id.mulchat_list:
                hideKeyboard(inputEdit);//关闭输入框
                facePanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return false;

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 5 (camera) hides the attach panel and starts ClearHistoryThread on OK. Request
        // 3000 finishes on 100 or RESULT_OK. Request 2000 stores the chosen paths in the static
        // selectedFiles and starts ResendQueueThread. Request 7 finishes on OK.
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        Bundle bundle = null;
        switch (requestCode) {
            case 5:
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    }
                    // When the camera returns no data uri, cameraUri is used.
                    if (uri == null && cameraUri != null) {
                        uri = cameraUri;
                    }
                    attachPanel.setVisibility(View.GONE);
                    ClearHistoryThread pickPhotoTask = new ClearHistoryThread(this);
                    pickPhotoTask.start();
                }
                break;
            case 3000:
                if (resultCode != 100 && resultCode != RESULT_OK) {
                    return;
                }
                finish();
                break;

            case 2000:
                if (resultCode == RESULT_OK) {
                    bundle = data.getExtras();
                    if (bundle != null) {
                        if (bundle.getStringArrayList("files") != null) {
                            attachPanel.setVisibility(View.GONE);
                            selectedFiles = bundle.getStringArrayList("files");
                            // totalFiles records how many paths were selected, for the worker
                            // thread started next.
                            totalFiles = selectedFiles.size();
                            ResendQueueThread pickAlbumThread = new ResendQueueThread(this);
                            pickAlbumThread.start();
                        }
                        // The list is removed from the extras and written back to data, so later
                        // reads of this intent find no files.
                        bundle.putStringArrayList("files", null);
                        data.putExtras(bundle);
                    }
                }
                break;

            case 7:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;

            default:
                break;
        }
    }


    public final void sendImageMessage(String imagePath) {
        // A null path selects tempImage in the cache directory, where camera shots land. The
        // record's content uses the source path, while the upload uses a compressed copy. A failed
        // compression posts a notice and adds nothing; any exception posts a notice and message
        // 100.
        if (!userManager.isNetworkAvailable(this)) {
            messageHandler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
            return;
        }
        // The same read, fetch and read-again order as in the other send methods, with the same 10
        // second reconnect throttle on failure.
        boolean flag = XmppManager.getInstance().getConnection() == null || !XmppManager.getInstance().getConnection().isConnected();
        if (session == null && !flag) {
            session = (MultiUserChat) IMChatService.chatsByJid.get(groupJid);
        }
        flag = XmppManager.getInstance().getConnection() == null || !XmppManager.getInstance().getConnection().isConnected();
        if (session != null && !flag) {
            int level =((ChatRoom)IMChatService.groupInfoByJid.get(groupJid)).getLevel();
            Setting message = new Setting();
            try {
                if (imagePath == null) {
                    this.imagePath = CacheDirectory.getCacheDir(this) + "/tempImage";
                } else {
                    this.imagePath = imagePath;
                }
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String packetId = Packet.nextID();
                message.setPacketId(packetId);
                message.setStatus(1);
                message.setAnonymous(0);
                message.setLevel(level);
                message.setFromJid(myJid);
                message.setGroupJid(groupJid);
                message.setNoticeStatus(ChatMessageDao.getInstance(context).queryNoticeStatus(myJid));
                message.setSendType(1);
                message.setAvatarUrl(myAvatarUrl);
                message.setNickname(nickname);
                String msgBody = AppUtils.buildImageMessage(null, null, this.imagePath);
                message.setContent(msgBody);
                message.setTime(timestamp);


                // The field now holds the compressed file's path, which uploadFile points at; the
                // record's content still refers to the source path.
                this.imagePath = ImageUtils.compressImageToTempFile(this.imagePath, instance);
                if (this.imagePath == null) {
                    messageHandler.obtainMessage(1, "图片压缩失败").sendToTarget();
                    return;
                }
                // Added only after compression succeeds, so a failed compression leaves no entry
                // in the list.
                messages.add(message);
                messageHandler.obtainMessage(100, null).sendToTarget();
                uploadFile = new File(this.imagePath);
                Bundle bundle = new Bundle();
                bundle.putString("request", "uploadImgSpeechFile");
                bundle.putString("userId", userManager.getCurrentUserId(instance));
                bundle.putString("targetUserId", peerId == null ? "0" : peerId.split("@")[0]);
                bundle.putString("token", userManager.getToken(instance));
                RequestHelper.requestWithFile("http://www.chat.example/flashchat/1.3/uploadImgSpeechFile", bundle, uploadFile.getAbsolutePath(), Boolean.valueOf(false), new ImageUploadCallback(this, message, packetId, level));
            } catch (Exception e) {
                e.printStackTrace();
                messageHandler.obtainMessage(1, "图片处理失败").sendToTarget();
                messageHandler.obtainMessage(100, null).sendToTarget();
                return;
            }

        } else {
            long timeFromReconnect = (System.currentTimeMillis() / 1000) - lastReconnectTime;
            if (timeFromReconnect <= 10) {
                messageHandler.obtainMessage(1, "正在重连,请10秒后再发送消息").sendToTarget();
            } else {
                messageHandler.obtainMessage(102, "重新连接").sendToTarget();
                messageHandler.obtainMessage(1, "连接已断开，正在重连..").sendToTarget();
            }
        }
    }

    //加载更早的一页历史消息
    static void loadMoreMessages(MulChatActivity activity) {
        // Queries page pageNumber and then increments it, so an empty result still advances the
        // page.
        List list = ChatMessageDao.getInstance(activity.context).queryChatMessages(groupJid, activity.pageNumber, pageSize);
        activity.pageNumber++;
        Boolean hasMore;
        if (list != null && list.size() > 0) {
            // Older rows are inserted at index 0, ahead of what is already displayed.
            activity.messages.addAll(0, list);
            hasMore = true;
        } else {
            hasMore = false;
        }
        if (hasMore) {
            activity.messageListView.onRefreshComplete();
        } else {
            activity.messageListView.onRefreshComplete();
            Toast.makeText(activity, "已全部加载", 0).show();
        }
        // Scroll target: when the total is a multiple of pageSize, for example 40 after a full
        // page, position 20 is where the old first row now sits. The first partial load, for
        // example 20 + 7 = 27, selects position 7 and sets initialScrollDone; later partial loads
        // go to position 0.
        if (activity.messages.size() % pageSize == 0) {
            activity.messageListView.setSelection(pageSize);
        } else if (activity.initialScrollDone) {
            activity.messageListView.setSelection(0);
        } else {
            activity.messageListView.setSelection(activity.messages.size() % pageSize);
            activity.initialScrollDone = true;
        }
    }

    @Override
    public final void scrollToBottomDelayed() {
        // Posts RefreshMessageRunnable after 1000 ms on delayHandler, which was created together
        // with the activity.
        delayHandler.postDelayed(new RefreshMessageRunnable(this), 1000);
    }

    public static void launch(Activity activity, String id, String groupTitle, String groupAvatar) {
        // Passes the three extras that onCreate reads, with the id converted to a string.
        Intent intent = new Intent(activity, MulChatActivity.class);
        intent.putExtra("GroupId", String.valueOf(id));
        intent.putExtra("GroupTitle", groupTitle);
        intent.putExtra("GroupUrl", groupAvatar);
        activity.startActivity(intent);
    }

    //保存消息并更新会话列表
    static void saveConversation(MulChatActivity activity, Setting message) {
        // The message is inserted first and then tagged with the group url and title before the
        // conversation notice is saved. Message type 1 saves the notice with "2", and every other
        // type with "1"; the conversation list is refreshed if open.
        ChatMessageDao.getInstance(activity.context).insertChatMessage(message);
        message.setGroupUrl(activity.groupUrl);
        message.setGroupTitle(activity.groupTitle);
        String groupId = message.getGroupJid().split("@")[0];
        if (message.getMessageType() == 1) {
            ChatRecordDao.getInstance(activity.context).saveNotice(message, groupId, "2");
        } else {
            ChatRecordDao.getInstance(activity.context).saveNotice(message, groupId, "1");
        }
        if (NewConversationActivity.instance != null) {
            NewConversationActivity.instance.onRefresh();
        }
    }

}
