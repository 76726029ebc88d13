/*
 * Runs a chat-style screen for reporting one user, whose id and nickname arrive as intent extras
 * and appear in a notice message at the top of the list. onCreate fills the shared static emoticon
 * table, picks a window background from saved preferences, seeds the message list and builds one
 * emoticon grid per ViewPager page, each with its own indicator dot. sendReport posts the text it
 * is given through RequestHelper to a ReportCallback, unless the previous report was under five
 * seconds earlier. Camera shots and album picks come back through onActivityResult, are shown at
 * once as outgoing image messages, and are uploaded one file per request. onDestroy clears the
 * static instance and emoticon table and recycles the backgrounds decoded from resources.
 */
package com.ralrilia.chat;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.IconLabelAdapter;
import com.cx.ralrilia.adapter.ImagePagerAdapter;
import com.cx.ralrilia.imglist.ImgFileListActivity;
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.DateUtils;
import com.cx.ralrilia.view.MsgListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as its own click and touch listener for the back, camera, album, list and input views;
 * the other buttons get helper listener objects built with this activity.
 */
public class ReportActivity extends ActivitySupport implements
		View.OnClickListener, View.OnTouchListener, GroupEventListener {
	/**
	 * The tag takes ChatActivity's simple name, so lines logged here appear under that class's
	 * tag.
	 */
	static final String TAG = ChatActivity.class.getSimpleName();
	/**
	 * 消息输入框
	 */
	EditText inputEditText;

	private TextView backButton; // 返回按钮

	private TextView sendButton;
	private TextView emoticonButton;
	private TextView pictureButton;

	private MsgListView messageList; // 消息列表

	LinearLayout emoticonPanel;

	LinearLayout toolPanel;

	private ViewPager pager;
	

	String targetUserId;

	public LinearLayout pageIndicator;

	private RelativeLayout cameraButton;

	private RelativeLayout albumButton;

	/**
	 * This table is static and shared by every instance. onCreate appends all 90 entries in
	 * display order, onDestroy empties it, and buildEmoticonPages slices it by index.
	 */
	public static List emoticons = new ArrayList();

	/**
	 * The adapter is built in onCreate while messages is still null; showMessages later hands it
	 * the real list.
	 */
	private MessageAdapter2 messageAdapter = null;

	private SharedPreferences prefs;
	
	private ImagePagerAdapter emoticonPagerAdapter;
	
	private ArrayList emoticonGridViews;

	Handler handler;

	/**
	 * Session singleton that supplies the current user id for every request bundle; the token
	 * comes from the static Session.getToken.
	 */
	Session accountManager;

	/**
	 * Holds the file most recently handed to an upload request; each camera or album result
	 * overwrites it.
	 */
	File imageFile;

	/**
	 * The file-system path read from MediaStore for the latest camera shot.
	 */
	String imagePath;

	/**
	 * MediaStore row created just before the camera starts. The camera result falls back to it
	 * when the returned Intent carries no data URI.
	 */
	private Uri captureUri;

	/**
	 * Null until onCreate creates it after the adapter. From then on it is the one list that is
	 * appended to and passed to showMessages.
	 */
	List messages = null;

	/**
	 * Holds only the backgrounds decoded from drawable resources, so that onDestroy can recycle
	 * them.
	 */
	List bitmaps = new ArrayList();

	/**
	 * Paths returned by the album picker for request 2000. onPause sets this to null, and the next
	 * album result replaces it.
	 */
	private ArrayList selectedFiles = new ArrayList();

	ArrayList tempList = new ArrayList();

	List historyList = new ArrayList();

	int pendingCount = 0;

	/**
	 * selectedCount is the size of the latest album file list; selectionRounds counts the album
	 * results that carried a list.
	 */
	int selectedCount = 0;

	int selectionRounds = 0;

	String nickName;
	
	/**
	 * Set in onCreate and cleared both by the back button and in onDestroy. While the activity is
	 * alive it serves as the Context for Session, Toast and managedQuery calls.
	 */
	public static ReportActivity currentInstance;

	/**
	 * sendReport rejects any report made within 5000 ms of this time. It starts at 0, so the first
	 * report always passes the check.
	 */
	long lastReportTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because the platform refuses window features requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_report);
		MyApplication.getInstance().addActivity(this);
		accountManager = Session.getInstance();
		currentInstance = this;

		// Each entry pairs a drawable with a bracketed text code. The item numbers do not follow
		// display order; the add calls below set that order.
		EmojiItem orderItem1 = new EmojiItem(R.drawable.weixiao, "[微笑]");
		EmojiItem orderItem2 = new EmojiItem(R.drawable.woshui, "[撇嘴]");
		EmojiItem orderItem3 = new EmojiItem(R.drawable.se, "[色]");
		EmojiItem orderItem4 = new EmojiItem(R.drawable.fadai, "[发呆]");
		EmojiItem orderItem5 = new EmojiItem(R.drawable.deyi, "[得意]");
		EmojiItem orderItem6 = new EmojiItem(R.drawable.liulei, "[流泪]");
		EmojiItem orderItem7 = new EmojiItem(R.drawable.haixiu, "[害羞]");
		EmojiItem orderItem8 = new EmojiItem(R.drawable.bizui, "[闭嘴]");
		EmojiItem orderItem9 = new EmojiItem(R.drawable.shui, "[睡]");
		EmojiItem orderItem10 = new EmojiItem(R.drawable.daku, "[大哭]");
		EmojiItem orderItem11 = new EmojiItem(R.drawable.ganga, "[尴尬]");
		EmojiItem orderItem12 = new EmojiItem(R.drawable.fanu, "[发怒]");
		EmojiItem orderItem13 = new EmojiItem(R.drawable.tiaopi, "[调皮]");
		EmojiItem orderItem14 = new EmojiItem(R.drawable.ciya, "[呲牙]");
		EmojiItem orderItem54 = new EmojiItem(R.drawable.a11, "[惊讶]");
		EmojiItem orderItem15 = new EmojiItem(R.drawable.nanguo, "[难过]");
		EmojiItem orderItem16 = new EmojiItem(R.drawable.ku, "[酷]");
		EmojiItem orderItem17 = new EmojiItem(R.drawable.lenghan, "[冷汗]");
		EmojiItem orderItem18 = new EmojiItem(R.drawable.zhuakuang, "[抓狂]");
		EmojiItem orderItem19 = new EmojiItem(R.drawable.tu, "[吐]");
		EmojiItem orderItem20 = new EmojiItem(R.drawable.touxiao, "[偷笑]");
		EmojiItem orderItem21 = new EmojiItem(R.drawable.keai, "[可爱]");
		EmojiItem orderItem22 = new EmojiItem(R.drawable.baiyan, "[白眼]");
		EmojiItem orderItem23 = new EmojiItem(R.drawable.aoman, "[傲慢]");
		EmojiItem orderItem24 = new EmojiItem(R.drawable.jie, "[饥饿]");
		EmojiItem orderItem25 = new EmojiItem(R.drawable.kun, "[困]");
		EmojiItem orderItem26 = new EmojiItem(R.drawable.jingkong, "[惊恐]");
		EmojiItem orderItem27 = new EmojiItem(R.drawable.liuhan, "[流汗]");
		EmojiItem orderItem28 = new EmojiItem(R.drawable.youhuo, "[憨笑]");
		EmojiItem orderItem29 = new EmojiItem(R.drawable.da, "[大兵]");
		EmojiItem orderItem30 = new EmojiItem(R.drawable.fendou, "[奋斗]");
		EmojiItem orderItem31 = new EmojiItem(R.drawable.zhouma, "[咒骂]");
		EmojiItem orderItem32 = new EmojiItem(R.drawable.yiwen, "[疑问]");
		EmojiItem orderItem33 = new EmojiItem(R.drawable.xu, "[嘘]");
		EmojiItem orderItem34 = new EmojiItem(R.drawable.yun, "[晕]");
		EmojiItem orderItem35 = new EmojiItem(R.drawable.zhemo, "[折磨]");
		EmojiItem orderItem36 = new EmojiItem(R.drawable.shuai, "[衰]");
		EmojiItem orderItem37 = new EmojiItem(R.drawable.kulou, "[骷髅]");
		EmojiItem orderItem38 = new EmojiItem(R.drawable.qiaoda, "[敲打]");
		EmojiItem orderItem72= new EmojiItem(R.drawable.zaijian, "[再见]");
		EmojiItem orderItem39 = new EmojiItem(R.drawable.cahan, "[擦汗]");
		EmojiItem orderItem40 = new EmojiItem(R.drawable.qie, "[抠鼻]");
		EmojiItem orderItem41 = new EmojiItem(R.drawable.guzhang, "[鼓掌]");
		EmojiItem orderItem42 = new EmojiItem(R.drawable.chidaile, "[糗大了]");
		EmojiItem orderItem43 = new EmojiItem(R.drawable.huaixiao, "[坏笑]");
		EmojiItem orderItem44 = new EmojiItem(R.drawable.zuohengheng, "[左哼哼]");
		EmojiItem orderItem45 = new EmojiItem(R.drawable.youhengheng, "[右哼哼]");
		EmojiItem orderItem46 = new EmojiItem(R.drawable.haqian, "[哈欠]");
		EmojiItem orderItem47 = new EmojiItem(R.drawable.shuaizhuangji, "[鄙视]");
		EmojiItem orderItem48 = new EmojiItem(R.drawable.weiqu, "[委屈]");
		EmojiItem orderItem49 = new EmojiItem(R.drawable.kuaikule, "[快哭了]");
		EmojiItem orderItem50 = new EmojiItem(R.drawable.yinxian, "[阴险]");
		EmojiItem orderItem51 = new EmojiItem(R.drawable.qinqin, "[亲亲]");
		EmojiItem orderItem52 = new EmojiItem(R.drawable.xiaku, "[吓]");
		EmojiItem orderItem75 = new EmojiItem(R.drawable.kabulike, "[可怜]");
		EmojiItem orderItem53 = new EmojiItem(R.drawable.caidao, "[菜刀]");
		EmojiItem orderItem55 = new EmojiItem(R.drawable.xigua, "[西瓜]");
		EmojiItem orderItem56 = new EmojiItem(R.drawable.pijiu, "[啤酒]");
		EmojiItem orderItem57 = new EmojiItem(R.drawable.lanqiu, "[篮球]");
		EmojiItem orderItem58 = new EmojiItem(R.drawable.pingpang, "[乒乓]");
		EmojiItem orderItem59 = new EmojiItem(R.drawable.kafei, "[咖啡]");
		EmojiItem orderItem60 = new EmojiItem(R.drawable.fan, "[饭]");
		EmojiItem orderItem61 = new EmojiItem(R.drawable.zhutou, "[猪头]");
		EmojiItem orderItem62 = new EmojiItem(R.drawable.meigui, "[玫瑰]");
		EmojiItem orderItem63 = new EmojiItem(R.drawable.xinsui, "[凋谢]");
		EmojiItem orderItem64 = new EmojiItem(R.drawable.aiqing, "[示爱]");
		EmojiItem orderItem65 = new EmojiItem(R.drawable.xinxinxin, "[爱心]");
		EmojiItem orderItem66 = new EmojiItem(R.drawable.shangxin, "[心碎]");
		EmojiItem orderItem67 = new EmojiItem(R.drawable.dangao, "[蛋糕]");
		EmojiItem orderItem68 = new EmojiItem(R.drawable.shandian, "[闪电]");
		EmojiItem orderItem69 = new EmojiItem(R.drawable.zhadan, "[炸弹]");
		EmojiItem orderItem70 = new EmojiItem(R.drawable.dao, "[刀]");
		EmojiItem orderItem71 = new EmojiItem(R.drawable.zuqiu, "[足球]");
		EmojiItem orderItem73 = new EmojiItem(R.drawable.biantian, "[瓢虫]");
		EmojiItem orderItem76 = new EmojiItem(R.drawable.bieniaoluan, "[便便]");
		EmojiItem orderItem77 = new EmojiItem(R.drawable.yueliang, "[月亮]");
		EmojiItem orderItem74 = new EmojiItem(R.drawable.taiyang, "[太阳]");
		EmojiItem orderItem78 = new EmojiItem(R.drawable.liwu, "[礼物]");
		EmojiItem orderItem79 = new EmojiItem(R.drawable.yongbao, "[拥抱]");
		EmojiItem orderItem80 = new EmojiItem(R.drawable.qiang, "[强]");
		EmojiItem orderItem81 = new EmojiItem(R.drawable.ruo, "[弱]");
		EmojiItem orderItem82 = new EmojiItem(R.drawable.woshou, "[握手]");
		EmojiItem orderItem83 = new EmojiItem(R.drawable.shengli, "[胜利]");
		EmojiItem orderItem84 = new EmojiItem(R.drawable.baoquan, "[抱拳]");
		EmojiItem orderItem85 = new EmojiItem(R.drawable.gouyin, "[勾引]");
		EmojiItem orderItem86 = new EmojiItem(R.drawable.quantou, "[拳头]");
		EmojiItem orderItem87 = new EmojiItem(R.drawable.chagjin, "[差劲]");
		EmojiItem orderItem88 = new EmojiItem(R.drawable.aini, "[爱你]");
		EmojiItem orderItem89 = new EmojiItem(R.drawable.no, "[NO]");
		EmojiItem orderItem90 = new EmojiItem(R.drawable.ok, "[OK]");
		// The order of these adds fixes each emoticon's place: index i lands on page i / 17 at
		// cell i % 17, so index 20 is the fourth cell of the second page.
		emoticons.add(orderItem1);
		emoticons.add(orderItem2);
		emoticons.add(orderItem3);
		emoticons.add(orderItem4);
		emoticons.add(orderItem5);
		emoticons.add(orderItem6);
		emoticons.add(orderItem7);
		emoticons.add(orderItem8);
		emoticons.add(orderItem9);
		emoticons.add(orderItem10);
		emoticons.add(orderItem11);
		emoticons.add(orderItem12);
		emoticons.add(orderItem13);
		emoticons.add(orderItem14);
		emoticons.add(orderItem54);
		emoticons.add(orderItem15);
		emoticons.add(orderItem16);
		emoticons.add(orderItem17);
		emoticons.add(orderItem18);
		emoticons.add(orderItem19);
		emoticons.add(orderItem20);
		emoticons.add(orderItem21);
		emoticons.add(orderItem22);
		emoticons.add(orderItem23);
		emoticons.add(orderItem24);
		emoticons.add(orderItem25);
		emoticons.add(orderItem26);
		emoticons.add(orderItem27);
		emoticons.add(orderItem28);
		emoticons.add(orderItem29);
		emoticons.add(orderItem30);
		emoticons.add(orderItem31);
		emoticons.add(orderItem32);
		emoticons.add(orderItem33);
		emoticons.add(orderItem34);
		emoticons.add(orderItem35);
		emoticons.add(orderItem36);
		emoticons.add(orderItem37);
		emoticons.add(orderItem38);
		emoticons.add(orderItem72);
		emoticons.add(orderItem39);
		emoticons.add(orderItem40);
		emoticons.add(orderItem41);
		emoticons.add(orderItem42);
		emoticons.add(orderItem43);
		emoticons.add(orderItem44);
		emoticons.add(orderItem45);
		emoticons.add(orderItem46);
		emoticons.add(orderItem47);
		emoticons.add(orderItem48);
		emoticons.add(orderItem49);
		emoticons.add(orderItem50);
		emoticons.add(orderItem51);
		emoticons.add(orderItem52);
		emoticons.add(orderItem75);
		emoticons.add(orderItem53);
		emoticons.add(orderItem55);
		emoticons.add(orderItem56);
		emoticons.add(orderItem57);
		emoticons.add(orderItem58);
		emoticons.add(orderItem59);
		emoticons.add(orderItem60);
		emoticons.add(orderItem61);
		emoticons.add(orderItem62);
		emoticons.add(orderItem63);
		emoticons.add(orderItem64);
		emoticons.add(orderItem65);
		emoticons.add(orderItem66);
		emoticons.add(orderItem67);
		emoticons.add(orderItem68);
		emoticons.add(orderItem69);
		emoticons.add(orderItem70);
		emoticons.add(orderItem71);
		emoticons.add(orderItem73);
		emoticons.add(orderItem76);
		emoticons.add(orderItem77);
		emoticons.add(orderItem74);
		emoticons.add(orderItem78);
		emoticons.add(orderItem79);
		emoticons.add(orderItem80);
		emoticons.add(orderItem81);
		emoticons.add(orderItem82);
		emoticons.add(orderItem83);
		emoticons.add(orderItem84);
		emoticons.add(orderItem85);
		emoticons.add(orderItem86);
		emoticons.add(orderItem87);
		emoticons.add(orderItem88);
		emoticons.add(orderItem89);
		emoticons.add(orderItem90);

		// Initializes the shared image loader only when no earlier screen has done so.
		if (ImageLoader.getInstance() != null && !ImageLoader.getInstance().isInited()) {
			MainActivity.initImageLoader(activity);
		}
		// A missing extra gives null, which string concatenation prints as "null" in the notice
		// message.
		targetUserId = getIntent().getStringExtra("targetUserId");
		nickName = getIntent().getStringExtra("nickName");
		messageList = (MsgListView) findViewById(R.id.chait_list);

		// A cache colour hint of 0 is transparent, so the window background stays visible while
		// the list scrolls.
		messageList.setCacheColorHint(0);
		messageList.setOnTouchListener(this);
		messageAdapter = new MessageAdapter2(this, ReportActivity.currentInstance, messages,
				messageList);
		messageList.setAdapter(messageAdapter);
		// Moves the list to its last row.
		messageList.setSelection(messageList.getCount());

		// The "chat_bg" preferences hold the background choice under the keys datePhoto,
		// dateDrable, position and id.
		prefs = getSharedPreferences("chat_bg", MODE_PRIVATE);

		backButton = (TextView) findViewById(R.id.top_back);
		backButton.setOnClickListener(this);
		sendButton = (TextView) findViewById(R.id.emoticon_button);
		pictureButton = (TextView) findViewById(R.id.picture_button);
		emoticonPanel = ((LinearLayout) findViewById(R.id.emoticon_panel));
		toolPanel = ((LinearLayout) findViewById(R.id.tool_panel));

		inputEditText = ((EditText) findViewById(R.id.chat_input));
		inputEditText.setOnTouchListener(this);
		emoticonButton = (TextView) findViewById(R.id.emoticon_button2);
		cameraButton = (RelativeLayout) findViewById(R.id.tool_camera);
		cameraButton.setOnClickListener(this);
		albumButton = (RelativeLayout) findViewById(R.id.tool_album);
		albumButton.setOnClickListener(this);
		pageIndicator = (LinearLayout) findViewById(R.id.page_indicator);
		pager = (ViewPager) findViewById(R.id.emoticon_pagers);
		pager.setOnPageChangeListener(new PageChangeListener2());

		long photoDate = prefs.getLong("datePhoto", 0);
		long drableDate = prefs.getLong("dateDrable", 0);
		Uri photoUri = ChangeBackgroundActivty.chatBgUri;
		// The newer of the two saved timestamps wins. Ties, including the case where neither is
		// saved (0 and 0), pick a built-in image, which then defaults to position 0.
		if (drableDate >= photoDate) {
			int resId = 0;
			int position = prefs.getInt("position", 0);
			// Positions 0 to 8 map to the nine built-in backgrounds; any other value falls back to
			// the first.
			switch (position) {
			case 0:
				resId = R.drawable.deraushp1;
				break;
			case 1:
				resId = R.drawable.deraushp2;
				break;
			case 2:
				resId = R.drawable.deraushp3;
				break;
			case 3:
				resId = R.drawable.deraushp4;
				break;
			case 4:
				resId = R.drawable.deraushp5;
				break;
			case 5:
				resId = R.drawable.deraushp6;
				break;
			case 6:
				resId = R.drawable.deraushp7;
				break;
			case 7:
				resId = R.drawable.deraushp8;
				break;
			case 8:
				resId = R.drawable.deraushp9;
				break;

			default:
				resId = R.drawable.deraushp1;
				break;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// A sample size of 4 decodes at a quarter of the width and height, one sixteenth of
			// the pixels, and RGB_565 takes two bytes per pixel. Before density scaling, a 1080 by
			// 1920 source becomes 270 by 480, or about 259 KB.
			options.inSampleSize = 4;
			options.inPurgeable = true; // 同时设置才会有效
			options.inInputShareable = true; // 当系统内存不够时候图片自动被回收

			Bitmap background = BitmapFactory.decodeResource(getResources(),
					resId, options);
			// Kept here so that onDestroy can recycle it.
			bitmaps.add(background);
			Drawable drawable = new BitmapDrawable(getResources(), background);
			getWindow().setBackgroundDrawable(drawable);
		} else if (photoUri != null) {
			// Decoded at full size, without subsampling.
			Bitmap background = loadBackgroundBitmap(photoUri);
			if (background != null) {
				Drawable drawable = new BitmapDrawable(getResources(),
						background);
				getWindow().setBackgroundDrawable(drawable);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				// When the photo cannot be decoded, falls back to the resource id saved under
				// "id", or to the first built-in image if no id is saved.
				int id = prefs.getInt("id", R.drawable.deraushp1);
				options.inSampleSize = 4;
				options.inPurgeable = true; // 同时设置才会有效
				options.inInputShareable = true; // 当系统内存不够时候图片自动被回收
				Bitmap backgroundM = BitmapFactory.decodeResource(
						getResources(), id, options);

				if (backgroundM != null) {
					Drawable drawable = new BitmapDrawable(getResources(),
							backgroundM);
					getWindow().setBackgroundDrawable(drawable);
					bitmaps.add(backgroundM);
				}
			}
		}
		// The list starts with one notice message of type 0 whose text names targetUserId and
		// nickName. It is then handed to the adapter, which until now held null.
		messages = new ArrayList();
		IMMessage message = new IMMessage();
		message.setMsgType(0);
		message.setContent(AppUtils.buildTextMessage("您当前正在举报的是id为"+targetUserId+"的用户"+nickName));
		messages.add(message);
		showMessages(messages);
		//以下开始对表情的显示
		if(emoticonPagerAdapter == null){
			List list = buildEmoticonPages();
			emoticonGridViews = new ArrayList();
			int gridPadding = (int) getResources().getDimension(
					R.dimen.grid_padding);
			int gridPaddingTop = (int) getResources().getDimension(
					R.dimen.grid_padding_top);
			int gridSpacing = (int) getResources().getDimension(
					R.dimen.grid_spacing);
			int indicatorGap = (int) getResources().getDimension(
					R.dimen.page_indicator_onepading);
			int indicatorSize = (int) getResources().getDimension(
					R.dimen.page_indicator_width);
			// Each page gets a GridView and an indicator dot in the same loop pass, so pager page
			// i matches dot i. Only dot 0 starts in the focused state.
			for (int i = 0; i < list.size(); i++) {
				List resources = (List) list.get(i);
				if (resources != null) {
					GridView gridView = new GridView(this);
					// -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
					gridView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
					gridView.setNumColumns(emoticonColumns);
					gridView.setGravity(Gravity.CENTER);
					gridView.setPadding(gridPadding, gridPaddingTop, gridPadding,
							0);
					gridView.setHorizontalSpacing(gridSpacing);
					gridView.setVerticalSpacing(gridSpacing);
					gridView.setAdapter(new IconLabelAdapter(this,resources));
					// The click listener receives the grid itself so that it can look up the
					// tapped item.
					gridView.setOnItemClickListener(new ReportEmojiItemClickListener(this,
							gridView));
					emoticonGridViews.add(gridView);
					ImageView indicatorView = new ImageView(this);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							indicatorSize, indicatorSize);
					layoutParams.leftMargin = indicatorGap;
					layoutParams.rightMargin = indicatorGap;
					indicatorView.setLayoutParams(layoutParams);
					if (i == 0) {
						indicatorView
								.setBackgroundResource(R.drawable.page_indicator_focused);
					} else {
						indicatorView
								.setBackgroundResource(R.drawable.page_indicator_unfocused);
					}
					pageIndicator.addView(indicatorView);
				}

			}
			emoticonPagerAdapter = new ImagePagerAdapter(emoticonGridViews);
		} else {
			pager.setCurrentItem(0);
		}
		pager.setAdapter(emoticonPagerAdapter);
