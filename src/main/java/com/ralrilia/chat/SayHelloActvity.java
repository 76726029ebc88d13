/*
 * Runs a one-to-one chat screen where the user writes a first message to another user, as text or
 * as a recorded voice clip, along with an emoji picker and a chosen window background. onCreate
 * fills the shared emoji table, reads the target user from the Intent, finds the views and then
 * calls setupBackgroundAndFaces, which applies the background, builds the emoji pager and attaches
 * the input listeners. Sending builds an IMMessage with send state "1", shows it through
 * refreshMessages and posts it to the server. The response is handled by callback objects that
 * receive this activity. countVoiceMessages counts messages still in state "1", and the back
 * button and back key use that count to decide between finishing at once and asking first.
 * onDestroy empties the static emoji list and releases bitmaps, timers, the recorder and the
 * player.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.IconLabelAdapter;
import com.cx.ralrilia.adapter.ImagePagerAdapter;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.view.MsgListView;
import com.galranex.recorder.VoiceEncoder;
import com.galranex.recorder.AudioRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click and touch listener; onClick and onTouch pick their action by view
 * id, so views registered with this but not matched in either switch get no behaviour here.
 */
public class SayHelloActvity extends ActivitySupport implements View.OnClickListener, View.OnTouchListener , GroupEventListener {
	private TextView titleView;
	 Dialog exitDialog;
	  private TextView backButton;
	  private TextView emojiToggle;
	  LinearLayout faceContainer;
	    public LinearLayout pageIndicator;
	  private ImageView avatarView;
	    private MsgListView messageList;
	    EditText inputBox;
	    TextView sendButton;
	    TextView hideInputButton;
	    TextView showKeyboardButton;
	    TextView pressToTalkButton;
	    TextView statusView;
	    LinearLayout recordingPanel;
	    TextView hintView;
	  private DisplayMetrics screenMetrics;
	    ViewPager facePager;
	    ImageView voiceIcon;
	    ImageView speakerIcon;
	    ImageView micIcon;
	    ArrayList faceViews;
	    ImagePagerAdapter facePagerAdapter;
	    String nickName;
	    String targetUserId;
	  private SharedPreferences backgroundPrefs;
	    Handler delayHandler;
	    AnimationDrawable talkingAnimation;
	    AnimationDrawable listeningAnimation;
	    /**
	     * Stays null until setupBackgroundAndFaces assigns an empty list; each send then replaces
	     * it with a new list holding only the message just created.
	     */
	    List messages = null;
	    boolean isRecording = false;
	    /**
	     * Stored in whole seconds (milliseconds divided by 1000), so resetRecordingUi compares it
	     * in seconds as well.
	     */
	    private long lastRecordTime = 0L;
	    int faceColumns = 6;
	    int pageRows = 3;
	    /**
	     * Six columns by three rows gives 18 grid cells; one is kept for the backspace item that
	     * buildEmojiPages adds, leaving 17 emojis per page.
	     */
	    int pageSize = faceColumns * pageRows - 1;
	  private SayHelloMessageAdapter messageAdapter = null;
	    RecordCountDownTimer3 recordTimer;
	    PlaybackCountDownTimer playTask;
	    /**
	     * Holds the background bitmaps decoded from resources so onDestroy can recycle them.
	     */
	    List bitmaps = new ArrayList();
	    float screenHeight = 0.0F;
	    float touchStartY = 0.0F;
	    float touchY = 0.0F;
	    boolean recordingActive = false;
	    static final String TAG = SayHelloActvity.class.getSimpleName();
	    int pendingCount;
	    String pendingText = null;
	    int retryCount = 0;
	    int maxRetries = 0;
	    int lastPosition = 0;
	    int voiceMessageCount = 0;
	    ArrayList pendingMessages = new ArrayList();
	    List historyMessages = new ArrayList();
	    Session sessionManager;
	    Map imageCache;
	    private String followersCount = null;
	    Handler postHandler;
	  /**
	   * Posted through postHandler 300 ms after a recording that lasted more than one second is
	   * released, instead of clearing the recorder at once.
	   */
	  Runnable stopRecordTask = new RetryPoster(this);
	    File soundCacheDir;
	    int recordSeconds = 0;
		/**
		 * Static and shared by every instance: onCreate appends to it and onDestroy empties it,
		 * and buildEmojiPages pages whatever it holds at that moment.
		 */
		public static List emojiList = new ArrayList();
	    /**
	     * Static; the full path of resetRecordingUi sets it back to 0.
	     */
	    static int recordState = 0;
	  AudioRecorder recorder = null;
	    String cachedText;
	    long startTime = 0L;
	    /**
	     * Set in onCreate and cleared when the back button is pressed.
	     */
	    public static SayHelloActvity currentInstance;
	    File unusedFile;
	  ImageView backgroundView = null;
	  final Html.ImageGetter imageGetter = new SayHelloEmojiImageGetter(this);
	    static VoiceEncoder voicePlayer;
	    public static Handler messageHandler = new MessageHandler();

