/*
 * One-to-one chat screen that shows stored history, sends text, camera or album images and
 * recorded voice, and reacts to messages arriving for this peer. History is read in pages of
 * pageSize from IMMessageDao into chatMessages, the list behind ChatMessageAdapter. Each send
 * first appends a local IMMessage and posts code 100 to uiHandler; text then goes out on a worker
 * thread, while images and voice are uploaded and their callbacks finish the send. Static fields
 * (currentInstance, imConnection, recording state, pendingFiles) are shared with the helper
 * classes and with other screens, for example through getCurrentTarget. The "roster.newmessage"
 * receiver lives from onCreate to onDestroy.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.IconLabelAdapter;
import com.cx.ralrilia.adapter.ImagePagerAdapter;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.data.PacketFields;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.imglist.ImgFileListActivity;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.ParsedMessage;
import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.service.ReConnectReceiver;
import com.cx.ralrilia.ui.VoiceRecorder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.util.ImageUtils;
import com.cx.ralrilia.view.MsgListListener;
import com.cx.ralrilia.view.MsgListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 * 单聊界面：文字、表情、图片、语音消息的收发与历史记录
 */
public class ChatActivity extends ActivitySupport implements View.OnClickListener, View.OnTouchListener,
        GroupEventListener, MsgListListener {
    static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Set in onCreate and onResume; onDestroy clears it only while it still points at that
     * instance, so destroying an older chat screen does not clear a newer one.
     */
    public static ChatActivity currentInstance;
    /**
     * Created on the first outgoing text by sendOutbound and set back to null by
     * showReconnectPrompt, so the next send after a reconnect opens a new chat.
     */
    public static Chat imConnection = null;//与对方的会话
    static com.galranex.recorder.VoiceEncoder sessionHelper;//语音播放
    /**
     * Created only once, by the first onCreate that finds it null; later chat screens reuse it.
     */
    public static Handler mainHandler;//来电时暂停语音

    //录音状态
    static final int STATE_IDLE = 0;
    static final int STATE_RECORDING = 1;
    static final int STATE_STOPPING = 2;
    static final int STATE_STOPPED = 3;
    /**
     * Holds one of the STATE_ values; onRetryExhausted puts it back to STATE_IDLE.
     */
    static int recordState = STATE_IDLE;
    static float recordSeconds = 0f;
    static int lastRecordSeconds = 0;
    static int maxRecordSeconds = 60;
    static int minRecordSeconds = 1;
    static double currentVolume = 0;
    /**
     * Set back to 0 before each voice send and again when retries run out.
     */
    static int pageOffset = 0;
    /**
     * Replaced by the album result in onActivityResult, then read by PendingMessageThread.
     */
    static ArrayList<String> pendingFiles = new ArrayList<String>();

    //分页显示聊天记录
    static int pageSize = 20;
    /**
     * onCreate already loads page 1, so the first pull for older messages asks for page 2;
     * refreshMessages adds one after every query, even an empty one.
     */
    int pageNumber = 2;

    Activity context;
    Context appContext;
    Session userSession;
    Handler uiHandler = new ChatHandler(this);//界面显示操作句柄
    Handler volumeHandler = new Handler();
    Runnable hideRunnable = new RetryConnectTask(this);//等待录音写完后发送
    Runnable scrollRunnable = new VoiceRecordTimer(this);//录音计时
    private BroadcastReceiver newMessageReceiver = new NewMessageReceiver(this);
    final Html.ImageGetter imageGetter = new ChatEmojiImageGetter(this);
    EmoticonManager emoticonManager;

    /**
     * Built in onCreate as the user id from the intent plus the chat server suffix; the bare id
     * before "@" is what server requests send.
     */
    String targetId;//对方jid
    String targetNickName;
    String headImgUrl;//对方头像
    int sex = 0;
    String nickname;//自己的昵称
    String defaultHeadImg;//自己的头像
    boolean firstSend = true;

    /**
     * Kept oldest first: new messages are appended and older history pages are inserted at index
     * 0.
     */
    List chatMessages = new ArrayList();
    List messageList;//adapter中的消息列表
    ChatMessageAdapter chatAdapter;
    MsgListView listView;

    EditText inputEdit;
    TextView sendButton;
    TextView keyboardButton;
    TextView voiceButton;
    TextView holdToTalkButton;
    private TextView emojiButton;
    private TextView toolButton;
    private TextView backButton;
    LinearLayout faceLayout;
    LinearLayout toolLayout;
    LinearLayout pageDotsLayout;
    ViewPager facePager;
    ArrayList faceViews;
    int faceColumns = 6;
    /**
     * 17 emoticons plus the backspace key make 18 cells, three full rows of faceColumns (6).
     */
    int itemsPerPage = 17;//每页最多显示表情数
    /**
     * Each bitmap in here that is not null and not yet recycled is recycled in onDestroy.
     */
    List bitmapsToRecycle = new ArrayList();
    /**
     * Fixed file the camera writes into; used when the camera result carries no Uri of its own.
     */
    private Uri cameraUri = Uri.parse("file:///sdcard/flashchat/Cache/tempImage");

    //录音
    VoiceRecorder voiceRecorder;
    com.galranex.recorder.AudioRecorder recordWriter;
    RecordCountDownTimer recordCountDownTimer;
    Thread unusedThread;
    Dialog recordDialog;
    private ImageView volumeIcon;
    TextView timeText;
    File soundFileCache;//录音文件
    String recordFilePath;
    int recordDuration;
    float screenHeight = 0;
    float unusedFloatA = 0;
    float unusedFloatB = 0;
    boolean unusedFlag = true;//松开时发送
    boolean unusedBoolean = false;
    int unusedF = 0;
    int unusedZ = 0;

    //播放
    File soundDir;
    File soundFileTemp;
    Map imageCache = new HashMap();
    List picList = new ArrayList();//大图浏览的图片
    Map picPositionMap = new HashMap();//消息位置 -> 图片序号
    int picCount = 0;
    Catalog picListModel = new Catalog();
    ViewHolder playingHolder;
    int playingIndex;
    ImageView playingIcon;
    ImageView currentIcon;
    ImageView voiceIcon;
    ImageView unreadDot;
    ImageView unreadIndicator;
    AnimationDrawable recordAnimation;
    MediaPlayer mediaPlayer;
    VoicePlayTimer soundTimer;
    com.galranex.recorder.AudioRecorder voicePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);
        MyApplication.getInstance().addActivity(this);
        context = this;
        appContext = getApplicationContext();
        currentInstance = this;
        if (mainHandler == null) {
            mainHandler = new ChatMessageHandler2();
        }
        userSession = Session.getInstance();
        emoticonManager = new EmoticonManager(this);

        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetUserId") + "@im.chat.example";
        targetNickName = intent.getStringExtra("nickName");
        headImgUrl = intent.getStringExtra("headImgUrl");
        // Only the exact string "1" gives 1; any other value, including a missing extra, gives 0.
        sex = "1".equals(intent.getStringExtra("sex")) ? 1 : 0;
        nickname = userSession.getNickName();
        // Stored per user under the user id followed by "defaultHeadImg"; null when nothing has
        // been saved, and then sent as the packet's avatar field.
        defaultHeadImg = getSharedPreferences("isDefaultHeadimg", Context.MODE_PRIVATE).getString(userSession.getCurrentUserId(this) + "defaultHeadImg", null);

        // Uses external storage when it is mounted, otherwise a folder under the system root
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            soundDir = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
        } else {
            soundDir = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
        }
        // Also creates the folder when a plain file holds the path, since isDirectory is then
        // false.
        if (!soundDir.exists() || !soundDir.isDirectory()) {
            soundDir.mkdirs();
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;

        ((TextView) findViewById(R.id.nick_name_title_)).setText(targetNickName);
        ImageView levelView = (ImageView) findViewById(R.id.avatarView);
        String level = intent.getStringExtra("followersCount");
        // The count is parsed with Integer.valueOf, so a non-numeric extra throws
        // NumberFormatException here; a missing one just hides the icon.
        if (level != null) {
            levelView.setImageResource(AppUtils.getLevelIcon(Integer.valueOf(level).intValue()));
        } else {
            levelView.setVisibility(View.GONE);
        }
        new AvatarLoadThread(this).start();//取得与对方的会话

        //加载历史消息
        List history = IMMessageDao.getInstance(this).queryHistory(targetId, 1, pageSize);
        if (history != null) {
            // Reversed before display; refreshMessages reverses each older page the same way, so
            // the list keeps a single order.
            Collections.reverse(history);
            chatMessages.addAll(history);
        }
        listView = (MsgListView) findViewById(R.id.messages_listview);
        listView.setCacheColorHint(0);
        listView.setOnTouchListener(this);
        chatAdapter = new ChatMessageAdapter(this, this, chatMessages, listView);
        listView.setAdapter(chatAdapter);
        // Selecting the last row opens the chat scrolled to the newest message.
        listView.setSelection(listView.getCount());
        listView.init();
        listView.setMsgListListener(this);

        backButton = (TextView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        inputEdit = (EditText) findViewById(R.id.inputBox);
        inputEdit.setOnTouchListener(this);
        inputEdit.addTextChangedListener(new InputLimitWatcher(this, inputEdit));
        sendButton = (TextView) findViewById(R.id.button_send);
        sendButton.setOnClickListener(new SendTextListener(this));
        keyboardButton = (TextView) findViewById(R.id.button_hide_keyboard_send);
        keyboardButton.setOnClickListener(this);
        voiceButton = (TextView) findViewById(R.id.button_show_keyboard_send);
        voiceButton.setOnClickListener(this);
        holdToTalkButton = (TextView) findViewById(R.id.button_press_to_talk);
        holdToTalkButton.setOnTouchListener(new ChatVoiceRecordTouchListener(this));
        emojiButton = (TextView) findViewById(R.id.button_emoji);
        emojiButton.setOnClickListener(new EmojiToggleListener(this));
        faceLayout = (LinearLayout) findViewById(R.id.face_container);
        toolButton = (TextView) findViewById(R.id.chat_more_tool);
        toolButton.setOnClickListener(new ChatInputToggleListener(this));
        toolLayout = (LinearLayout) findViewById(R.id.picture_container);
        findViewById(R.id.chat_item_image).setOnClickListener(this);
        findViewById(R.id.chat_item_album).setOnClickListener(this);
        pageDotsLayout = (LinearLayout) findViewById(R.id.page);
        facePager = (ViewPager) findViewById(R.id.face_pager);
        facePager.setOnPageChangeListener(new PageChangeListener2());
        // Must run after pageDotsLayout and facePager are found, since initFacePager adds dots to
        // one and sets the adapter on the other.
        initFacePager();

        // Registered here and unregistered in onDestroy, so broadcasts are handled for the whole
        // life of the screen, paused or not.
        IntentFilter filter = new IntentFilter();
        filter.addAction("roster.newmessage");
        registerReceiver(newMessageReceiver, filter);
    }

    //表情分页，每页末尾加删除键
    private void initFacePager() {
        List pages = new ArrayList();
        List emojis = null;
        List all = emoticonManager.emoticons;
        for (int i = 0; i < all.size(); i++) {
            // Every itemsPerPage emoticons start a new page, and the page just filled is closed
            // with a backspace key. Example: 40 emoticons give pages of 17, 17 and 6, that is 18,
            // 18 and 7 cells.
            if (i % itemsPerPage == 0) {
                if (emojis != null) {
                    emojis.add(new EmojiItem(-1, "backSpace"));
                    pages.add(emojis);
                }
                emojis = new ArrayList();
            }
            emojis.add(all.get(i));
            // The last emoticon also closes the final, possibly short, page; with no emoticons no
            // page and no dot is made.
            if (i >= all.size() - 1) {
                emojis.add(new EmojiItem(-1, "backSpace"));
                pages.add(emojis);
            }
        }
        faceViews = new ArrayList();
        int padding = (int) getResources().getDimension(R.dimen.vp_face_padding);
        int paddingTop = (int) getResources().getDimension(R.dimen.gv_face_padding);
        int spacing = (int) getResources().getDimension(R.dimen.gv_face_spacing);
        int dotMargin = (int) getResources().getDimension(R.dimen.vp_face_dot_margin);
        int dotSize = (int) getResources().getDimension(R.dimen.vp_face_dot_size);
        for (int i = 0; i < pages.size(); i++) {
            GridView grid = new GridView(this);
            grid.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            grid.setNumColumns(faceColumns);
            grid.setGravity(Gravity.CENTER);
            grid.setPadding(padding, paddingTop, padding, 0);
            grid.setHorizontalSpacing(spacing);
            grid.setVerticalSpacing(spacing);
            grid.setAdapter(new IconLabelAdapter(this, (List) pages.get(i)));
            grid.setOnItemClickListener(new EmojiItemClickListener(this, grid));
            faceViews.add(grid);
            ImageView dot = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotMargin;
            params.rightMargin = dotMargin;
            dot.setLayoutParams(params);
            // Only the first dot starts focused, matching the pager's first page.
            dot.setBackgroundResource(i == 0 ? R.drawable.page_indicator_focused : R.drawable.page_indicator);
            pageDotsLayout.addView(dot);
        }
        facePager.setAdapter(new ImagePagerAdapter(faceViews));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen makes it the current chat again, even if another chat screen
        // took the static field meanwhile.
        currentInstance = this;
        // Opening the chat marks the friend's notices read and clears the chat notification.
        MessageStore.attach(this);
        // MessageStore is attached before its unread count for this peer is set to zero.
        MessageStore.setUnreadCount(targetId, 0);
        if (IMChatService.notificationManager != null) {
            IMChatService.notificationManager.cancel(1);
        }
        if (NewConversationActivity.getInstance() != null) {
            NewConversationActivity.getInstance().onRefresh();
        }
        // Code 100 is the same update request posted after each change to chatMessages.
        uiHandler.obtainMessage(100, null).sendToTarget();
    }

    @Override
    protected void onPause() {
        // Stops the countdown, voice playback and the play animation, so nothing keeps running or
        // playing while the screen is hidden.
        hideKeyboard(inputEdit);
        if (recordCountDownTimer != null) {
            recordCountDownTimer.cancel();
        }
        if (sessionHelper != null) {
            sessionHelper.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (soundTimer != null) {
            soundTimer.cancel();
        }
        if (recordAnimation != null) {
            recordAnimation.stop();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(newMessageReceiver);
        for (int i = 0; i < bitmapsToRecycle.size(); i++) {
            Bitmap bitmap = (Bitmap) bitmapsToRecycle.get(i);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        // Checked so that a newer chat screen that took currentInstance stays registered.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    //当前聊天对象的jid，不在聊天界面时为null
    public static String getCurrentTarget() {
        return currentInstance == null ? null : currentInstance.targetId;
    }

    //收到的消息是否属于本会话
    final boolean isSameChat(IMMessage message) {
        // The stored id may carry a resource after "/"; only the part before it is compared.
        // Example: "42@host/phone" becomes "42@host". A null message or id gives false.
        return message != null && message.getLocalId() != null && message.getLocalId().split("/")[0].equals(targetId);
    }

    final boolean isConnected() {
        XMPPConnection connection = XmppManager.getInstance().getConnection();
        return connection != null && connection.isConnected();
    }

    //发送文字消息
    final void sendText(String body) {
        // When offline the text is not sent and stays in the input box, because it is cleared only
        // after this check; codes 102 and 1 go to uiHandler.
        if (!isConnected()) {
            uiHandler.obtainMessage(102, "重新连接").sendToTarget();
            uiHandler.obtainMessage(1, "连接已断开，正在重连..").sendToTarget();
            return;
        }
        IMMessage message = newOutgoingMessage(body);
        Message outMessage = newPacket(body);
        inputEdit.setText("");
        // The message is shown before the network send; TextSendThread does the sending off the UI
        // thread.
        chatMessages.add(message);
        uiHandler.obtainMessage(100, null).sendToTarget();
        new TextSendThread(this, outMessage, message).start();
    }

    //本地显示的待发消息：readState 1 为自己发出，sender "1" 为发送中
    private IMMessage newOutgoingMessage(String body) {
        IMMessage message = new IMMessage();
        message.setReadState(1);
        message.setLocalId(targetId);
        message.setBody(body);
        message.setSendTime(DateUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss"));
        message.setSender("1");
        return message;
    }

    private Message newPacket(String body) {
        Message outMessage = new Message();
        outMessage.setBody(body);
        // Sender is the own user id plus the same server suffix used for targetId; nickname and
        // avatar travel as extra packet fields.
        outMessage.setFrom(userSession.getCurrentUserId(this) + "@im.chat.example");
        outMessage.setTo(targetId);
        PacketFields.set(outMessage, "nickname", nickname);
        PacketFields.set(outMessage, "avatar", defaultHeadImg);
        return outMessage;
    }

    //经XMPP会话发出
    final void sendOutbound(Message outMessage) throws XMPPException {
        if (imConnection == null) {
            // Chat is created lazily from the current connection; a send failure surfaces to the
            // caller as XMPPException.
            imConnection = XmppManager.getInstance().getConnection().getChatManager().createChat(targetId, null);
        }
        imConnection.sendMessage(outMessage);
    }

    //向服务器报告本条消息，结果由MessageSentCallback处理（sent为0时重试）
    final void sendMessageAttempt(ParsedMessage sent, IMMessage message, boolean resend) {
        Bundle bundle = new Bundle();
        bundle.putString("request", "sendChatMessage");
        bundle.putString("userId", userSession.getCurrentUserId(this));
        bundle.putString("token", Session.getToken(this));
        // Splitting at "@" sends only the bare id. Example: "42@host" gives "42".
        bundle.putString("targetUserId", targetId.split("@")[0]);
        bundle.putString("content", message.getBody());
        bundle.putString("nickName", sent.getNickname());
        RequestHelper.request("https://www.chat.example/flashchat/1.3/sendChatMessage", bundle, Boolean.valueOf(false),
                new MessageSentCallback(this, message, sent, resend));
    }

    //保存消息记录并更新会话列表
    final void saveMessage(IMMessage message) {
        IMMessageDao.getInstance(this);
        // The value IMMessageDao.saveMessage returns, narrowed to int, is stored as the message
        // status.
        message.setStatus(Integer.valueOf((int) IMMessageDao.saveMessage(message)));
        // The conversation row reads the avatar from groupName and the nickname from avatarUrl.
        message.setGroupName(headImgUrl);
        message.setAvatarUrl(targetNickName);
        ChatRecordDao.getInstance(this);
        // The conversation record is written after the message row, and the open conversation list
        // is refreshed last so it reads the new record.
        ChatRecordDao.saveMessage(message, "0");
        if (NewConversationActivity.getInstance() != null) {
            NewConversationActivity.getInstance().onRefresh();
        }
    }

    //相机拍摄的图片
    final void sendCameraImage() {
        sendImage(null);
    }

    //压缩并上传图片，上传成功后由ImageUploadCallback2发出
    final void sendImage(String path) {
        if (!Session.isNetworkAvailable(this)) {
            uiHandler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
            return;
        }
        if (path == null) {
            // A null path means the camera photo, read from the fixed tempImage file in the cache
            // directory.
            path = CacheDirectory.getCacheDir(this) + "/tempImage";
        }
        // Only the compressed copy is uploaded; the local message keeps the original path for
        // display.
        String compressed = ImageUtils.compressImageToTempFile(path, this);
        if (compressed == null) {
            uiHandler.obtainMessage(1, "图片压缩失败").sendToTarget();
            return;
        }
        IMMessage message = newOutgoingMessage(AppUtils.buildImageMessage(null, null, path));
        chatMessages.add(message);
        uiHandler.obtainMessage(100, null).sendToTarget();
        unusedZ++;
        Bundle bundle = new Bundle();
        bundle.putString("request", "uploadImgSpeechFile");
        bundle.putString("userId", userSession.getCurrentUserId(this));
        bundle.putString("targetUserId", targetId.split("@")[0]);
        bundle.putString("token", Session.getToken(this));
        // The message now on screen is handed to ImageUploadCallback2, which finishes the send
        // after the upload.
        RequestHelper.requestWithFile("https://www.chat.example/flashchat/1.3/uploadImgSpeechFile", bundle, compressed, Boolean.valueOf(false), new ImageUploadCallback2(this, message));
    }

    //录音结束：等录音写完（RetryConnectTask）再上传
    final void sendSoundMessage(String path, int seconds) {
        // Path and duration are kept in fields because the delayed hideRunnable takes no
        // arguments.
        recordFilePath = path;
        recordDuration = seconds;
        pageOffset = 0;
        // Waits 300 ms so the recorder can finish writing the file before it is read.
        volumeHandler.postDelayed(hideRunnable, 300);
    }

    static void onRetryExhausted(ChatActivity activity) {
        pageOffset = 0;
        recordState = STATE_IDLE;
    }

    //上传并发送语音消息
    static void sendVoiceMessage(ChatActivity activity, String path, int duration) {
        if (!Session.isNetworkAvailable(activity)) {
            activity.uiHandler.obtainMessage(1, "网络无法连接,请检查您的网络设置").sendToTarget();
            return;
        }
        // A missing file is treated as a failed recording and nothing is shown or uploaded.
        if (!new File(path).exists()) {
            activity.uiHandler.obtainMessage(1, "录音失败,请稍候再试或重启程序").sendToTarget();
            return;
        }
        // The voice message body is built from the duration alone; the file goes to the server
        // separately.
        IMMessage message = activity.newOutgoingMessage(AppUtils.buildMixMessage(null, null, AppUtils.buildVoiceMessage(null, duration)));
        activity.chatMessages.add(message);
        activity.uiHandler.obtainMessage(100, null).sendToTarget();
        activity.unusedF = 1;
        Bundle bundle = new Bundle();
        bundle.putString("request", "uploadSpeechFile");
        bundle.putString("userId", activity.userSession.getCurrentUserId(activity));
        bundle.putString("token", Session.getToken(activity));
        bundle.putString("targetUserId", activity.targetId.split("@")[0]);
        RequestHelper.requestWithFile("https://www.chat.example/flashchat/1.3/uploadSpeechFile", bundle, path, Boolean.valueOf(true), new SoundUploadCallback5(activity, message, duration));
    }

    //文字中的表情代码显示为表情图片
    static CharSequence buildFaceText(ChatActivity activity, String text) {
        if (text == null) {
            return "";
        }
        // Text is HTML-escaped first, so characters like "<" show as text, then newlines become
        // <br/>, then emoticon codes are swapped for markup that imageGetter renders. Example:
        // "a<b\nc" becomes "a&lt;b<br/>c".
        String html = TextUtils.htmlEncode(text).replace("\n", "<br/>");
        return Html.fromHtml(activity.emoticonManager.replaceEmoticons(html), activity.imageGetter, null);
    }

    //加载更早的一页历史消息
    static void refreshMessages(ChatActivity activity) {
        List list = IMMessageDao.getInstance(activity).queryHistory(activity.targetId, activity.pageNumber, pageSize);
        // The page number moves on even when the page is empty.
        activity.pageNumber++;
        activity.listView.onRefreshComplete();
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
            // Older messages go at the top of the list.
            activity.chatMessages.addAll(0, list);
            activity.chatAdapter.notifyDataSetChanged();
            // Selecting the count of inserted rows keeps the former first message in view.
            // Example: 20 rows inserted leaves row 20, the old top message, selected.
            activity.listView.setSelection(list.size());
        } else {
            Toast.makeText(activity, "已全部加载", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void scrollToBottomDelayed() {
        // RefreshMessageTask runs one second later on volumeHandler.
        volumeHandler.postDelayed(new RefreshMessageTask(this), 1000);
    }

    //连接断开时重连
    static void showReconnectPrompt(ChatActivity activity) {
        // The chat is dropped first, so the next send builds a new one on the new connection; a
        // reconnect is started only when the network is up.
        imConnection = null;
        if (Session.isNetworkAvailable(activity)) {
            ReConnectReceiver.reconnect(activity);
        }
    }

    final void showRecordDialog() {
        recordDialog = new Dialog(this, R.style.DialogStyle);
        recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        recordDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recordDialog.setContentView(R.layout.my_dialog);
        // The icon and hint views are kept so later volume and time updates can reach the open
        // dialog.
        volumeIcon = (ImageView) recordDialog.findViewById(R.id.voice_icon);
        timeText = (TextView) recordDialog.findViewById(R.id.recording_hint);
        recordDialog.show();
    }

    final void showRecordFailToast() {
        Toast toast = new Toast(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(20, 20, 20, 20);
        TextView textView = new TextView(this);
        textView.setText("时间太短   录音失败");
        textView.setTextColor(Color.WHITE);
        layout.addView(textView);
        layout.setGravity(Gravity.CENTER);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    //音量图标随录音音量变化
    final void updateVolumeIcon() {
        // Before the record dialog is first shown there is no icon to update.
        if (volumeIcon == null) {
            return;
        }
        // 13 bounds for 14 icons: the level is the count of bounds strictly below the volume.
        // Example: volume 900 passes 200, 400 and 800, giving level 3 and icon 4; a volume of
        // exactly 200 stays at level 0, and anything over 28000 gets the last icon.
        int[] bounds = {200, 400, 800, 1600, 3200, 5000, 7000, 10000, 14000, 17000, 20000, 24000, 28000};
        int[] icons = {R.drawable.b_chat_say_volume_1, R.drawable.b_chat_say_volume_2, R.drawable.b_chat_say_volume_3,
                R.drawable.b_chat_say_volume_4, R.drawable.b_chat_say_volume_5, R.drawable.b_chat_say_volume_6,
                R.drawable.b_chat_say_volume_7, R.drawable.b_chat_say_volume_8, R.drawable.b_chat_say_volume_9,
                R.drawable.b_chat_say_volume_10, R.drawable.b_chat_say_volume_11, R.drawable.b_chat_say_volume_12,
                R.drawable.b_chat_say_volume_13, R.drawable.b_chat_say_volume_14};
        int level = 0;
        while (level < bounds.length && currentVolume > bounds[level]) {
            level++;
        }
        volumeIcon.setImageResource(icons[level]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                hideKeyboard(inputEdit);
                finish();
                break;
            case R.id.button_hide_keyboard_send://切换到语音输入
                hideKeyboard(inputEdit);
                inputEdit.setVisibility(View.GONE);
                faceLayout.setVisibility(View.GONE);
                toolLayout.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.VISIBLE);
                holdToTalkButton.setVisibility(View.VISIBLE);
                break;
            case R.id.button_show_keyboard_send://切换到文字输入
                inputEdit.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(inputEdit, InputMethodManager.SHOW_FORCED);
                keyboardButton.setVisibility(View.VISIBLE);
                holdToTalkButton.setVisibility(View.GONE);
                voiceButton.setVisibility(View.GONE);
                break;
            case R.id.chat_item_image:
                Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                camera.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                // Request code 5 routes the result to the camera branch of onActivityResult.
                startActivityForResult(camera, 5);
                break;
            case R.id.chat_item_album:
                Intent album = new Intent(this, ImgFileListActivity.class);
                album.putExtra("fromActivity", "ChatActivity");
                // Request code 2000 routes the chosen files to the album branch of
                // onActivityResult.
                startActivityForResult(album, 2000);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId()) {
            case R.id.inputBox:
                faceLayout.setVisibility(View.GONE);
                toolLayout.setVisibility(View.GONE);
                break;
            case R.id.messages_listview:
                hideKeyboard(inputEdit);
                faceLayout.setVisibility(View.GONE);
                toolLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Returning false lets the list and input box still handle the touch, so scrolling and
        // cursor placement keep working.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album leaves the panels as they are.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 5) {
            // Some cameras return a Uri in the result, others only write to cameraUri, which is
            // used then.
            Uri uri = data != null && data.getData() != null ? data.getData() : cameraUri;
            toolLayout.setVisibility(View.GONE);
            new UriLoadThread(this, uri).start();
        } else if (requestCode == 2000 && data != null && data.getExtras() != null
                && data.getExtras().getStringArrayList("files") != null) {
            toolLayout.setVisibility(View.GONE);
            // The list is stored in the static field before PendingMessageThread starts, since
            // that thread reads it.
            pendingFiles = data.getExtras().getStringArrayList("files");
            new PendingMessageThread(this).start();
        }
    }

    /**
     * Opens the chat with one user. userId is the id before "@"; level is the followers count
     * that picks the level icon (null hides it).
     */
    public static void start(Activity activity, String userId, String type, String nickName, String headImg, String level) {
        // msgId defaults to 0.
        start(activity, userId, type, nickName, headImg, level, 0);
    }

    public static void start(Activity activity, String userId, String type, String nickName, String headImg, String level, int msgId) {
        activity.startActivity(newIntent(activity, userId, type, nickName, headImg, level, msgId));
    }

    //闪友会话：topic为"对方邮箱~!~话题id~!~话题名"
    public static void start(Activity activity, String userId, String type, String nickName, String headImg, String topic, String sex, String level, int msgId) {
        // Adds topic and sex to the common extras; onCreate reads "sex" as "1" or anything else.
        Intent intent = newIntent(activity, userId, type, nickName, headImg, level, msgId);
        intent.putExtra("topic", topic);
        intent.putExtra("sex", sex);
        activity.startActivity(intent);
    }

    private static Intent newIntent(Activity activity, String userId, String type, String nickName, String headImg, String level, int msgId) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("targetUserId", userId);
        intent.putExtra("type", type);
        intent.putExtra("nickName", nickName);
        intent.putExtra("headImgUrl", headImg);
        // The level is stored under "followersCount", the key onCreate reads to pick the level
        // icon.
        intent.putExtra("followersCount", level);
        intent.putExtra("msgId", msgId);
        return intent;
    }
}