//结束对表情的显示

		sendButton.setOnClickListener(new EmojiToggleClickListener(this));
		pictureButton.setOnClickListener(new FaceToggleClickListener(this));
		emoticonButton.setOnClickListener(new ReportSubmitListener(this));

	}
	

	@Override
	protected void onPause() {
		// Hides the keyboard before the screen leaves and drops the last album file list.
		hideKeyboard(inputEditText);
		selectedFiles =null;
		super.onPause();
	}
	

	/**
	 * The throttle is checked first: if lastReportTime was 10000 and the time is now 13000, the
	 * gap is 3000 ms, which is under 5000. The given message is then marked with sender "0", the
	 * list is redrawn and a toast is shown, with no request sent. Otherwise the bundle is built
	 * and posted, and ReportCallback receives newMessage.
	 */
	protected final void sendReport(final String message, final IMMessage newMessage) {
		if(System.currentTimeMillis()-lastReportTime <5000){
			newMessage.setSender("0");
			showMessages(messages);
			Toast.makeText(currentInstance, "您举报过于频繁,请稍后再举报",Toast.LENGTH_SHORT).show();
			return;
		}
		Bundle bundle = new Bundle();
		// The request name in the bundle matches the last segment of the endpoint path.
		bundle.putString("request", "reportSomeBody");

		bundle.putString("userId", accountManager
				.getCurrentUserId(currentInstance));
		bundle.putString("token", Session.getToken(currentInstance));
		bundle.putString("targetUserId", targetUserId);
		bundle.putString("content", message);
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/reportSomeBody", bundle,
				Boolean.valueOf(false), new ReportCallback(this,newMessage));
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	/**
	 * Decodes the chosen photo at full resolution in RGB_565. It returns null if the URI cannot be
	 * opened or if decodeStream cannot decode the data.
	 */
	private Bitmap loadBackgroundBitmap(Uri photoUri) {
		Bitmap background = null;
		try {
			InputStream inputStream = getContentResolver().openInputStream(
					photoUri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true; // 同时设置才会有效
			options.inInputShareable = true; // 当系统内存不够时候图片自动被回收

			background = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return background;
	}



	/**
	 * Six columns per grid.
	 */
	int emoticonColumns = 6;

	/**
	 * Seventeen emoticons plus the backspace cell make eighteen cells per page, which is exactly
	 * three rows of six.
	 */
	int emoticonsPerPage = 17;

	/**
	 * Walks the table once. Every 17th index closes the current page with a backspace entry
	 * (resource -1) and starts a new one, and the last index closes the final page the same way.
	 * With 90 emoticons this gives five pages of 18 cells and a sixth page with 5 emoticons plus
	 * backspace. An empty table gives an empty list.
	 */
	private List buildEmoticonPages() {
		List pages = new ArrayList();
		List currentPage = null;
		for (int i = 0; i < emoticons.size(); i++) {
			// The null check skips closing a page at index 0, where none exists yet.
			if (i % emoticonsPerPage == 0) {
				if (currentPage != null) {
					EmojiItem item = new EmojiItem(-1, "backSpace");
					currentPage.add(item);
					pages.add(currentPage);
				}
				currentPage = new ArrayList();
			}
			currentPage.add((EmojiItem) emoticons.get(i));
			if (i >= emoticons.size() - 1) {
				EmojiItem item = new EmojiItem(-1, "backSpace");
				currentPage.add(item);
				pages.add(currentPage);
			}
		}
		return pages;
	}



	/**
	 * Callers append to the shared messages list first, then pass that same list here for the
	 * adapter to display.
	 */
	protected final void showMessages(List messages) {
		messageAdapter.setMessages(messages);
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		currentInstance = null;
		// Removing the list from itself empties the static table, so the next onCreate does not
		// add the emoticons a second time.
		emoticons.removeAll(emoticons);
		Iterator iter = bitmaps.iterator();
		while (iter.hasNext()) {
			Bitmap next = (Bitmap) iter.next();
			if (next != null && !next.isRecycled()) {
				next.recycle();
			}
		}
	}

	/**
	 * One image getter per instance, built around this activity, for use with Html.
	 */
	final Html.ImageGetter imageGetter = new ReportEmojiImageGetter(this);

	/**
	 * Dispatches by view id for the back button and the two tool-panel entries.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			hideKeyboard(inputEditText);
			// Cleared here as well as in onDestroy, so other code sees no instance from the moment
			// the user leaves.
			ReportActivity.currentInstance = null;
			finish();
			break;
		case R.id.tool_camera:
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The timestamp, in yyyyMMdd_HHmmss form, becomes the title of the new MediaStore
			// image row.
			SimpleDateFormat formate = new SimpleDateFormat(
					"yyyyMMdd_HHmmss");
			String timeString = formate.format(new Date());
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, timeString);
			captureUri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			// The camera writes into the row just inserted. Its URI is kept in captureUri because
			// the result Intent may not carry it.
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
			// Request code 5 matches the camera branch of onActivityResult.
			startActivityForResult(captureIntent, 5);

			break;
		case R.id.tool_album:

			Intent intent = new Intent();
			intent.setClass(this, ImgFileListActivity.class);
			intent.putExtra("fromActivity", "ReportActivity");
			intent.putExtra("flag", "1");
			// Request code 2000 matches the album branch of onActivityResult.
			startActivityForResult(intent, 2000);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Tapping the message list hides the keyboard and the emoticon panel. Tapping the input
		// forces the keyboard open and hides both panels.
		switch (arg0.getId()) {
		case R.id.chait_list:
			hideKeyboard(inputEditText);
			emoticonPanel.setVisibility(View.GONE);
			break;
		case R.id.chat_input:
			inputEditText.requestFocus();
			InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			manager.showSoftInput(inputEditText,
					InputMethodManager.SHOW_FORCED);
			emoticonPanel.setVisibility(View.GONE);
			toolPanel.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// Returning false lets each view still handle the touch itself, for scrolling or cursor
		// placement.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 5:
			if (resultCode == RESULT_OK) {
				Uri uri;
				// Prefers the URI returned by the camera and otherwise falls back to the row
				// created before launch.
				if (data != null && data.getData() != null) {
					uri = data.getData();
				} else {
					uri = null;
				}
				if (uri == null) {
					if (captureUri != null) {
						uri = captureUri;
					}
				}
				// A null URI, a failed query or a missing column throws inside this block. The
				// exception is only printed, and no message is added in that case.
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = ReportActivity.currentInstance
							.managedQuery(uri, proj, null, null, null);
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					// The DATA column holds the file-system path of the captured image.
					imagePath = cursor.getString(column_index);

					IMMessage newMessage = new IMMessage();
					String date = DateUtils.formatCalendar(Calendar
							.getInstance(), "yyyy-MM-dd HH:mm:ss");
					newMessage.setMsgType(1);
					newMessage.setTime(date);
					// Sender "1" marks an outgoing message, the same field that sendReport sets to
					// "0" when it rejects a report.
					newMessage.setSender("1");
					newMessage.setContent(AppUtils.buildMixMessage(null, null,
							imagePath));
					// The message is shown before the upload starts. SingleImageUploadCallback
					// receives it so that the result can be reflected on it.
					messages.add(newMessage);
					showMessages(messages);

					imageFile = new File(imagePath);
					Bundle bundle = new Bundle();
					bundle.putString("request", "uploadImgSpeechFile");
					bundle.putString("userId", accountManager
							.getCurrentUserId(currentInstance));
					bundle.putString("targetUserId", targetUserId);
					bundle.putString("token", Session
							.getToken(currentInstance));
					RequestHelper.requestWithFile("http://www.chatserver.example/flashchat/1.3/uploadImgSpeechFile",
							bundle, imageFile.getAbsolutePath(), Boolean
									.valueOf(false),
							new SingleImageUploadCallback(this, newMessage));

				} catch (Exception e) {
					e.printStackTrace();

				}

			}

			break;

		case 2000:
			if(resultCode == RESULT_OK){
	   			// Relies on the picker returning a non-null Intent together with RESULT_OK.
	   			Bundle bundle = data.getExtras(); 
	   		   	if(bundle != null){
	   		   		if(bundle.getStringArrayList("files") != null){
	   		   			selectedFiles = bundle.getStringArrayList("files");
	   		   			selectedCount = selectedFiles.size();
	   		   			selectionRounds +=1;
	   		   			// Each path becomes its own message and its own upload request, so three
	   		   			// picked files give three list entries and three requests, each with its
	   		   			// own MultiImageUploadCallback.
	   		   			for (int i = 0; selectedFiles !=null && i<selectedFiles.size(); i++) {
	   		   				String path = (String) selectedFiles.get(i);
	   		   				try{
	   		   					IMMessage newMessage = new IMMessage();
	   		   					String date = DateUtils.formatCalendar(Calendar
										.getInstance(), "yyyy-MM-dd HH:mm:ss");
								newMessage.setMsgType(1);
								newMessage.setTime(date);
								newMessage.setSender("1");
								newMessage.setContent(AppUtils.buildMixMessage(null, null,
										path));
								messages.add(newMessage);
								showMessages(messages);
	   		   					
	   		   					imageFile = new File(path);
	   		   					Bundle bundle1 = new Bundle();
	   		   					bundle1.putString("request", "uploadImgSpeechFile");
								bundle1.putString("userId", accountManager
		   								.getCurrentUserId(currentInstance));
								bundle1.putString("targetUserId", targetUserId);
								bundle1.putString("token", Session
		   								.getToken(currentInstance));
	   		   					RequestHelper.requestWithFile("http://www.chatserver.example/flashchat/1.3/uploadImgSpeechFile", bundle1, imageFile.getAbsolutePath(), false, new MultiImageUploadCallback(this,newMessage));
	   		   				}catch(Exception e){
	   		   					// A failure on one path is logged and the loop moves on to the
	   		   					// next.
	   		   					Log.i(TAG, "网络异常.......");
	   		   					e.printStackTrace();
	   		   				}
	   		   			}
	   		   		}
	   		   		// Nulls the "files" entry and writes the bundle back into the result Intent,
	   		   		// so the list is no longer carried there.
	   		   		bundle.putStringArrayList("files", null);
	   		   		data.putExtras(bundle);
	   		   	}
			}
			break;
		default:
			break;
		}

	}

}