		 @Override
		 protected void onCreate(Bundle savedInstanceState)
		    {
		      super.onCreate(savedInstanceState);
		      // Feature id 1 is Window.FEATURE_NO_TITLE; the framework only accepts it before
		      // setContentView, so the order of these two calls matters.
		      requestWindowFeature(1);
		      setContentView(R.layout.activity_chat);
		      MyApplication.getInstance().addActivity(this);
		      this.sessionManager = Session.getInstance();
		      this.imageCache = new HashMap();
		      currentInstance = this;
		    
		  // Each entry pairs an emoji drawable with the bracketed label that stands for it in
		  // message text.
		  EmojiItem emojiItem1 = new EmojiItem(R.drawable.im_mark_weixiao, "[微笑]");
		      EmojiItem emojiItem2 = new EmojiItem(R.drawable.im_mark_zuixue, "[撇嘴]");
			  EmojiItem emojiItem3 = new EmojiItem(R.drawable.im_mark_se, "[色]");
		      EmojiItem emojiItem4 = new EmojiItem(R.drawable.im_mark_fadai, "[发呆]");
		      EmojiItem emojiItem5 = new EmojiItem(R.drawable.im_mark_deyi, "[得意]");
		      EmojiItem emojiItem6 = new EmojiItem(R.drawable.im_mark_liulei, "[流泪]");
		      EmojiItem emojiItem7 = new EmojiItem(R.drawable.im_mark_haixiu, "[害羞]");
		      EmojiItem emojiItem8 = new EmojiItem(R.drawable.im_mark_bizui, "[闭嘴]");
		      EmojiItem emojiItem9 = new EmojiItem(R.drawable.im_mark_shui, "[睡]");
		      EmojiItem emojiItem10 = new EmojiItem(R.drawable.im_mark_daku, "[大哭]");
		      EmojiItem emojiItem11 = new EmojiItem(R.drawable.im_mark_ganga, "[尴尬]");
		      EmojiItem emojiItem12 = new EmojiItem(R.drawable.im_mark_fanu, "[发怒]");
		      EmojiItem emojiItem13 = new EmojiItem(R.drawable.im_mark_tiaopi, "[调皮]");
		      EmojiItem emojiItem14 = new EmojiItem(R.drawable.im_mark_ziya, "[呲牙]");
		      EmojiItem emojiItem15 = new EmojiItem(R.drawable.im_mark_jingya, "[惊讶]");
		      EmojiItem emojiItem16 = new EmojiItem(R.drawable.im_mark_nanguo, "[难过]");
		      EmojiItem emojiItem17 = new EmojiItem(R.drawable.im_mark_ku, "[酷]");
		      EmojiItem emojiItem18 = new EmojiItem(R.drawable.im_mark_lenghan, "[冷汗]");
		      EmojiItem emojiItem19 = new EmojiItem(R.drawable.im_mark_zhuakuang, "[抓狂]");
		      EmojiItem emojiItem20 = new EmojiItem(R.drawable.im_mark_tu, "[吐]");
		      EmojiItem emojiItem21 = new EmojiItem(R.drawable.im_mark_toutou, "[偷笑]");
		      EmojiItem emojiItem22 = new EmojiItem(R.drawable.im_mark_keai, "[可爱]");
		      EmojiItem emojiItem23 = new EmojiItem(R.drawable.im_mark_baiyan, "[白眼]");
		      EmojiItem emojiItem24 = new EmojiItem(R.drawable.im_mark_aoman, "[傲慢]");
		      EmojiItem emojiItem25 = new EmojiItem(R.drawable.im_mark_jie, "[饥饿]");
		      EmojiItem emojiItem26 = new EmojiItem(R.drawable.im_mark_kun, "[困]");
		      EmojiItem emojiItem27 = new EmojiItem(R.drawable.im_mark_jingkong, "[惊恐]");
		      EmojiItem emojiItem28 = new EmojiItem(R.drawable.im_mark_liuhan, "[流汗]");
		      EmojiItem emojiItem29 = new EmojiItem(R.drawable.im_mark_gaixin, "[憨笑]");
		      EmojiItem emojiItem30 = new EmojiItem(R.drawable.im_mark_dabing, "[大兵]");
		      EmojiItem emojiItem31 = new EmojiItem(R.drawable.im_mark_fendou, "[奋斗]");
		      EmojiItem emojiItem32 = new EmojiItem(R.drawable.im_mark_zhouma, "[咒骂]");
		      EmojiItem emojiItem33 = new EmojiItem(R.drawable.im_mark_yiwen, "[疑问]");
		      EmojiItem emojiItem34 = new EmojiItem(R.drawable.im_mark_xu, "[嘘]");
		      EmojiItem emojiItem35 = new EmojiItem(R.drawable.im_mark_yun, "[晕]");
		      EmojiItem emojiItem36 = new EmojiItem(R.drawable.im_mark_zhemo, "[折磨]");
		      EmojiItem emojiItem37 = new EmojiItem(R.drawable.im_mark_shuai, "[衰]");
		      EmojiItem emojiItem38 = new EmojiItem(R.drawable.im_mark_ku2, "[骷髅]");
		      EmojiItem emojiItem39 = new EmojiItem(R.drawable.im_mark_qiaoda, "[敲打]");
		      EmojiItem emojiItem40 = new EmojiItem(R.drawable.im_mark_zaijian, "[再见]");
		      EmojiItem emojiItem41 = new EmojiItem(R.drawable.im_mark_cahan, "[擦汗]");
		      EmojiItem emojiItem42 = new EmojiItem(R.drawable.im_mark_koubi, "[抠鼻]");
		      EmojiItem emojiItem43 = new EmojiItem(R.drawable.im_mark_guzhang, "[鼓掌]");
		      EmojiItem emojiItem44 = new EmojiItem(R.drawable.im_mark_qiudale, "[糗大了]");
		      EmojiItem emojiItem45 = new EmojiItem(R.drawable.im_mark_huaixiao, "[坏笑]");
		      EmojiItem emojiItem46 = new EmojiItem(R.drawable.im_mark_zuohengheng, "[左哼哼]");
		      EmojiItem emojiItem47 = new EmojiItem(R.drawable.im_mark_youhengheng, "[右哼哼]");
		      EmojiItem emojiItem48 = new EmojiItem(R.drawable.im_mark_hqian, "[哈欠]");
		      EmojiItem emojiItem49 = new EmojiItem(R.drawable.im_mark_bishi, "[鄙视]");
		      EmojiItem emojiItem50 = new EmojiItem(R.drawable.im_mark_weiqu, "[委屈]");
		      EmojiItem emojiItem51 = new EmojiItem(R.drawable.im_mark_kuaikule, "[快哭了]");
		      EmojiItem emojiItem52 = new EmojiItem(R.drawable.im_mark_yinxian, "[阴险]");
		      EmojiItem emojiItem53 = new EmojiItem(R.drawable.im_mark_qinqin, "[亲亲]");
		      EmojiItem emojiItem54 = new EmojiItem(R.drawable.im_mark_xia, "[吓]");
		      EmojiItem emojiItem55 = new EmojiItem(R.drawable.im_mark_kelian, "[可怜]");
		      EmojiItem emojiItem56 = new EmojiItem(R.drawable.im_mark_caidao, "[菜刀]");
		      EmojiItem emojiItem57 = new EmojiItem(R.drawable.im_mark_xigua, "[西瓜]");
		      EmojiItem emojiItem58 = new EmojiItem(R.drawable.im_mark_pijiu, "[啤酒]");
		      EmojiItem emojiItem59 = new EmojiItem(R.drawable.im_mark_lanqiu, "[篮球]");
		      EmojiItem emojiItem60 = new EmojiItem(R.drawable.im_mark_pingpang, "[乒乓]");
		      EmojiItem emojiItem61 = new EmojiItem(R.drawable.im_mark_kafei, "[咖啡]");
		      EmojiItem emojiItem62 = new EmojiItem(R.drawable.im_mark_fan, "[饭]");
		      EmojiItem emojiItem63 = new EmojiItem(R.drawable.im_mark_meigui2, "[猪头]");
		      EmojiItem emojiItem64 = new EmojiItem(R.drawable.im_mark_meigui, "[玫瑰]");
		      EmojiItem emojiItem65 = new EmojiItem(R.drawable.im_mark_xianhua, "[凋谢]");
		      EmojiItem emojiItem66 = new EmojiItem(R.drawable.im_mark_shiai, "[示爱]");
		      EmojiItem emojiItem67 = new EmojiItem(R.drawable.im_mark_aixin, "[爱心]");
		      EmojiItem emojiItem68 = new EmojiItem(R.drawable.im_mark_xinsui, "[心碎]");
		      EmojiItem emojiItem69 = new EmojiItem(R.drawable.im_mark_dangao, "[蛋糕]");
		      EmojiItem emojiItem70 = new EmojiItem(R.drawable.im_mark_shandian, "[闪电]");
		      EmojiItem emojiItem71 = new EmojiItem(R.drawable.im_mark_zhadan, "[炸弹]");
		      EmojiItem emojiItem72 = new EmojiItem(R.drawable.im_mark_dao, "[刀]");
		      EmojiItem emojiItem73 = new EmojiItem(R.drawable.im_mark_zuqiu, "[足球]");
		      EmojiItem emojiItem74 = new EmojiItem(R.drawable.im_mark_kongche, "[瓢虫]");
		      EmojiItem emojiItem75 = new EmojiItem(R.drawable.im_mark_bianbian, "[便便]");
		      EmojiItem emojiItem76 = new EmojiItem(R.drawable.im_mark_yueliang, "[月亮]");
		      EmojiItem emojiItem77 = new EmojiItem(R.drawable.im_mark_taiyang, "[太阳]");
		      EmojiItem emojiItem78 = new EmojiItem(R.drawable.im_mark_liwu, "[礼物]");
		      EmojiItem emojiItem79 = new EmojiItem(R.drawable.im_mark_yongbao, "[拥抱]");
		      EmojiItem emojiItem80 = new EmojiItem(R.drawable.im_mark_qiang, "[强]");
		      EmojiItem emojiItem81 = new EmojiItem(R.drawable.im_mark_ruo, "[弱]");
		      EmojiItem emojiItem82 = new EmojiItem(R.drawable.im_mark_woshou, "[握手]");
		      EmojiItem emojiItem83 = new EmojiItem(R.drawable.im_mark_shengli, "[胜利]");
		      EmojiItem emojiItem84 = new EmojiItem(R.drawable.im_mark_baoquan, "[抱拳]");
		      EmojiItem emojiItem85 = new EmojiItem(R.drawable.im_mark_gouyin, "[勾引]");
		      EmojiItem emojiItem86 = new EmojiItem(R.drawable.im_mark_quantou, "[拳头]");
		      EmojiItem emojiItem87 = new EmojiItem(R.drawable.im_mark_cha, "[差劲]");
		      EmojiItem emojiItem88 = new EmojiItem(R.drawable.im_mark_aini, "[爱你]");
		      EmojiItem emojiItem89 = new EmojiItem(R.drawable.im_mark_buyao, "[NO]");
		      EmojiItem emojiItem90 = new EmojiItem(R.drawable.im_mark_hao, "[OK]");
		    
		      // The order of these calls is the order the emojis appear in the pager. Nothing here
		      // clears the list first, so a clean grid depends on onDestroy having emptied it.
		      // With a leftover list each emoji would be added a second time and the page count
		      // would double.
		      SayHelloActvity.emojiList.add(emojiItem1);
		      SayHelloActvity.emojiList.add(emojiItem2);
			  SayHelloActvity.emojiList.add(emojiItem3);
		      SayHelloActvity.emojiList.add(emojiItem4);
		      SayHelloActvity.emojiList.add(emojiItem5);
		      SayHelloActvity.emojiList.add(emojiItem6);
		      SayHelloActvity.emojiList.add(emojiItem7);
		      SayHelloActvity.emojiList.add(emojiItem8);
		      SayHelloActvity.emojiList.add(emojiItem9);
		      SayHelloActvity.emojiList.add(emojiItem10);
		      SayHelloActvity.emojiList.add(emojiItem11);
		      SayHelloActvity.emojiList.add(emojiItem12);
		      SayHelloActvity.emojiList.add(emojiItem13);
		      SayHelloActvity.emojiList.add(emojiItem14);
		      SayHelloActvity.emojiList.add(emojiItem15);
		      SayHelloActvity.emojiList.add(emojiItem16);
		      SayHelloActvity.emojiList.add(emojiItem17);
		      SayHelloActvity.emojiList.add(emojiItem18);
		      SayHelloActvity.emojiList.add(emojiItem19);
		      SayHelloActvity.emojiList.add(emojiItem20);
		      SayHelloActvity.emojiList.add(emojiItem21);
		      SayHelloActvity.emojiList.add(emojiItem22);
		      SayHelloActvity.emojiList.add(emojiItem23);
		      SayHelloActvity.emojiList.add(emojiItem24);
		      SayHelloActvity.emojiList.add(emojiItem25);
		      SayHelloActvity.emojiList.add(emojiItem26);
		      SayHelloActvity.emojiList.add(emojiItem27);
		      SayHelloActvity.emojiList.add(emojiItem28);
		      SayHelloActvity.emojiList.add(emojiItem29);
		      SayHelloActvity.emojiList.add(emojiItem30);
		      SayHelloActvity.emojiList.add(emojiItem31);
		      SayHelloActvity.emojiList.add(emojiItem32);
		      SayHelloActvity.emojiList.add(emojiItem33);
		      SayHelloActvity.emojiList.add(emojiItem34);
		      SayHelloActvity.emojiList.add(emojiItem35);
		      SayHelloActvity.emojiList.add(emojiItem36);
		      SayHelloActvity.emojiList.add(emojiItem37);
		      SayHelloActvity.emojiList.add(emojiItem38);
		      SayHelloActvity.emojiList.add(emojiItem39);
		      SayHelloActvity.emojiList.add(emojiItem40);
		      SayHelloActvity.emojiList.add(emojiItem41);
		      SayHelloActvity.emojiList.add(emojiItem42);
		      SayHelloActvity.emojiList.add(emojiItem43);
		      SayHelloActvity.emojiList.add(emojiItem44);
		      SayHelloActvity.emojiList.add(emojiItem45);
		      SayHelloActvity.emojiList.add(emojiItem46);
		      SayHelloActvity.emojiList.add(emojiItem47);
		      SayHelloActvity.emojiList.add(emojiItem48);
		      SayHelloActvity.emojiList.add(emojiItem49);
		      SayHelloActvity.emojiList.add(emojiItem50);
		      SayHelloActvity.emojiList.add(emojiItem51);
		      SayHelloActvity.emojiList.add(emojiItem52);
		      SayHelloActvity.emojiList.add(emojiItem53);
		      SayHelloActvity.emojiList.add(emojiItem54);
		      SayHelloActvity.emojiList.add(emojiItem55);
		      SayHelloActvity.emojiList.add(emojiItem56);
		      SayHelloActvity.emojiList.add(emojiItem57);
		      SayHelloActvity.emojiList.add(emojiItem58);
		      SayHelloActvity.emojiList.add(emojiItem59);
		      SayHelloActvity.emojiList.add(emojiItem60);
		      SayHelloActvity.emojiList.add(emojiItem61);
		      SayHelloActvity.emojiList.add(emojiItem62);
		      SayHelloActvity.emojiList.add(emojiItem63);
		      SayHelloActvity.emojiList.add(emojiItem64);
		      SayHelloActvity.emojiList.add(emojiItem65);
		      SayHelloActvity.emojiList.add(emojiItem66);
		      SayHelloActvity.emojiList.add(emojiItem67);
		      SayHelloActvity.emojiList.add(emojiItem68);
		      SayHelloActvity.emojiList.add(emojiItem69);
		      SayHelloActvity.emojiList.add(emojiItem70);
		      SayHelloActvity.emojiList.add(emojiItem71);
		      SayHelloActvity.emojiList.add(emojiItem72);
		      SayHelloActvity.emojiList.add(emojiItem73);
		      SayHelloActvity.emojiList.add(emojiItem74);
		      SayHelloActvity.emojiList.add(emojiItem75);
		      SayHelloActvity.emojiList.add(emojiItem76);
		      SayHelloActvity.emojiList.add(emojiItem77);
		      SayHelloActvity.emojiList.add(emojiItem78);
		      SayHelloActvity.emojiList.add(emojiItem79);
		      SayHelloActvity.emojiList.add(emojiItem80);
		      SayHelloActvity.emojiList.add(emojiItem81);
		      SayHelloActvity.emojiList.add(emojiItem82);
		      SayHelloActvity.emojiList.add(emojiItem83);
		      SayHelloActvity.emojiList.add(emojiItem84);
		      SayHelloActvity.emojiList.add(emojiItem85);
		      SayHelloActvity.emojiList.add(emojiItem86);
		      SayHelloActvity.emojiList.add(emojiItem87);
		      SayHelloActvity.emojiList.add(emojiItem88);
		      SayHelloActvity.emojiList.add(emojiItem89);
		      SayHelloActvity.emojiList.add(emojiItem90);
		   
		    // If shared storage is mounted, the voice cache folder goes there; mkdirs runs only
		    // when the path is missing or is not a directory.
		    if (Environment.getExternalStorageState().equals("mounted")){
		        this.soundCacheDir = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
		        if ((!this.soundCacheDir.exists()) || (!this.soundCacheDir.isDirectory()))
		          this.soundCacheDir.mkdirs();
		      }
		      else {
		        // Without mounted storage, the same relative folder is placed under the system
		        // root directory.
		        this.soundCacheDir = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
		        if ((!this.soundCacheDir.exists()) || (!this.soundCacheDir.isDirectory())){
		          this.soundCacheDir.mkdirs();
		        }
		      }
		      this.screenMetrics = new DisplayMetrics();
		      getWindowManager().getDefaultDisplay().getMetrics(this.screenMetrics);
		      this.statusView = ((TextView)findViewById(R.id.status_text));
		      // The height in pixels is kept in a float field; in this class it is only assigned.
		      this.screenHeight = this.screenMetrics.heightPixels;
		      this.recordingPanel = ((LinearLayout)findViewById(R.id.longclick_layout));
		      this.hintView = ((TextView)findViewById(R.id.longclick_hint));
		      // The image loader is set up only when its singleton exists but has not been
		      // initialised yet, so a second entry does not set it up again.
		      if ((com.nostra13.universalimageloader.core.ImageLoader.getInstance() != null) && (!com.nostra13.universalimageloader.core.ImageLoader.getInstance().isInited())){
		        MainActivity.initImageLoader(this.activity);
		      }
		      
		      // The handler is created only when the field is still null, so an existing handler
		      // is kept.
		      if (delayHandler == null) {
		    	  delayHandler = new ActivityHandler(this);
		      }
		      this.titleView = ((TextView)findViewById(R.id.nick_name_title_));
		      Intent localIntent = getIntent();
		    // The target user id is appended to a domain later to build the receiver address. The
		    // nickname becomes the title; with no extra, both are null.
		    this.targetUserId = localIntent.getStringExtra("targetUserId");
		    this.nickName = localIntent.getStringExtra("nickName");
		      this.titleView.setText(this.nickName);
		      this.avatarView = ((ImageView)findViewById(R.id.avatarView));
		      String str = null;
		      if (localIntent.hasExtra("followersCount")){
		    	  str = localIntent.getStringExtra("followersCount");
		      }
		      // The followers extra must be a decimal string: Integer.valueOf throws
		      // NumberFormatException on anything else. Without the extra the avatar is hidden
		      // rather than left empty.
		      if (str != null) {
		    	  this.followersCount = str;
		          this.avatarView.setImageResource(AppUtils.getLevelIcon(Integer.valueOf(this.followersCount).intValue()));
		    }else{
		    	
		    	this.avatarView.setVisibility(View.GONE);
		    }
		      this.messageList = ((MsgListView)findViewById(R.id.messages_listview));
		      //设置在swing时避免背景色是单调的黑色
		      this.messageList.setCacheColorHint(0);
		      // Touches on the list go to onTouch, which hides the keyboard and the emoji panel.
		      this.messageList.setOnTouchListener(this);
		      this.messageAdapter = new SayHelloMessageAdapter(this, this, this.messages, this.messageList);
		      this.messageList.setAdapter(this.messageAdapter);
		      // Selecting the position equal to the item count scrolls the list to its end.
		      this.messageList.setSelection(this.messageList.getCount());
		      // Mode 0 is Context.MODE_PRIVATE. These preferences must be loaded before
		      // setupBackgroundAndFaces reads them at the end of onCreate.
		      this.backgroundPrefs = getSharedPreferences("chat_bg", 0);
		    this.backButton = ((TextView)findViewById(R.id.back_button));
		      this.backButton.setOnClickListener(this);
		      this.emojiToggle = ((TextView)findViewById(R.id.button_emoji));
		      this.faceContainer = ((LinearLayout)findViewById(R.id.face_container));
		      this.inputBox = ((EditText)findViewById(R.id.inputBox));
		      this.inputBox.setOnTouchListener(this);
		      this.sendButton = ((TextView)findViewById(R.id.button_send));
		      this.hideInputButton = ((TextView)findViewById(R.id.button_hide_keyboard_send));
		      this.hideInputButton.setOnClickListener(this);
		      this.showKeyboardButton = ((TextView)findViewById(R.id.button_show_keyboard_send));
		      this.showKeyboardButton.setOnClickListener(this);
		      this.pressToTalkButton = ((TextView)findViewById(R.id.button_press_to_talk));
		      this.pressToTalkButton.setOnClickListener(this);
		      this.pageIndicator = ((LinearLayout)findViewById(R.id.page));
		      this.facePager = ((ViewPager)findViewById(R.id.face_pager));
		      this.facePager.setOnPageChangeListener(new PageChangeListener2());
		      // This call comes last because it uses backgroundPrefs, facePager, pageIndicator,
		      // emojiToggle, inputBox, sendButton and pressToTalkButton, all assigned above.
		      setupBackgroundAndFaces();
		    }

