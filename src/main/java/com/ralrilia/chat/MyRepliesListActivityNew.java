/*
 * Shows the current user's list of replies and lets them answer by text or by voice. onCreate
 * wires up the views, requests the first page through loadPage and builds the paged emoji picker
 * in initEmojiData. Later pages come from onLoadMore, which bumps pageIndex and calls loadPage
 * again, and ReplyListResponseHandler receives each result. Text replies go out through
 * postComment with the current topicId and parentId, and recorded audio goes out through the
 * static uploadVoice. onClick switches between the text panel, the voice button and the keyboard,
 * and showVolumeDialog must run before updateAmplitudeIcon because it is what binds the icon view.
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
import android.view.ViewGroup;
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
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.ui.VoiceRecorder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the bar buttons, its own touch listener for the text field
 * and its own load-more listener for the reply list.
 */
public class MyRepliesListActivityNew extends ActivitySupport implements View.OnClickListener, View.OnTouchListener,
        GroupEventListener, XListViewListener {
    /**
     * Set to the last activity that ran onCreate and returned by getInstance; it is null until
     * then.
     */
    private static MyRepliesListActivityNew instance = null;
    private LinearLayout inputPanel;
    private TextView backButton;
    XListView replyList;
    EditText inputEdit;
    Button voiceButton;
    private TextView toggleButton;
    TextView emojiButton;
    TextView keyboardButton;
    TextView voiceToggleButton;
    /**
     * Column count for every emoji grid page. A full page has 18 cells (17 emojis plus a
     * backspace), which fills three rows.
     */
    int emojiColumns = 6;
    /**
     * Number of emojis per picker page before the backspace cell is added. The 90 emojis give 5
     * full pages and a sixth page of 5.
     */
    int emojisPerPage = 17;
    /**
     * onDestroy casts each entry of this raw list to Bitmap and recycles it, so any entry of
     * another type would throw ClassCastException there.
     */
    List emojiGroups = new ArrayList();
    private MediaPlayer mediaPlayer;
    VoiceRecorder voiceRecorder;
    Thread recordThread;
    /**
     * 获取会话记录的起始索引
     */
    int pageIndex = 1;
    /**
     * 记录数大小
     */
    int pageSize = 10;
    /**
     * 翻页时作为recentTime提交
     */
    long lastTime = 0;
    String pendingText;
    String parentId;
    String topicId;
    boolean loadEnabled = true;
    EmoticonManager helper;
    Session session;
    boolean hasMore;
    ArrayList replies;
    ArrayList displayedReplies;
    RepliesAdapter replyAdapter;
    private DisplayMetrics metrics;
    /**
     * Display height in pixels, read once in onCreate from the default display metrics.
     */
    float screenHeight = 0;
    float touchStartY = 0;
    float touchY = 0;
    /**
     * Static, so this limit and the record state fields below are shared by every instance of this
     * activity.
     */
    static int maxRecordSeconds = 60;
    File audioFile;
    ReplyCountdownTimer2 sender;
    private ViewPager pager;
    private ImagePagerAdapter pagerAdapter;
    LinearLayout indicator;
    LinearLayout emojiPanel;
    private ArrayList emojiPages;
    Dialog volumeDialog;
    TextView volumeTip;
    private ImageView volumeImage;
    VoicePlayer audioPlayer;
    static int minRecordLength = 1;
    /**
     * The three values recordState can take: idle, recording and stopped.
     */
    static int stateIdle = 0;
    static int stateRecording = 1;
    static int stateStopped = 2;
    static int recordState = 0;
    static float recordVolume = 0.0f;
    /**
     * Latest recording amplitude. updateAmplitudeIcon reads it to pick one of 14 ripple icons.
     */
    static double amplitude = 0;
    boolean isRecording = false;
    /**
     * Picks the endpoint in postComment: true sends to the feeling-comment endpoint and false to
     * the plain comment endpoint.
     */
    boolean isFeeling = false;
    Runnable recordTask = new RecordProgressRunnable(this);
    /**
     * uploadVoice sets this back to 0 before it checks the file.
     */
    int recordStatus = 0;
    ImageLoader chatClient;
    DisplayImageOptions displayOptions;
    /**
     * onDestroy stops this when it is not null.
     */
    private com.galranex.recorder.VoiceEncoder chatConnection;
    private List emojiItems = new ArrayList();
    File tempAudioFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_all_reply_list_new);
        MyApplication.getInstance().addActivity(this);
        // Sets up the shared image loader only when it exists but is not yet initialised, so
        // reopening this screen skips a second init.
        if (ImageLoader.getInstance() != null && !ImageLoader.getInstance().isInited()) {
            MainActivity.initImageLoader(this.activity);
            Log.e("chatService初始化", "图形绘制判断");
        }

        backButton = (TextView) this.findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        replyList = (XListView) this.findViewById(R.id.reply_list);
        inputEdit = (EditText) this.findViewById(R.id.reply_input_edit);
        inputEdit.setOnTouchListener(this);
        toggleButton = (TextView) this.findViewById(R.id.toggle_input_button);
        toggleButton.setOnClickListener(this);
        inputPanel = (LinearLayout) this.findViewById(R.id.reply_input_panel);
        emojiButton = (TextView) this.findViewById(R.id.emoji_button);
        emojiButton.setOnClickListener(this);
        keyboardButton = (TextView) this.findViewById(R.id.keyboard_button);
        keyboardButton.setOnClickListener(this);
        voiceToggleButton = (TextView) this.findViewById(R.id.toggle_voice_reply);
        voiceToggleButton.setOnClickListener(this);
        voiceButton = (Button) this.findViewById(R.id.voice_reply_button);
        // The voice button gets its own touch listener; this activity's onTouch only handles the
        // text field.
        voiceButton.setOnTouchListener(new MyRepliesListNewVoiceTouchListener(this));
        pager = (ViewPager) this.findViewById(R.id.gird_view);
        pager.setOnPageChangeListener(new PageSelectionListener(this));
        indicator = (LinearLayout) this.findViewById(R.id.choose_group_indicator);
        emojiPanel = (LinearLayout) this.findViewById(R.id.emoji_panel);
        metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels; // 获取分辨率
        session = Session.getInstance();
        chatClient = ImageLoader.getInstance();
        // Images are cached in memory and on disk and drawn with corners rounded by 10 pixels.
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(10)).build();
        helper = new EmoticonManager(this);
        // Publishes this instance for getInstance before the first request is sent.
        this.instance = this;
        // Only loading more at the bottom is enabled; pull-to-refresh stays off, and onRefresh is
        // empty.
        replyList.setPullRefreshEnable(false);
        replyList.setPullLoadEnable(true);
        // 设置 listview 的监听器
        replyList.setXListViewListener(this, 10);
        // Created before loadPage sends the first request.
        replies = new ArrayList();

        // Starts at page 1, so this request carries no recentTime.
        loadPage(pageIndex, pageSize);
        replyList.setOnItemClickListener(new ReplyItemClickListener(this));

        this.initEmojiData();
        // Cancels the notification posted with id 0, but only once the chat service has created
        // its manager.
        if (IMChatService.notificationManager != null) {
            IMChatService.notificationManager.cancel(0);
        }
        inputEdit.addTextChangedListener(new MyRepliesListNewInputLengthWatcher(this));
    }

    /**
     * Maps amplitude to ripple icons 01 to 14 by bands: below 200 gives icon 01, 3000 falls in the
     * 1600 to 3200 band and gives icon 05, and above 28000 gives icon 14. Each band uses strict
     * bounds, so a value exactly on a boundary, such as 400, matches no branch and the current
     * icon stays. volumeImage is only assigned in showVolumeDialog, so that call must come first.
     */
    final void updateAmplitudeIcon() {
        if (amplitude < 200) {
            volumeImage.setImageResource(R.drawable.dialog_ripple01);
        } else if (amplitude > 200 && amplitude < 400) {
            volumeImage.setImageResource(R.drawable.dialog_ripple02);
        } else if (amplitude > 400 && amplitude < 800) {
            volumeImage.setImageResource(R.drawable.dialog_ripple03);
        } else if (amplitude > 800 && amplitude < 1600) {
            volumeImage.setImageResource(R.drawable.dialog_ripple04);
        } else if (amplitude > 1600 && amplitude < 3200) {
            volumeImage.setImageResource(R.drawable.dialog_ripple05);
        } else if (amplitude > 3200 && amplitude < 5000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple06);
        } else if (amplitude > 5000 && amplitude < 7000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple07);
        } else if (amplitude > 7000 && amplitude < 10000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple08);
        } else if (amplitude > 10000 && amplitude < 14000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple09);
        } else if (amplitude > 14000 && amplitude < 17000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple10);
        } else if (amplitude > 17000 && amplitude < 20000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple11);
        } else if (amplitude > 20000 && amplitude < 24000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple12);
        } else if (amplitude > 24000 && amplitude < 28000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple13);
        } else if (amplitude > 28000) {
            volumeImage.setImageResource(R.drawable.dialog_ripple14);
        }
    }

    /**
     * Creates a new full-screen dialog with no title on each call and rebinds volumeImage and
     * volumeTip to its views, so later icon and tip updates go to the newest dialog.
     */
    final void showVolumeDialog() {
        volumeDialog = new Dialog(activity, R.style.Dialog_Fullscreen);
        volumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        volumeDialog.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        volumeDialog.setContentView(R.layout.recorder_volume_view);
        volumeImage = (ImageView) volumeDialog.findViewById(R.id.recorder_dialog_icon);
        volumeTip = (TextView) volumeDialog.findViewById(R.id.recorder_dialog_tip2);
        volumeDialog.show();
    }

    /**
     * Builds the toast view in code: the too-short logo sits above a white 14sp message, centred
     * on a framed background, and the toast shows briefly in the middle of the screen.
     */
    final void showRecordTooShortToast() {
        Toast toast = new Toast(activity);
        LinearLayout toastLayout = new LinearLayout(activity);
        toastLayout.setOrientation(LinearLayout.VERTICAL);
        toastLayout.setPadding(20, 20, 20, 20);
        ImageView toastImageView = new ImageView(activity);
        toastImageView.setImageResource(R.drawable.record_too_short_logo);
        TextView messageView = new TextView(activity);
        messageView.setText("时间太短   录音失败");
        messageView.setTextSize(14);
        messageView.setTextColor(Color.WHITE);
        toastLayout.addView(toastImageView);
        toastLayout.addView(messageView);
        toastLayout.setGravity(Gravity.CENTER);
        toastLayout.setBackgroundResource(R.drawable.toast_frame);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns null until some instance has run onCreate.
     */
    public static MyRepliesListActivityNew getInstance() {
        return instance;
    }

    /**
     * Resets paging to the first page and requests it again. Because pageIndex is 1, loadPage
     * leaves out recentTime.
     */
    public final void resetToFirstPage() {
        pageIndex = 1;
        loadPage(pageIndex, pageSize);
    }

    /**
     * Sends userId, token, page index and page size, all as strings. Only pages after the first
     * also send lastTime as recentTime; a page 3 request with lastTime 0, for example, sends
     * recentTime "0". The response handler is given the same index and size that were requested.
     */
    private void loadPage(int pageIndex2, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", this.session.getCurrentUserId(this));
        bundle.putString("token", this.session.getToken(this));
        bundle.putString("pageIndex", pageIndex2 + "");
        bundle.putString("pageSize", pageSize + "");
        if (pageIndex2 != 1) {
            bundle.putString("recentTime", this.lastTime + "");
        }
        RequestHelper.request("https://www.chatserver.example/flashchat/1.3/getAllAboutMeList", bundle, false,
                new ReplyListResponseHandler(this, pageIndex2, pageSize));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Hides the keyboard tied to the text field, then closes the screen.
            case R.id.back_button:
                this.hideKeyboard(this.inputEdit);
                finish();
                break;
            // Toggles the input panel. When it opens, the text field is shown, the voice button
            // and voice toggle are hidden, and keyboardButton takes the opposite visibility of
            // emojiButton.
            case R.id.toggle_input_button:
                if (this.inputPanel.getVisibility() == View.GONE) {
                    this.hideKeyboard(this.inputEdit);
                    this.inputPanel.setVisibility(View.VISIBLE);
                    this.inputEdit.setVisibility(View.VISIBLE);
                    if (emojiButton.getVisibility() == View.VISIBLE) {
                        keyboardButton.setVisibility(View.GONE);
                    } else {
                        keyboardButton.setVisibility(View.VISIBLE);
                    }
                    voiceButton.setVisibility(View.GONE);
                    voiceToggleButton.setVisibility(View.GONE);
                } else {
                    this.inputPanel.setVisibility(View.GONE);
                }
                break;
            // This button submits the typed text. With no network it only shows a toast. Otherwise
            // it hides the keyboard and the panel, rejects blank input, then wraps the text into a
            // message, posts it, clears the field and closes the emoji panel.
            case R.id.emoji_button:
                boolean isNetFlag = session.isNetworkAvailable(this);
                if (isNetFlag == false) {
                    AppUtils.showToast(this, "网络无法连接,请检查您的网络设置");
                    return;
                }
                this.hideKeyboard(this.inputEdit);
                this.inputPanel.setVisibility(View.GONE);
                String content = inputEdit.getText().toString().trim();
                // A field that holds only spaces is empty after trim, so it is rejected here and
                // nothing is posted.
                if (content == null || content.length() == 0) {
                    AppUtils.showToast(this, "提交内容不能为空");
                    return;
                }
                String sendMsg = AppUtils.buildTextMessage(content);
                this.postComment(sendMsg);
                this.inputEdit.setText("");
                if (this.emojiPanel.getVisibility() == View.VISIBLE) {
                    this.emojiPanel.setVisibility(View.GONE);
                }
                break;
            // Switches to voice mode: the hold-to-talk button and the toggle back are shown, while
            // the text field and this button are hidden.
            case R.id.keyboard_button:
                this.hideKeyboard(this.inputEdit);
                voiceButton.setVisibility(View.VISIBLE);
                this.inputPanel.setVisibility(View.GONE);
                voiceToggleButton.setVisibility(View.VISIBLE);
                this.inputEdit.setVisibility(View.GONE);
                keyboardButton.setVisibility(View.GONE);
                break;
            // Switches back to text mode; this undoes the keyboard_button case.
            case R.id.toggle_voice_reply:
                voiceButton.setVisibility(View.GONE);
                this.inputPanel.setVisibility(View.GONE);
                this.inputEdit.setVisibility(View.VISIBLE);
                keyboardButton.setVisibility(View.VISIBLE);
                voiceToggleButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Posts the text with the user's credentials and the current topicId and parentId. isFeeling
     * picks the feeling-comment endpoint or the plain one, and ReplyPostResponseHandler handles
     * the reply.
     */
    void postComment(final String comment) {
        Bundle data = new Bundle();
        data.putString("userId", this.session.getCurrentUserId(this));
        data.putString("token", this.session.getToken(this));
        data.putString("topicId", topicId);
        data.putString("parentId", parentId);
        data.putString("comment", comment);
        RequestHelper.request(
                isFeeling ? "http://www.chatserver.example/flashchat/1.3/newFeelingComment"
                        : "http://www.chatserver.example/flashchat/1.3/newComment", data, false,
                new ReplyPostResponseHandler(this));
    }

    /**
     * Only the text field registers this listener. Touching it focuses the field, forces the soft
     * keyboard open and hides the input panel. Returning false for the text field lets its own
     * touch handling, such as placing the cursor, still run; touches on any other view are
     * consumed.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.reply_input_edit:
                this.inputEdit.requestFocus();
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(this.inputEdit, InputMethodManager.SHOW_FORCED);
                this.inputPanel.setVisibility(View.GONE);
                break;
        }
        return R.id.reply_input_edit != v.getId();
    }

    // 上传录音文件，文件不存在时提示录音失败
    static void uploadVoice(MyRepliesListActivityNew target, String path, int duration) {
        // Static, so the target activity is passed in. recordStatus goes back to 0 whether or not
        // the upload starts.
        target.recordStatus = 0;
        if (!new File(path).exists()) {
            Toast.makeText(target.getApplicationContext(), "录音失败", Toast.LENGTH_SHORT).show();
        } else {
            // Sends the file at path as a file upload with targetUserId "0". The duration is not
            // put in the bundle; it goes only to SoundUploadResponseHandler.
            Bundle bundle = new Bundle();
            bundle.putString("request", "uploadSpeechFile");
            bundle.putString("userId", target.session.getCurrentUserId(target));
            bundle.putString("token", target.session.getToken(target));
            bundle.putString("targetUserId", "0");
            RequestHelper.requestWithFile("http://www.chatserver.example/flashchat/1.3/uploadSpeechFile", bundle, path,
                    true, new SoundUploadResponseHandler(target, duration));
        }
    }

    /**
     * Runs its cleanup after super.onDestroy: recycles the bitmaps, then stops the encoder and the
     * media player if they exist.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null entries and bitmaps that are already recycled are skipped, so recycling never runs
        // twice on the same bitmap.
        for (Object emojiGroup : this.emojiGroups) {
            Bitmap b = (Bitmap) emojiGroup;
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        if (chatConnection != null) {
            chatConnection.stop(); // 释放chatConnection
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public final void onRefresh() {
        // 下拉刷新已关闭
    }

    /**
     * Asks for the next page only while hasMore is true. Otherwise it just ends the list's
     * load-more state without sending a request.
     */
    @Override
    public final void onLoadMore() {
        if (this.hasMore) {
            this.pageIndex++;
            loadPage(this.pageIndex, this.pageSize);
        } else {
            replyList.stopLoadMore();
        }
    }

    /**
     * Fills emojiItems with 90 entries, each pairing a drawable with its bracketed text code, then
     * splits them into picker pages with one grid and one indicator dot per page.
     */
    private void initEmojiData() {
        EmojiItem aEmoji = new EmojiItem(R.drawable.im_emoji_wx, "[微笑]");
        EmojiItem bEmoji = new EmojiItem(R.drawable.im_emoji_dz, "[撇嘴]");
        EmojiItem cEmoji = new EmojiItem(R.drawable.im_emoji_fn, "[色]");
        EmojiItem dEmoji = new EmojiItem(R.drawable.im_emoji_fd, "[发呆]");
        EmojiItem eEmoji = new EmojiItem(R.drawable.im_emoji_de, "[得意]");
        EmojiItem fEmoji = new EmojiItem(R.drawable.im_emoji_lh, "[流泪]");
        EmojiItem gEmoji = new EmojiItem(R.drawable.im_emoji_hs, "[害羞]");
        EmojiItem hEmoji = new EmojiItem(R.drawable.im_emoji_bz, "[闭嘴]");
        EmojiItem iEmoji = new EmojiItem(R.drawable.im_emoji_shui, "[睡]");
        EmojiItem jEmoji = new EmojiItem(R.drawable.im_emoji_dk, "[大哭]");
        EmojiItem kEmoji = new EmojiItem(R.drawable.im_emoji_gg, "[尴尬]");
        EmojiItem lEmoji = new EmojiItem(R.drawable.im_emoji_fennu, "[发怒]");
        EmojiItem mEmoji = new EmojiItem(R.drawable.im_emoji_tp, "[调皮]");
        EmojiItem nEmoji = new EmojiItem(R.drawable.im_emoji_ka, "[呲牙]");
        EmojiItem oEmoji = new EmojiItem(R.drawable.im_emoji_cj, "[惊讶]");
        EmojiItem pEmoji = new EmojiItem(R.drawable.im_emoji_ng, "[难过]");
        EmojiItem qEmoji = new EmojiItem(R.drawable.im_emoji_ll, "[酷]");
        EmojiItem rEmoji = new EmojiItem(R.drawable.im_emoji_lengh, "[冷汗]");
        EmojiItem sEmoji = new EmojiItem(R.drawable.im_emoji_zk, "[抓狂]");
        EmojiItem tEmoji = new EmojiItem(R.drawable.im_emoji_tu, "[吐]");
        EmojiItem uEmoji = new EmojiItem(R.drawable.im_emoji_cc, "[偷笑]");
        EmojiItem vEmoji = new EmojiItem(R.drawable.im_emoji_ky, "[可爱]");
        EmojiItem wEmoji = new EmojiItem(R.drawable.im_emoji_bb, "[白眼]");
        EmojiItem xEmoji = new EmojiItem(R.drawable.im_emoji_fd2, "[傲慢]");
        EmojiItem yEmoji = new EmojiItem(R.drawable.im_emoji_dg, "[饥饿]");
        EmojiItem zEmoji = new EmojiItem(R.drawable.im_emoji_kun, "[困]");
        EmojiItem aaEmoji = new EmojiItem(R.drawable.im_emoji_hj, "[惊恐]");
        EmojiItem abEmoji = new EmojiItem(R.drawable.im_emoji_ll2, "[流汗]");
        EmojiItem acEmoji = new EmojiItem(R.drawable.im_emoji_xxx, "[憨笑]");
        EmojiItem adEmoji = new EmojiItem(R.drawable.im_emoji_fq, "[大兵]");
        EmojiItem aeEmoji = new EmojiItem(R.drawable.im_emoji_jd, "[奋斗]");
        EmojiItem afEmoji = new EmojiItem(R.drawable.im_emoji_zt, "[咒骂]");
        EmojiItem agEmoji = new EmojiItem(R.drawable.im_emoji_yhh2, "[疑问]");
        EmojiItem ahEmoji = new EmojiItem(R.drawable.im_emoji_tx, "[嘘]");
        EmojiItem aiEmoji = new EmojiItem(R.drawable.im_emoji_kl, "[晕]");
        EmojiItem ajEmoji = new EmojiItem(R.drawable.im_emoji_tk, "[折磨]");
        EmojiItem akEmoji = new EmojiItem(R.drawable.im_emoji_sj, "[衰]");
        EmojiItem alEmoji = new EmojiItem(R.drawable.im_emoji_baip, "[骷髅]");
        EmojiItem amEmoji = new EmojiItem(R.drawable.im_emoji_qiao, "[敲打]");
        EmojiItem anEmoji = new EmojiItem(R.drawable.im_emoji_zjh, "[再见]");
        EmojiItem aoEmoji = new EmojiItem(R.drawable.im_emoji_cy, "[擦汗]");
        EmojiItem apEmoji = new EmojiItem(R.drawable.im_emoji_jk, "[抠鼻]");
        EmojiItem aqEmoji = new EmojiItem(R.drawable.im_emoji_gz, "[鼓掌]");
        EmojiItem arEmoji = new EmojiItem(R.drawable.im_emoji_kel, "[糗大了]");
        EmojiItem asEmoji = new EmojiItem(R.drawable.im_emoji_jyk, "[坏笑]");
        EmojiItem atEmoji = new EmojiItem(R.drawable.im_emoji_do, "[左哼哼]");
        EmojiItem auEmoji = new EmojiItem(R.drawable.im_emoji_bs, "[右哼哼]");
        EmojiItem avEmoji = new EmojiItem(R.drawable.im_emoji_kh, "[哈欠]");
        EmojiItem awEmoji = new EmojiItem(R.drawable.im_emoji_sbh, "[鄙视]");
        EmojiItem axEmoji = new EmojiItem(R.drawable.im_emoji_tsh, "[委屈]");
        EmojiItem ayEmoji = new EmojiItem(R.drawable.im_emoji_ka2, "[快哭了]");
        EmojiItem azEmoji = new EmojiItem(R.drawable.im_emoji_shq, "[阴险]");
        EmojiItem baEmoji = new EmojiItem(R.drawable.im_emoji_qq, "[亲亲]");
        EmojiItem bbEmoji = new EmojiItem(R.drawable.im_emoji_gk, "[吓]");
        EmojiItem bcEmoji = new EmojiItem(R.drawable.im_ke, "[可怜]");
        EmojiItem bdEmoji = new EmojiItem(R.drawable.im_caidao, "[菜刀]");
        EmojiItem beEmoji = new EmojiItem(R.drawable.im_xigua, "[西瓜]");
        EmojiItem bfEmoji = new EmojiItem(R.drawable.im_pijiu, "[啤酒]");
        EmojiItem bgEmoji = new EmojiItem(R.drawable.im_lanqiu, "[篮球]");
        EmojiItem bhEmoji = new EmojiItem(R.drawable.im_pingpong, "[乒乓]");
        EmojiItem biEmoji = new EmojiItem(R.drawable.im_coffee, "[咖啡]");
        EmojiItem bjEmoji = new EmojiItem(R.drawable.im_fan, "[饭]");
        EmojiItem bkEmoji = new EmojiItem(R.drawable.im_meat, "[猪头]");
        EmojiItem blEmoji = new EmojiItem(R.drawable.im_xiangzi, "[玫瑰]");
        EmojiItem witherEmoji = new EmojiItem(R.drawable.im_diaoxie, "[凋谢]");
        EmojiItem showLoveEmoji = new EmojiItem(R.drawable.im_shiai, "[示爱]");
        EmojiItem heartEmoji = new EmojiItem(R.drawable.im_aixin, "[爱心]");
        EmojiItem brokenHeartEmoji = new EmojiItem(R.drawable.im_xinsui, "[心碎]");
        EmojiItem cakeEmoji = new EmojiItem(R.drawable.im_dangao, "[蛋糕]");
        EmojiItem lightningEmoji = new EmojiItem(R.drawable.im_shandian, "[闪电]");
        EmojiItem bombEmoji = new EmojiItem(R.drawable.im_zhadan, "[炸弹]");
        EmojiItem knifeEmoji = new EmojiItem(R.drawable.im_dao, "[刀]");
        EmojiItem soccerEmoji = new EmojiItem(R.drawable.im_zuqiu, "[足球]");
        EmojiItem ladybugEmoji = new EmojiItem(R.drawable.im_piaochong, "[瓢虫]");
        EmojiItem poopEmoji = new EmojiItem(R.drawable.im_bianbian, "[便便]");
        EmojiItem moonEmoji = new EmojiItem(R.drawable.im_yueliang, "[月亮]");
        EmojiItem sunEmoji = new EmojiItem(R.drawable.im_taiyang, "[太阳]");
        EmojiItem bmEmoji = new EmojiItem(R.drawable.im_liwu2, "[礼物]");
        EmojiItem bnEmoji = new EmojiItem(R.drawable.im_bk, "[拥抱]");
        EmojiItem boEmoji = new EmojiItem(R.drawable.im_zan, "[强]");
        EmojiItem bpEmoji = new EmojiItem(R.drawable.im_rz, "[弱]");
        EmojiItem bqEmoji = new EmojiItem(R.drawable.im_ok, "[握手]");
        EmojiItem brEmoji = new EmojiItem(R.drawable.im_shengli, "[胜利]");
        EmojiItem bsEmoji = new EmojiItem(R.drawable.im_baoquan, "[抱拳]");
        EmojiItem btEmoji = new EmojiItem(R.drawable.im_daqian, "[勾引]");
        EmojiItem buEmoji = new EmojiItem(R.drawable.im_fq, "[拳头]");
        EmojiItem bvEmoji = new EmojiItem(R.drawable.im_cf, "[差劲]");
        EmojiItem bwEmoji = new EmojiItem(R.drawable.im_aini, "[爱你]");
        EmojiItem bxEmoji = new EmojiItem(R.drawable.im_no, "[NO]");
        EmojiItem byEmoji = new EmojiItem(R.drawable.im_ok2, "[OK]");
        // The order of these adds sets the order of the cells across the pages.
        this.emojiItems.add(aEmoji);
        this.emojiItems.add(bEmoji);
        this.emojiItems.add(cEmoji);
        this.emojiItems.add(dEmoji);
        this.emojiItems.add(eEmoji);
        this.emojiItems.add(fEmoji);
        this.emojiItems.add(gEmoji);
        this.emojiItems.add(hEmoji);
        this.emojiItems.add(iEmoji);
        this.emojiItems.add(jEmoji);
        this.emojiItems.add(kEmoji);
        this.emojiItems.add(lEmoji);
        this.emojiItems.add(mEmoji);
        this.emojiItems.add(nEmoji);
        this.emojiItems.add(oEmoji);
        this.emojiItems.add(pEmoji);
        this.emojiItems.add(qEmoji);
        this.emojiItems.add(rEmoji);
        this.emojiItems.add(sEmoji);
        this.emojiItems.add(tEmoji);
        this.emojiItems.add(uEmoji);
        this.emojiItems.add(vEmoji);
        this.emojiItems.add(wEmoji);
        this.emojiItems.add(xEmoji);
        this.emojiItems.add(yEmoji);
        this.emojiItems.add(zEmoji);
        this.emojiItems.add(aaEmoji);
        this.emojiItems.add(abEmoji);
        this.emojiItems.add(acEmoji);
        this.emojiItems.add(adEmoji);
        this.emojiItems.add(aeEmoji);
        this.emojiItems.add(afEmoji);
        this.emojiItems.add(agEmoji);
        this.emojiItems.add(ahEmoji);
        this.emojiItems.add(aiEmoji);
        this.emojiItems.add(ajEmoji);
        this.emojiItems.add(akEmoji);
        this.emojiItems.add(alEmoji);
        this.emojiItems.add(amEmoji);
        this.emojiItems.add(anEmoji);
        this.emojiItems.add(aoEmoji);
        this.emojiItems.add(apEmoji);
        this.emojiItems.add(aqEmoji);
        this.emojiItems.add(arEmoji);
        this.emojiItems.add(asEmoji);
        this.emojiItems.add(atEmoji);
        this.emojiItems.add(auEmoji);
        this.emojiItems.add(avEmoji);
        this.emojiItems.add(awEmoji);
        this.emojiItems.add(axEmoji);
        this.emojiItems.add(ayEmoji);
        this.emojiItems.add(azEmoji);
        this.emojiItems.add(baEmoji);
        this.emojiItems.add(bbEmoji);
        this.emojiItems.add(bcEmoji);
        this.emojiItems.add(bdEmoji);
        this.emojiItems.add(beEmoji);
        this.emojiItems.add(bfEmoji);
        this.emojiItems.add(bgEmoji);
        this.emojiItems.add(bhEmoji);
        this.emojiItems.add(biEmoji);
        this.emojiItems.add(bjEmoji);
        this.emojiItems.add(bkEmoji);
        this.emojiItems.add(blEmoji);
        this.emojiItems.add(witherEmoji);
        this.emojiItems.add(showLoveEmoji);
        this.emojiItems.add(heartEmoji);
        this.emojiItems.add(brokenHeartEmoji);
        this.emojiItems.add(cakeEmoji);
        this.emojiItems.add(lightningEmoji);
        this.emojiItems.add(bombEmoji);
        this.emojiItems.add(knifeEmoji);
        this.emojiItems.add(soccerEmoji);
        this.emojiItems.add(ladybugEmoji);
        this.emojiItems.add(poopEmoji);
        this.emojiItems.add(moonEmoji);
        this.emojiItems.add(sunEmoji);
        this.emojiItems.add(bmEmoji);
        this.emojiItems.add(bnEmoji);
        this.emojiItems.add(boEmoji);
        this.emojiItems.add(bpEmoji);
        this.emojiItems.add(bqEmoji);
        this.emojiItems.add(brEmoji);
        this.emojiItems.add(bsEmoji);
        this.emojiItems.add(btEmoji);
        this.emojiItems.add(buEmoji);
        this.emojiItems.add(bvEmoji);
        this.emojiItems.add(bwEmoji);
        this.emojiItems.add(bxEmoji);
        this.emojiItems.add(byEmoji);
        // 以上共90个表情
        // 每页17个表情，最后一个为backspace
        if (this.pagerAdapter == null) {

            // 生成分组
            List itemGroups = new ArrayList();
            List itemGroup = null;
            // Trace with 90 items and 17 per page: at i = 17, 34, 51, 68 and 85 the open group
            // gets a backspace cell and is stored, and a new group starts. At i = 89, the last
            // item, the open group of 5 gets its backspace and is stored. That gives 6 groups of
            // 18, 18, 18, 18, 18 and 6 cells.
            for (int i = 0; i < this.emojiItems.size(); i++) {
                // i = 0 also enters here, but itemGroup is still null, so this only opens the
                // first group.
                if (i % emojisPerPage == 0) {
                    if (itemGroup != null) {
                        EmojiItem ii = new EmojiItem(-1, "backSpace");// 最后一个为backspace
                        itemGroup.add(ii);
                        itemGroups.add(itemGroup);
                    }
                    itemGroup = new ArrayList();
                }
                itemGroup.add(this.emojiItems.get(i));
                // Closes the final group. This also covers a count that is an exact multiple of
                // 17, because no later split would close the last group.
                if (i >= this.emojiItems.size() - 1) {
                    EmojiItem ii = new EmojiItem(-1, "backSpace");// 最后一个为backspace
                    itemGroup.add(ii);
                    itemGroups.add(itemGroup);
                }
            }
            this.emojiPages = new ArrayList();
            // Pixel sizes read from dimension resources and truncated to int.
            int horizontalPadding = (int) getResources().getDimension(R.dimen.emoji_grid_view_padding_left);
            int topPadding = (int) getResources().getDimension(R.dimen.emoji_grid_view_padding_top);
            int itemPadding = (int) getResources().getDimension(R.dimen.emoji_grid_view_vertical_spacing);
            int indicatorMargin = (int) getResources().getDimension(R.dimen.add_account_indicator_margin);
            int indicatorSize = (int) getResources().getDimension(R.dimen.add_account_indicator_size);
            // Each group becomes one grid page and one indicator dot, so dots and pages line up by
            // index.
            for (int i = 0; i < itemGroups.size(); i++) {
                List icons = (List) itemGroups.get(i);
                if (icons == null) {
                    continue;
                }
                GridView gv = new GridView(this);
                gv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                gv.setNumColumns(this.emojiColumns);
                gv.setGravity(Gravity.CENTER);
                gv.setPadding(horizontalPadding, topPadding, horizontalPadding, 0);
                gv.setHorizontalSpacing(itemPadding);
                gv.setVerticalSpacing(itemPadding);
                final IconLabelAdapter adapter = new IconLabelAdapter(this, icons);
                gv.setAdapter(adapter);
                // The click listener is given both the activity and this grid.
                gv.setOnItemClickListener(new EmojiGridClickListener(this, gv));
                this.emojiPages.add(gv);
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize,
                        indicatorSize);
                params.leftMargin = indicatorMargin;
                params.rightMargin = indicatorMargin;
                imageView.setLayoutParams(params);
                // Only the first dot starts as focused, to match the pager's first page.
                if (i == 0) {
                    imageView.setBackgroundResource(R.drawable.indicator_focused);
                } else {
                    imageView.setBackgroundResource(R.drawable.indicator);
                }
                this.indicator.addView(imageView);
            }
            this.pagerAdapter = new ImagePagerAdapter(this.emojiPages);
        } else {
            this.pager.setCurrentItem(0);
        }
        // The adapter is set on both paths, so a second run attaches the cached pages again.
        this.pager.setAdapter(this.pagerAdapter);

    }

    @Override
    protected void onPause() {
        // Stops any voice clip that is playing when the screen leaves the foreground, before the
        // superclass pause runs.
        if (VoicePlayer.current != null) {
            VoicePlayer.current.stop();
        }
        super.onPause();
    }
}