		    @Override
		    protected void onPause()
		    {
		    // The soft keyboard is hidden before the activity leaves the foreground.
		    hideKeyboard(this.inputBox);
		     
		      super.onPause();
		    }

		    /**
		     * Applies the saved chat background, builds the emoji pager and its page dots, and
		     * attaches the listeners for the emoji toggle, press-to-talk, text changes and
		     * sending. Missing preference dates both read as 0, so 0 <= 0 selects the bundled
		     * drawable branch.
		     */
		    private void setupBackgroundAndFaces()
		    {
		      int i = R.drawable.cc_bkg_bubble_galaxy;
		      Bitmap localBitmap;
		      // The more recently chosen background wins: a bundled drawable or a picked photo
		      if (this.backgroundPrefs.getLong("datePhoto", 0L) <= this.backgroundPrefs.getLong("dateDrable", 0L)) {
		        BitmapFactory.Options localOptions2 = new BitmapFactory.Options();
		        localOptions2.inPreferredConfig = Bitmap.Config.RGB_565;
		        // Stored positions 1 to 8 pick a bundled drawable. Position 0 or any other value
		        // keeps the default set just above.
		        switch (this.backgroundPrefs.getInt("position", 0)) {
		        case 1:
		    	  i = R.drawable.cc_bkg_bubble_blob_orange;
		    	  break;
		        case 2:
		    	  i = R.drawable.cc_bkg_bubble_blob_blue;
		    	  break;
		        case 3:
		    	  i = R.drawable.cc_bkg_bubble_blob_mono;
		    	  break;
		        case 4:
		    	  i = R.drawable.cc_bkg_bubble_blob_clear;
		    	  break;
		        case 5:
		    	  i = R.drawable.ralrilia__6;
		    	  break;
		        case 6:
		    	  i = R.drawable.cc_bkg_bubble_woodcut;
		    	  break;
		        case 7:
		    	  i = R.drawable.cc_bkg_bubble_thai;
		    	  break;
		        case 8:
		    	  i = R.drawable.cc_bkg_bubble_could;
		    	  break;
		        default:
		    	  break;
		        }
		        // A sample size of 4 decodes at a quarter of the width and height, one sixteenth
		        // of the pixels. For example, a 1080x1920 image becomes 270x480, about 253 KB at
		        // the two bytes per pixel of RGB_565.
		        localOptions2.inSampleSize = 4;
		        localOptions2.inPurgeable = true;
		        localOptions2.inInputShareable = true;
		        localBitmap = BitmapFactory.decodeResource(getResources(), i, localOptions2);
		        this.bitmaps.add(localBitmap);
		        getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(),localBitmap));
		      } else if (ChangeBackgroundActivty.chatBgUri != null) {
		          localBitmap = loadBackgroundBitmap(ChangeBackgroundActivty.chatBgUri);
		          if (localBitmap != null) {
		        	getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(),localBitmap));
		          } else {
		            // If the photo cannot be opened or decoded, the resource id stored under "id"
		            // is used instead, with the galaxy drawable as its default.
		            BitmapFactory.Options localOptions1 = new BitmapFactory.Options();
		            localOptions1.inPreferredConfig = Bitmap.Config.RGB_565;
		            int j = this.backgroundPrefs.getInt("id", R.drawable.cc_bkg_bubble_galaxy);
		            localOptions1.inSampleSize = 4;
		            localOptions1.inPurgeable = true;
		            localOptions1.inInputShareable = true;
		            localBitmap = BitmapFactory.decodeResource(getResources(), j, localOptions1);
		            if (localBitmap != null) {
		        	  getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), localBitmap));
		              this.bitmaps.add(localBitmap);
		            }
		          }
		      }

		      // The list is replaced after the adapter was built in onCreate with the value that
		      // was null then.
		      this.messages = new ArrayList();
		      // The pager and its dots are built only once per instance. A later call just resets
		      // the pager to the first page.
		      if (this.facePagerAdapter == null) {
		        List localList = buildEmojiPages();
		        this.faceViews = new ArrayList();
		        int m = (int)getResources().getDimension(R.dimen.vp_face_padding);
		        int n = (int)getResources().getDimension(R.dimen.gv_face_padding);
		        int i1 = (int)getResources().getDimension(R.dimen.gv_face_spacing);
		        int i2 = (int)getResources().getDimension(R.dimen.vp_face_dot_margin);
		        int i3 = (int)getResources().getDimension(R.dimen.vp_face_dot_size);
		        // Each page becomes one GridView with one indicator dot. Null pages are skipped,
		        // which also skips their dot, so dots and pages stay in step.
		        for (int i4 = 0; i4 < localList.size(); i4++) {
		          List localList1 = (List)localList.get(i4);
		          if (localList1 == null)
		            continue;
		          GridView localGridView = new GridView(this);
		          // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the gravity value 17 below is
		          // Gravity.CENTER.
		          localGridView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
		          localGridView.setNumColumns(this.faceColumns);
		          localGridView.setGravity(17);
		          localGridView.setPadding(m, n, m, 0);
		          localGridView.setHorizontalSpacing(i1);
		          localGridView.setVerticalSpacing(i1);
		          localGridView.setAdapter(new IconLabelAdapter(this, localList1));
		          localGridView.setOnItemClickListener(new SayHelloEmojiItemClickListener(this, localGridView));
		          this.faceViews.add(localGridView);
		          ImageView localImageView = new ImageView(this);
		          LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(i3, i3);
		          localLayoutParams.leftMargin = i2;
		          localLayoutParams.rightMargin = i2;
		          localImageView.setLayoutParams(localLayoutParams);
		          // Only the first dot starts as focused; PageChangeListener2, registered in
		          // onCreate, is attached to page changes.
		          if (i4 == 0)
		            localImageView.setBackgroundResource(R.drawable.page_indicator_focused);
		          else
		            localImageView.setBackgroundResource(R.drawable.page_indicator);
		          this.pageIndicator.addView(localImageView);
		        }
		        this.facePagerAdapter = new ImagePagerAdapter(this.faceViews);
		      } else {
		    	  
		        this.facePager.setCurrentItem(0);
		      }
		      // The adapter is attached on both branches, so a rebuilt or reused pager always has
		      // one.
		      this.facePager.setAdapter(this.facePagerAdapter);
		      this.emojiToggle.setOnClickListener(new ToggleClickListener(this));
		      this.pressToTalkButton.setOnTouchListener(new RecordTouchListener(this));
		      this.inputBox.addTextChangedListener(new InputTextWatcher(this));
		      this.sendButton.setOnClickListener(new SayHelloSendMessageClickListener(this));
		    }
	
	    // Counts messages whose send state is still "1" (being sent)
	    int countVoiceMessages()
	    {
	      // Each matching message adds one to the voiceMessageCount field as it stands rather than
	      // to a local zero, and the field's value is returned. With null messages nothing is
	      // added.
	      if (this.messages != null) {
	        for (int i = 0; i < this.messages.size(); i++) {
	          IMMessage localChatMessage = (IMMessage)this.messages.get(i);
	          if ((localChatMessage != null) && (localChatMessage.getSendState() != null) && (localChatMessage.getSendState().equals("1")))
	            this.voiceMessageCount = (1 + this.voiceMessageCount);
	        }
	      }
	      return this.voiceMessageCount;
	    }

	    /**
	     * Ends a press-to-talk recording and restores the idle button. A release within two
	     * seconds of the last full reset takes a short path: it discards the recorder and count
	     * but does not update lastRecordTime or recordState.
	     */
	    final void resetRecordingUi()
	    {
	      // Example: with lastRecordTime 1000 and a call at second 1001, the difference 1 is below
	      // 2, so the short path runs. Because lastRecordTime starts at 0, the first call always
	      // takes the full path.
	      if (System.currentTimeMillis() / 1000L - this.lastRecordTime < 2L) {
	        if (this.recordTimer != null) {
	          this.recordTimer.cancel();
	          this.recordTimer = null;
	        }
	        if (this.recorder != null)
	          this.recorder.setRecording(false);
	        this.recordingPanel.setVisibility(View.GONE);
	        this.pressToTalkButton.setText("按住说话");
	        this.pressToTalkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ac_voice_click));
	        this.recordSeconds = 0;
	        this.recorder = null;
	        return;
	      }
	      // The full path records this second, so a second call within two seconds takes the short
	      // path above.
	      recordState = 0;
	      this.lastRecordTime = (System.currentTimeMillis() / 1000L);
	      if (this.recordTimer != null) {
	        this.recordTimer.cancel();
	        this.recordTimer = null;
	      }
	      if (this.recorder != null)
	        this.recorder.setRecording(false);
	      if (voicePlayer != null)
	    	  voicePlayer.stop();
	      this.recordingPanel.setVisibility(View.GONE);
	      this.pressToTalkButton.setText("按住说话");
	      this.pressToTalkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ac_voice_click));
	      // Example: after 3 seconds with recording active, the recorder and recordSeconds are
	      // kept and stopRecordTask runs 300 ms later. After 1 second, both are cleared at once
	      // and nothing is posted.
	      if ((this.recordingActive) && (this.recordSeconds > 1)) {
	        if (this.postHandler == null)
	          this.postHandler = new Handler();
	        this.postHandler.postDelayed(this.stopRecordTask, 300L);
	      } else {
	        this.recordSeconds = 0;
	        this.recorder = null;
	      }
	    }

	    // Shows the recorded voice message in the list and uploads the recording
	    void sendVoiceMessage(String filePath, int duration)
	    {
	      // The counter is cleared first, so it is reset even when the file check below fails.
	      this.recordSeconds = 0;
	      this.messages = new ArrayList();
	      // A missing file only produces a short toast saying the recording failed, to retry later
	      // or restart the app; no message is shown or uploaded.
	      if (!new File(filePath).exists()) {
	        Toast.makeText(getApplicationContext(), "录音失败,请稍候再试或重启程序", Toast.LENGTH_SHORT).show();
	      } else {
	        IMMessage localChatMessage = new IMMessage();
	        // The timestamp is the local time now in the pattern shown, for example 2-digit months
	        // and a 24-hour clock.
	        String str = DateUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
	        localChatMessage.setMessageType(1);
	        localChatMessage.setTime(str);
	        localChatMessage.setSendState("1");
	        localChatMessage.setContent(AppUtils.buildVoiceMessage(null, duration));
	        // String.valueOf turns a null target id into the text "null" before the domain is
	        // appended.
	        localChatMessage.setReceiver(new StringBuilder(String.valueOf(this.targetUserId)).append("@im.chat.example").toString());
	        this.messages.add(localChatMessage);
	        refreshMessages(this.messages);
	        // The upload carries the request name, current user id, token and target id. The file
	        // and the callback get the duration and this message, so the callback can update it
	        // when the server replies.
	        Bundle localBundle = new Bundle();
	        localBundle.putString("request", "uploadSpeechFile");
	        localBundle.putString("userId", this.sessionManager.getCurrentUserId(this));
	        localBundle.putString("token", Session.getToken(this));
	        localBundle.putString("targetUserId", this.targetUserId);
	        RequestHelper.requestWithFile("https://www.chatapp.example/flashchat/1.3/uploadSpeechFile", localBundle, filePath, true,
	          new SayHelloVoiceUploadCallback(this, duration, localChatMessage));
	      }
	    }

	    @Override
	    protected void onResume()
	    {
	      super.onResume();
	    }

	    /**
	     * Decodes the picked image at full size in RGB_565. It returns null when the URI cannot be
	     * opened (the exception is printed) and also when BitmapFactory cannot decode the stream.
	     */
	    private Bitmap loadBackgroundBitmap(Uri paramUri)
	    {
	      Bitmap localObject = null;
	      try {
	        InputStream localInputStream = getContentResolver().openInputStream(paramUri);
	        BitmapFactory.Options localOptions = new BitmapFactory.Options();
	        localOptions.inPreferredConfig = Bitmap.Config.RGB_565;
	        localOptions.inPurgeable = true;
	        localOptions.inInputShareable = true;
	        localObject = BitmapFactory.decodeStream(localInputStream, null, localOptions);
	      } catch (FileNotFoundException localFileNotFoundException) {
	        localFileNotFoundException.printStackTrace();
	      }
	      return localObject;
	    }

	    /**
	     * Sends the text as the content of an askAsFriend request from the current user to
	     * targetUserId. The callback gets the message that was shown so it can update it once the
	     * server responds.
	     */
	    protected final void sendFriendRequest(String FriendRequest,IMMessage paramChatMessage)
	    {
	      Bundle localBundle = new Bundle();
	      localBundle.putString("request", "askAsFriend");
	      localBundle.putString("userId", this.sessionManager.getCurrentUserId(this));
	      localBundle.putString("token", Session.getToken(this));
	      localBundle.putString("friendUserId", this.targetUserId);
	      localBundle.putString("content", FriendRequest);
	      RequestHelper.request("https://www.chatapp.example/flashchat/1.3/askAsFriend", localBundle,Boolean.valueOf(false),
	        new SayHelloCallback(this, paramChatMessage));
	    }

	    /**
	     * Splits emojiList into pages of pageSize items and appends a backspace item with id -1 to
	     * each page. Example with 90 emojis and pageSize 17: a page is closed at i = 17, 34, 51
	     * and 68. The next page is opened at 85, and the last index 89 closes it, giving six pages
	     * of which the last holds 5 emojis plus backspace. An empty list returns no pages.
	     */
	    private List buildEmojiPages()
	    {
	      ArrayList localArrayList1 = new ArrayList();
	      List localList = null;
	      for (int i = 0; i < emojiList.size(); i++) {
	        // A new page starts on each multiple of pageSize; the page built so far is closed with
	        // its backspace before the next one begins.
	        if (i % this.pageSize == 0) {
	          if (localList != null) {
	            localList.add(new EmojiItem(-1, "backSpace"));
	            localArrayList1.add(localList);
	          }
	          localList = new ArrayList();
	        }
	        localList.add((EmojiItem)emojiList.get(i));
	        // On the last emoji the open page is closed, so a partly filled final page is still
	        // kept.
	        if (i >= -1 + emojiList.size()) {
	          localList.add(new EmojiItem(-1, "backSpace"));
	          localArrayList1.add(localList);
	        }
	      }
	      return localArrayList1;
	    }

	    protected final void refreshMessages(List paramList)
	    {
	      // The list is handed to the adapter as given; in this class each caller passes a list
	      // holding only the newest message.
	      this.messageAdapter.setMessages(paramList);
	    }

	    protected final void sendTextMessage(String paramString)
	    {
	      // The text is shown in the list as a new message in send state "1", then sent as a
	      // friend request.
	      messages = new ArrayList();
	      String str = DateUtils.formatCalendar(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
	      IMMessage localChatMessage = new IMMessage();
	      localChatMessage.setMessageType(1);
	      localChatMessage.setReceiver(new StringBuilder(String.valueOf(targetUserId)).append("@im.chat.example").toString());
	      localChatMessage.setSendState("1");
	      // htmlEncode followed by Html.fromHtml turns markup characters such as < and & into
	      // literal text, so they are not treated as formatting; the server still receives the raw
	      // paramString.
	      localChatMessage.setContent(Html.fromHtml(TextUtils.htmlEncode(paramString)).toString());
	      localChatMessage.setTime(str);
	      // The input box is cleared before the message is shown and sent.
	      this.inputBox.setText("");
	      messages.add(localChatMessage);
	      refreshMessages(messages);
	      sendFriendRequest(paramString,localChatMessage);
	    }

	    @Override
	    public void onDestroy()
	    {
	      // The base class is called first; the cleanup below still runs afterwards on this
	      // instance.
	      super.onDestroy();
	    
	      // Emptying the static list lets the next onCreate fill it from scratch.
	      emojiList.removeAll(emojiList);
	      // Only bitmaps not recycled yet are recycled, so a bitmap listed twice or already
	      // released is skipped.
	      Iterator localIterator = this.bitmaps.iterator();
	      while (localIterator.hasNext()) {
	        Bitmap localBitmap = (Bitmap)localIterator.next();
	        if ((localBitmap != null) && (!localBitmap.isRecycled()))
	          localBitmap.recycle();
	      }
	      if (this.recordTimer != null)
	        this.recordTimer.cancel();
	      if (this.recorder != null) {
	        this.recorder.setRecording(false);
	        this.recorder = null;
	      }
	      if (voicePlayer != null)
	    	  voicePlayer.stop(); 
	      if (this.playTask != null)
	        this.playTask.cancel();
	      if (this.imageCache != null)
	        this.imageCache.clear();
	    }

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.back_button:{
				this.hideKeyboard(this.inputBox);
				// currentInstance is cleared before the pending-message check, whether or not the
				// screen then closes.
				currentInstance = null;
			      // While any message is still in send state "1", the user is asked first instead
			      // of the activity finishing.
			      if (countVoiceMessages() > 0){
			    	  showExitConfirmDialog();
			      }
			      else{
			    	
			        finish();
			      }
				
			}
				break;
			// Switches to voice mode: the text input and emoji panel are hidden and the
			// press-to-talk button is shown.
			case R.id.button_hide_keyboard_send:{
				this.hideKeyboard(this.inputBox);
				this.inputBox.setVisibility(View.GONE);
				this.faceContainer.setVisibility(View.GONE);
				this.hideInputButton.setVisibility(View.GONE);
				this.showKeyboardButton.setVisibility(View.VISIBLE);
				this.pressToTalkButton.setVisibility(View.VISIBLE);
			}
			break;
			// Switches back to text mode and forces the soft keyboard open on the input box.
			case R.id.button_show_keyboard_send:{
				this.inputBox.setVisibility(View.VISIBLE);
				this.inputBox.requestFocus();
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.inputBox,
				        InputMethodManager.SHOW_FORCED);
				this.hideInputButton.setVisibility(View.VISIBLE);
				this.pressToTalkButton.setVisibility(View.GONE);
				this.showKeyboardButton.setVisibility(View.GONE);
				
				
			}
				break;
			}
			
		}

		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			// Touches on the list close the keyboard and the emoji panel. Touches on the input box
			// open the keyboard and close the emoji panel.
			switch(v.getId()) {
			case R.id.messages_listview:{
				this.hideKeyboard(this.inputBox);
				this.faceContainer.setVisibility(View.GONE);
				
			}
				break;
			case R.id.inputBox:{
				this.inputBox.requestFocus();
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.inputBox,
				        InputMethodManager.SHOW_FORCED);
				this.faceContainer.setVisibility(View.GONE);
			}
				break;
			}
			// Returning false leaves the touch to the view itself, so the list still scrolls and
			// the input box still places its cursor.
			return false;
		}
		
		  @Override
		  public boolean onKeyDown(int keyCode, KeyEvent event)
		  {
		    boolean bool;
		    // Key code 4 is KEYCODE_BACK. Only the first event of a press acts, so a held key does
		    // not open several dialogs. Unlike the back button, this path leaves currentInstance
		    // and the keyboard as they are.
		    if ((keyCode == 4) && (event.getRepeatCount() == 0)) {
		      if (countVoiceMessages() > 0){
		    	  showExitConfirmDialog();
		      }
		      else{
		        finish();
		      }
		      // Returning true consumes the back key, so the base class does not also close the
		      // activity.
		      bool = true;
		    } else {
		      bool = super.onKeyDown(keyCode, event);
		    }
		    return bool;
		  }

		    private void showExitConfirmDialog()
		    {
		      // A new dialog is inflated on each call and stored in exitDialog; it asks whether to
		      // leave while messages are still sending.
		      View localView = LayoutInflater.from(this.activity).inflate(R.layout.exit_confirm, null);
		      ((TextView)localView.findViewById(R.id.tip_content)).setText("消息正在发送，是否返回");
		      this.exitDialog = new Dialog(this.activity, R.style.simple_dialog);
		      this.exitDialog.setContentView(localView);
		      this.exitDialog.show();
		      Button localButton1 = (Button)localView.findViewById(R.id.negative_button);
		      Button localButton2 = (Button)localView.findViewById(R.id.positive_button);
		      // The negative button gets ConfirmClickListener and the positive button gets
		      // CancelClickListener; both receive this activity.
		      localButton1.setOnClickListener(new ConfirmClickListener(this));
		      localButton2.setOnClickListener(new CancelClickListener(this));
		    }
}
