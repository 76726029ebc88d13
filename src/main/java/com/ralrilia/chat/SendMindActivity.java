/*
 * Builds the compose screen for a "mind" post, where text, emoji, a background sticker, a recorded
 * voice clip, up to four pictures and a visibility level are combined and sent to the server. On
 * creation the activity fetches an invite code, splits the emoticon set into paged grids with
 * indicator dots, and hands voice recording to a touch listener on the voice button. Pictures
 * arrive through onActivityResult from the camera (request 100) or a gallery picker (request
 * 2000), and their paths collect in fileList_pic. publish() checks that something is there to
 * send. If pictures exist it starts SendMindUploadThread, which presumably uploads each through
 * uploadImageSpeechFile; otherwise it calls postFeeling() straight away, which encodes the chosen
 * visibility label as authType.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.adapter.IconLabelAdapter;
import com.cx.ralrilia.adapter.ImagePagerAdapter;
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.ui.VoiceRecorder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.util.ImageUtils;
import com.cx.ralrilia.view.CircularImage;
import com.cx.ralrilia.view.NoScrollGridView;
import com.cx.ralrilia.view.XWEditText;
import com.galranex.recorder.AudioRecorder;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SendMindActivity extends ActivitySupport implements View.OnClickListener, AdapterView.OnItemClickListener, GroupEventListener {

	/**
	 * Static handle to the current instance, set in onCreate and passed as the Context for session
	 * lookups in intiView and uploadImageSpeechFile.
	 */
	public static SendMindActivity instance;
	/****录音专用相关*****/
	static int maxMinute = 60;
	/**
	 * Recording state constants and shared recording values; START and RECORDING both equal 1.
	 */
	static int START = 1;
	static int IDLE = 0;
	static int RECORDING = 1;
	static int STOP = 2;
	static int recordState_voice = 0;
	static float recodeTime = 0.0F;
	static double voiceValue = 0.0;

	private ArrayList viewList;
	XWEditText xwEditText;//输入框
	private LinearLayout draw_point_layout;//圆点布局
	private ViewPager vp_emoij;//表情的滑动View
	private ImageView iv_popupface;//表情按钮图标视图
	private ImageView iv_btn_stk;//贴纸按钮图标视图
	private LinearLayout ll_faceContainer; //表情的布局
	private LinearLayout ll_faceTool;//工具栏的布局
	private NoScrollGridView ngv_faceshow;//贴纸的View
	Integer[] imageIds;
	FaceViewHolder holder;
	TextView tv_sendmind_atnum;
	private ArrayList atUserIds;
	String inviteCode;
	CircularImage ac_icon_anonymous;//匿名的头像
	String headImage;
	private LinearLayout setAnonymityType;
	TextView anonymityType;
	private ImageView iv_iv_sendMind_bg;
	private Bitmap pre_bitmap;
	/** 录音*/
	VoiceRecorder recorder;
	String soundId;//文件ID
	MediaPlayer mPlayer;
	Dialog soundDialog;
	private ImageView iv_volume;
	Thread recordThread;
	AnimationDrawable playAnim;
	ImageView playGif;
	private DisplayMetrics dm;
	Context mContext;
	Session mUserSession;
	CheckBox cb_setAnonymous;
	Button bt_voice;//录音的按钮
	LinearLayout ll_voicePickLayout;//声音播放的布局
	TextView tv_hint;
	TextView tv_voiceLenth;
	/** 图片选择按钮*/
	ImageView iv_addImagebtn;
	LinearLayout ll_addImageParent;//添加图片的父容器
	PopupWindow popupWindow;
	Uri cropUri;
	Dialog dialog;
	ProgressDialog progressDialog;
	ScrollView sv_SendMind;
	private TextView tv_nav_left;
	private ImagePagerAdapter emojiAdapter;
	/**
	 * Grid geometry for one emoji page: 6 columns by 3 rows gives 18 cells, which is why pageSize
	 * is 17, leaving the last cell of each page for the backspace item that getDatas appends.
	 */
	private int column = 6;
	private int row = 3;
	private int pageSize = 17;
	/**
	 * Bitmaps held here are recycled in onDestroy; any entry that is not a Bitmap would fail the
	 * cast there.
	 */
	List images = new ArrayList();
	private ArrayList selectedImagePath = new ArrayList();
	int index = 0;
	private AudioRecorder voiceEncoder = null;
	boolean isCancelled = false;
	private String tempPath = null;
	int recordState = 0;
	int index_ = -1;
	/** 选中的图片路径的集合*/
	ArrayList fileList_pic = new ArrayList();
	/**
	 * Voice and touch state read and written by the recording helpers (SoundTouchListener,
	 * SendMindRecordTimer) rather than by the methods in this class.
	 */
	File soundFile = null;
	float screenHeight = 0.0F;
	float touchStartY = 0.0F;
	float touchY = 0.0F;
	boolean cancelRecording = false;
	/**
	 * Remote URL of the uploaded voice clip; publish() treats a non-empty value as postable
	 * content, and postFeeling() folds it into the mixed message.
	 */
	String soundUrl = null;
	ArrayList imagesCount = new ArrayList();
	//将发表的文字内容
	String textMessage = null;
	String topicContent = null;
	String topic = null;
	/**
	 * Resource name of the chosen background without its "b_" prefix, sent as backImg; onItemClick
	 * replaces this default when a sticker is tapped.
	 */
	String img_str = "mind_bg_29";
	Runnable updateTimer = new SendMindRecordTimer(this);
	SecondCounterTimer countdownTimer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendmind);
		mContext = this;
		instance = this;
		mUserSession = Session.getInstance();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen height in pixels, kept for later use by the recording touch handling.
		screenHeight = dm.heightPixels;
		intiView();
	}

	private void intiView(){
		
		tv_nav_left = (TextView) findViewById(R.id.tv_nav_left);
		tv_nav_left.setOnClickListener(this);
		
		sv_SendMind = (ScrollView) this.findViewById(R.id.sv_SendMind);
		xwEditText = (XWEditText) this.findViewById(R.id.et_sendmessage);
		iv_iv_sendMind_bg = (ImageView) this.findViewById(R.id.iv_iv_sendMind_bg);
		/**表情*/
		draw_point_layout = (LinearLayout) findViewById(R.id.draw_point_layout);//圆点布局
		vp_emoij = (ViewPager) findViewById(R.id.vp_emoij);//表情
		vp_emoij.setOnPageChangeListener(new PageChangeListener2());
		iv_popupface = (ImageView) findViewById(R.id.iv_popupface);//表情的按钮
		iv_popupface.setOnClickListener(this);
		iv_btn_stk = (ImageView) findViewById(R.id.iv_btn_stk);//贴纸按钮
		iv_btn_stk.setOnClickListener(this);
		ll_faceContainer = (LinearLayout) findViewById(R.id.ll_faceContainer);//表情编辑控件
		ll_faceTool = (LinearLayout) findViewById(R.id.ll_faceTool);//工具栏
		ngv_faceshow = (NoScrollGridView) findViewById(R.id.ngv_faceshow);
		ngv_faceshow.setAdapter(new FaceGridAdapter(this, this));//适配器
		ngv_faceshow.setOnItemClickListener( this);//监听
		tv_sendmind_atnum = (TextView) this.findViewById(R.id.tv_sendmind_atnum);
		ll_addImageParent = (LinearLayout) this.findViewById(R.id.ll_addImageParent);//添加图片的放置容器
		iv_addImagebtn = (ImageView) this.findViewById(R.id.iv_addImagebtn);
		iv_addImagebtn.setOnClickListener(this);
		ac_icon_anonymous = (CircularImage) this.findViewById(R.id.ac_icon_anonymous);//匿名的头像
		bt_voice = (Button) this.findViewById(R.id.bt_voice);//录音的按钮
		cb_setAnonymous = (CheckBox) this.findViewById(R.id.cb_setAnonymous);
		cb_setAnonymous.setOnCheckedChangeListener(new SendMindVisibilityListener(this));
		ll_voicePickLayout = (LinearLayout) this.findViewById(R.id.ll_voicePickLayout);//声音播放布局
		ll_voicePickLayout.setOnClickListener(this);//设置监听
		tv_hint= (TextView) this.findViewById(R.id.tv_hint);
		tv_voiceLenth= (TextView) this.findViewById(R.id.tv_voiceLenth);
		anonymityType = (TextView) this.findViewById(R.id.anonymityType);
		setAnonymityType = (LinearLayout) this.findViewById(R.id.setAnonymityType);
		setAnonymityType.setOnClickListener(new SendMindPermissionClickListener(this));

		// The invite-code request fires on every screen creation, using the current session's
		// userId and token; its result is handled asynchronously by InviteCodeCallback.
		Bundle parameters = new Bundle();
		parameters.putString("userId", mUserSession.getCurrentUserId(instance));
		parameters.putString("token", mUserSession.getToken(instance));
		RequestHelper.request("http://api.chatserver.example/flashchat/1.3/getFeelingInviteCode", parameters, false,
				new InviteCodeCallback(this));
		
		//用于生成表情的adapter
		if (emojiAdapter == null) {
			// emojiAdapter is still null on the first call from onCreate, so the pages are built
			// here; the else branch only reselects page 0 when an adapter already exists.
			List emojiList = getDatas();
			
			viewList = new ArrayList();
			int width = (int) getResources().getDimension(R.dimen.grid_width);// 获取gridview的宽
			int heigh = (int) getResources().getDimension(R.dimen.grid_height);// 获取gridview的高
			int spacing = (int)getResources().getDimension(R.dimen.grid_spaceing);//获取格子之间的距离
			int left_right_margin = (int)getResources().getDimension(R.dimen.left_right_margin);//获取圆点的左右间距
			int point_width = (int)getResources().getDimension(R.dimen.point_width);//获取圆点的宽度

			// One GridView and one indicator dot are created per page, so the dot count always
			// matches the page count in viewList.
			for (int i = 0; i < emojiList.size(); i++) {
				List datas  = (List) emojiList.get(i);//一页的数据集合
				// A null page is skipped before its dot is added, which keeps dots and pages
				// aligned.
				if(datas == null)
					continue;
				GridView gridView = new GridView(this);//每一个viewpager的gridview
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				gridView.setLayoutParams(params);
				gridView.setNumColumns(column);
				gridView.setGravity(Gravity.CENTER);
				gridView.setPadding(width, heigh, width, 0);
				gridView.setHorizontalSpacing(spacing);
				gridView.setVerticalSpacing(spacing);
				gridView.setAdapter(new IconLabelAdapter(this,datas));
				gridView.setOnItemClickListener(new SendMindEmojiItemClickListener(this,gridView));
				viewList.add(gridView);//添加进集合中
				//添加点
				ImageView dot = new ImageView(this);
				// Each dot is a square of point_width with left_right_margin on both sides; only
				// the first dot starts with the focused drawable, and PageChangeListener2 handles
				// later switches.
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(point_width,point_width);//圆点高宽
				layoutParams.leftMargin = left_right_margin;
				layoutParams.rightMargin = left_right_margin;
				dot.setLayoutParams(layoutParams);
				if(i == 0)//默认选中第一页
					dot.setBackgroundResource(R.drawable.page_indicator_focused);
				else {
					dot.setBackgroundResource(R.drawable.page_indicator_unfocused);
				}
				draw_point_layout.addView(dot);//父容器添加圆点
			}
			// The pager adapter wraps the same viewList instance that was filled above.
			emojiAdapter = new ImagePagerAdapter(viewList);
		}else{
			vp_emoij.setCurrentItem(0);
		}
		vp_emoij.setAdapter(emojiAdapter);

		//touch事件
		bt_voice.setOnTouchListener(new SoundTouchListener(this));
		
	}
	
	/**
	 * Uploads a recorded clip with targetUserId "0" and passes the clip length to
	 * SoundUploadCallback3, which handles the server's reply.
	 */
	public final void uploadSpeechFile(String filePath, int time){//上传音频文件
		Bundle parameters = new Bundle();
		parameters.putString("request", "uploadSpeechFile");
		parameters.putString("userId", mUserSession.getCurrentUserId(mContext));
		parameters.putString("token", mUserSession.getToken(mContext));
		parameters.putString("targetUserId", "0");
		RequestHelper.requestWithFile("http://api.chatserver.example/flashchat/1.3/uploadSpeechFile", parameters, filePath, true,
				new SoundUploadCallback3(this, time));
	}
	//按页分组表情，每页末尾加删除键
	private List getDatas()
	{
		// Pages are cut every pageSize (17) items, and a backspace EmojiItem with id -1 closes
		// each page. Example with 40 emoticons: i=17 closes page 1 (17 plus backspace), i=34
		// closes page 2, and i=39, the last index, closes page 3 with 6 plus backspace, giving 3
		// pages of 18, 18 and 7 items. An empty emoticon list yields no pages.
		List emojiList = new ArrayList();
		EmoticonManager emojiManager = new EmoticonManager(this);
		List lists=null;
		for (int i = 0; i < emojiManager.emoticons.size(); i++) {
			// A new page starts at every multiple of pageSize, and the previous page, if any, is
			// finished with a backspace first.
			if(i%pageSize==0){
				if(lists!=null){
					lists.add(new EmojiItem(-1,"backSpace"));
					emojiList.add(lists);
				}
				lists=new ArrayList();
			}
			lists.add(emojiManager.emoticons.get(i));
			// The final element closes the current page. With exactly 34 items this happens at
			// i=33, so no empty trailing page is produced.
			if(i >= emojiManager.emoticons.size()-1){
				lists.add(new EmojiItem(-1,"backSpace"));
				emojiList.add(lists);
			}
		}
		return emojiList;
	}
	/****
	 * @category 录音过程中修改声音图片
	 */
	final void updateVolumeImage(){
		// Maps the current recording level to one of 14 volume images; iv_volume must already come
		// from showRecordDialog. Because each range uses strict inequalities, a value exactly on a
		// boundary such as 200.0 or 400.0 matches no branch and leaves the previous image in
		// place.
		if(voiceValue < 200.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_1);
		}else if(voiceValue > 200.0 && voiceValue < 400.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_2);
		}else if(voiceValue > 400.0 && voiceValue < 800.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_3);
		}else if(voiceValue > 800.0 && voiceValue < 1600.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_4);
		}else if(voiceValue > 1600.0 && voiceValue < 3200.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_5);
		}else if(voiceValue > 3200.0 && voiceValue < 5000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_6);
		}else if(voiceValue > 5000.0 && voiceValue < 7000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_7);
		}else if(voiceValue > 7000.0 && voiceValue < 10000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_8);
		}else if(voiceValue > 10000.0 && voiceValue < 14000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_9);
		}else if(voiceValue > 14000.0 && voiceValue < 17000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_10);
		}else if(voiceValue > 17000.0 && voiceValue < 20000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_11);
		}else if(voiceValue > 20000.0 && voiceValue < 24000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_12);
		}else if(voiceValue > 24000.0 && voiceValue < 28000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_13);
		}else if(voiceValue > 28000.0){
			iv_volume.setImageResource(R.drawable.b_chat_say_volume_14);
		}
	}
	/****
	 * @catagory 显示录音的dialog
	 */
	final void showRecordDialog(){
		// Creates a fresh full-screen, untitled dialog on every call; the volume image and the
		// record-time text are looked up inside this dialog's layout.
		soundDialog = new Dialog(mContext, R.style.DialogStyle);
		soundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		soundDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                      WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏 
		soundDialog.setContentView(R.layout.sendmind_voice_cancel_layout);
		iv_volume = (ImageView) soundDialog.findViewById(R.id.iv_volume);
		// This reassigns tv_sendmind_atnum to the dialog's record-time label, so from here on the
		// field no longer refers to the label found in intiView.
		tv_sendmind_atnum = (TextView) soundDialog.findViewById(R.id.tvRecordTime);
		soundDialog.show();// 显示Dialog
		
	}
	/**
	 * Builds a custom toast view in code, with an image above white 14sp text on the recorder
	 * background, centred on screen for a short duration.
	 */
	final void showShortRecordToast(){
		Toast toNotice = new Toast(mContext);
		LinearLayout ll_parent = new LinearLayout(mContext);
		ll_parent.setOrientation(LinearLayout.VERTICAL);
		ll_parent.setPadding(20, 20, 20, 20);
		ImageView iv_shortRecord = new ImageView(mContext);
		iv_shortRecord.setImageResource(R.drawable.long_recorder_message_short);
		TextView tv_shortView = new TextView(mContext);
		tv_shortView.setText("时间太短   录音失败");
		tv_shortView.setTextSize(14);//单位sp
		tv_shortView.setTextColor(Color.WHITE);
		ll_parent.addView(iv_shortRecord);
		ll_parent.addView(tv_shortView);
		ll_parent.setGravity(Gravity.CENTER);
		ll_parent.setBackgroundResource(R.drawable.long_recorder_voice_toast_bg);
		toNotice.setView(ll_parent);
		toNotice.setGravity(Gravity.CENTER, 0, 0);
		toNotice.setDuration(Toast.LENGTH_SHORT);
		toNotice.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		// Playback and its animation stop whenever the screen leaves the foreground; the player is
		// kept and only released on the next play.
		if(mPlayer != null){
			mPlayer.stop();
		}
		if(playAnim != null){
			playAnim.stop();
		}
		
		super.onPause();
	}
	@Override
	public void onDestroy() {
		// Stops the sharing SDK, then recycles every cached bitmap that is not already recycled
		// before stopping playback.
		ShareSDK.stopSDK(mContext);
		Bitmap bitmapTemp = null;

		for (Object obj :images){
			bitmapTemp = (Bitmap)obj;
			if(bitmapTemp != null && !bitmapTemp.isRecycled()){
				bitmapTemp.recycle();
			}

		}
		if (mPlayer != null) {
			mPlayer.stop();
		}
		if(playAnim != null){
			playAnim.stop();
		}

		super.onDestroy();
	}
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data)   
	 {    
		// A cancelled result returns here for every request code, so none of the branches below,
		// nor super, runs for it.
		if (resultCode == Activity.RESULT_CANCELED)  
		return;  
	   
		// Camera result: takePhoto set cropUri before launching, so when the camera app returns no
		// data URI the pre-created file is used instead.
		if (requestCode == 100)   
		{ //相机拍照返回
			Uri pictureUri = null;
			if (data != null && data.getData() != null){
				pictureUri = data.getData(); 
			}
			//没有返回uri时使用拍照前创建的文件
			if (pictureUri == null && cropUri != null)
				pictureUri = cropUri;
			// With neither a returned URI nor cropUri there is nothing to add.
			if (pictureUri == null)
				return;
			  
			// The URI's path is used directly as a file path, which holds for the file URI that
			// takePhoto builds.
			String mImgUrl = pictureUri.getPath();

			// This path is added without checking the four-picture count; only the add button's
			// child-count check limits camera shots.
			fileList_pic.add(mImgUrl);
			ImageView ll_addImage = new ImageView(mContext);
			Bitmap bitmap2 = AppUtils.loadThumbnail(mImgUrl, AppUtils.dpToPx(mContext,60), AppUtils.dpToPx(mContext,60));
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
			);
			params.setMargins(AppUtils.dpToPx(mContext, 5), 0, 0, 0);
			ll_addImage.setLayoutParams(params);
			ll_addImage.setImageBitmap(bitmap2);
			ll_addImageParent.addView(ll_addImage);
			// The view is tagged with its file path, likely so that SendMindLongClickListener can
			// identify which picture to remove.
			ll_addImage.setTag(mImgUrl);
			
			//长按图片删除
			ll_addImage.setOnLongClickListener(new SendMindLongClickListener(this));
		}
		
		//图片选择的返回数据处理
		 if(requestCode == 2000 && resultCode == Activity.RESULT_OK){
			// Gallery result: the picker returns the chosen file paths in the "files" string-list
			// extra.
			Bundle bundle = data.getExtras();
			if (bundle != null) {

				if( bundle.getStringArrayList("files") != null ){
					selectedImagePath = bundle.getStringArrayList("files");
					if(selectedImagePath.size() != 0){

						// The whole batch is refused if it would take the total above 4. Example:
						// 3 pictures already added plus 2 picked makes 5, so a toast is shown and
						// none of the 2 are added.
						if ((fileList_pic.size()+selectedImagePath.size())>4){
							Toast.makeText(mContext, "最多只能上传四张图片", Toast.LENGTH_SHORT).show();

						}else {
							for(int i=0;i<selectedImagePath.size();i++) {

								String path = (String)selectedImagePath.get(i);
								fileList_pic.add(path);

								ImageView iv_pick = new ImageView(mContext);
								Bitmap bitmap = AppUtils.loadThumbnail((String)selectedImagePath.get(i), AppUtils.dpToPx(mContext,60), AppUtils.dpToPx(mContext,60));
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT
								);
								params.setMargins(AppUtils.dpToPx(mContext, 5), 0, 0, 0);
								iv_pick.setLayoutParams(params);
								iv_pick.setImageBitmap(bitmap);
								ll_addImageParent.addView(iv_pick);

								iv_pick.setOnLongClickListener(new ShowDeleteDialogListener(this,path));
							}
						}
					}
				}
				
				// Clears the "files" extra on the returned intent once it has been consumed.
				bundle.putStringArrayList("files", null);
				data.putExtras(bundle);
			}
			 
		 }else{
			//at他人返回处理
			 if(requestCode == 1000 && resultCode == Activity.RESULT_OK){
				 // Result of the @-selection screen: the returned text replaces the visibility
				 // label, and the list of chosen ids is later sent only when that label matches
				 // anonymityType5.
				 String idValue = data.getStringExtra("result");
				 atUserIds   = data.getStringArrayListExtra("listMeiYaId");
				 anonymityType.setText(idValue);
			 }
		    
		    // This else pairs with the gallery check, so super.onActivityResult runs for the
		    // camera and @-selection results but not for a successful gallery pick.
		    super.onActivityResult(requestCode, resultCode, data);
		 }
	  
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
			case R.id.tv_nav_left: {
				hideKeyboard(xwEditText);
				finish();
				break;
			}
			case R.id.iv_popupface: {//表情按钮
				hideKeyboard(xwEditText);//隐藏键盘
				// The emoji panel and the sticker grid are mutually exclusive with the toolbar:
				// opening either hides the toolbar and the other panel, and closing it brings the
				// toolbar back.
				if (ll_faceContainer.getVisibility() == View.GONE) {
					ll_faceContainer.setVisibility(View.VISIBLE);//显示的是表情
					ll_faceTool.setVisibility(View.GONE);
					ngv_faceshow.setVisibility(View.GONE);
				} else {
					ll_faceContainer.setVisibility(View.GONE);
					ll_faceTool.setVisibility(View.VISIBLE);
				}
				break;
			}
			case R.id.iv_btn_stk: {//贴纸按钮
				hideKeyboard(xwEditText);//隐藏键盘
				if (ngv_faceshow.getVisibility() == View.GONE) {
					ngv_faceshow.setVisibility(View.VISIBLE);
					ll_faceTool.setVisibility(View.GONE);
					ll_faceContainer.setVisibility(View.GONE);


				} else {
					ngv_faceshow.setVisibility(View.GONE);
					ll_faceTool.setVisibility(View.VISIBLE);
				}
				break;
			}
			case R.id.iv_addImagebtn: {//添加图片按钮
				hideKeyboard(xwEditText);
				// Opens the picture menu only while the container holds fewer than 5 child views.
				if (ll_addImageParent.getChildCount() >=5){
					Toast.makeText(mContext, "最多只能传4张图片", Toast.LENGTH_SHORT).show();
				}else{
					// The popup is anchored to the window's decor view at the bottom; with
					// focusable set, the key listener on menuView can receive the back key.
					View parent = getWindow().getDecorView();
					LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//popwindow布局
					View menuView = mLayoutInflater.inflate(R.layout.menu_camera_mindpost, null, false);
					//宽高设置
					popupWindow = new PopupWindow(menuView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
					//点击事件
					((Button) menuView.findViewById(R.id.ll_camera)).setOnClickListener(new SendMindCancelListener(this));
					((Button) menuView.findViewById(R.id.ll_gallery)).setOnClickListener(new SendMindPickImageListener(this));
					((Button) menuView.findViewById(R.id.ll_cancel)).setOnClickListener(new SendMindDismissListener(this));
					//动画效果
					popupWindow.setAnimationStyle(R.style.mystyle);
					//位置
					popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
					//返回键取消
					menuView.setFocusable(true);
					menuView.setFocusableInTouchMode(true);
					menuView.setOnKeyListener(new SendMindKeyListener(this));
				}
				break;
			}
			//播放的按钮
			case R.id.ll_voicePickLayout: {
				ImageView playImage = (ImageView)v.findViewById(R.id.iv_playSound);
				// Playback expects the clip in the cache directory as
				// soundmsg/soundMessage<soundId>.amr; the file is looked up fresh on each tap.
				File f = new File(CacheDirectory.getCacheDir(this),"soundmsg/soundMessage"+soundId+".amr");
				if(f.exists()){
					// Any previous player is released before a new one is created, so only one
					// player holds the audio at a time.
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					try {
						mPlayer.setDataSource(f.getAbsolutePath());
						mPlayer.prepare();
						mPlayer.start();

						// The play icon's background must be an AnimationDrawable; it is started
						// only after the player has started, so an exception from setDataSource or
						// prepare leaves it idle.
						playAnim = (AnimationDrawable) playImage.getBackground();
						playAnim.start();
						// The animating view and its player are kept in fields so that onPause,
						// onDestroy and the completion listener can stop them.
						playGif = playImage;
						mPlayer.setOnCompletionListener(new SendMindCompletionListener(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(this, "语音文件不存在", Toast.LENGTH_SHORT).show();
				}


				break;
			}
		}
	}

	 /** 拍照并保存到上传缓存目录*/
	 static void takePhoto(SendMindActivity activity) {
		 // Photos go to flashchat/Cache/upload under external storage, and the directory is
		 // created on first use.
		 File dir = new File(Environment.getExternalStorageDirectory() + "/flashchat/Cache/upload");
		 if (!dir.exists()) {
			 dir.mkdirs();
		 }
		 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		 // The file name is a second-resolution timestamp, so two shots within the same second
		 // share a name.
		 String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		 // Stored on the activity before launch because onActivityResult falls back to it when the
		 // camera returns no data URI.
		 activity.cropUri = Uri.fromFile(new File(dir, fileName));
		 // "output" is the value of MediaStore.EXTRA_OUTPUT, which asks the camera to write the
		 // full image to cropUri.
		 intent.putExtra("output", activity.cropUri);
		 intent.putExtra("orientation", 0);
		 activity.startActivityForResult(intent, 100);
	 }

	 @Override
	 public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		 // Each sticker cell's tag holds a drawable resource id. Its full name, for example
		 // "com.ralrilia.chat:drawable/b_mind_bg_29", is split on "b_", and the second part gives
		 // "mind_bg_29".
		 Integer drawableImg = (Integer)arg1.getTag();
		 img_str = arg1.getResources().getResourceName(drawableImg);
		 img_str = img_str.split("b_")[1];
		 //预览的背景图片
		 int drawableImg2 = mContext.getResources().getIdentifier(img_str, "drawable", "com.ralrilia.chat");
		 InputStream is = getResources().openRawResource(drawableImg2);
		 // The previous preview bitmap is recycled before it is replaced, to keep only one decoded
		 // background in memory.
		 if(pre_bitmap != null){
			 pre_bitmap.recycle();
		 }
		 pre_bitmap = BitmapFactory.decodeStream(is);
		 BitmapDrawable nbbb = new BitmapDrawable(pre_bitmap);
		 iv_iv_sendMind_bg.setImageDrawable(nbbb);
	 }

	 /** @注释：处理单个图片上传*/
	 public final void uploadImageSpeechFile(String filePath){
			//图片压缩成临时文件
			String bitmapPath = ImageUtils.compressImageToTempFile(filePath, this);
			// The compressed temporary copy is uploaded rather than the original picture, and
			// SendMindImageUploadCallback handles each response.
			File compressedFile = new File(bitmapPath);
			Bundle parameters = new Bundle();
			parameters.putString("request", "uploadImgSpeechFile");
			parameters.putString("userId", mUserSession.getCurrentUserId(instance));
			parameters.putString("targetUserId", "0");
			parameters.putString("token", mUserSession.getToken(instance));
			RequestHelper.requestWithFile("http://api.chatserver.example/flashchat/1.3/uploadImgSpeechFile", parameters, compressedFile.getAbsolutePath(), false,
					new SendMindImageUploadCallback(this));
		}

	
	 /** @注释：发布按钮*/
	public void publish(View v){
		// Publishing closes the keyboard and any emoji or sticker panel and restores the toolbar
		// first.
		hideKeyboard(xwEditText);
		ngv_faceshow.setVisibility(View.GONE);
		ll_faceContainer.setVisibility(View.GONE);
		ll_faceTool.setVisibility(View.VISIBLE);
		
		// textMessage is rebuilt only when the edit box has non-blank text; otherwise it keeps
		// whatever value it already had.
		if(xwEditText.getText().toString().trim() != null && !"".equals(xwEditText.getText().toString().trim())){
			textMessage = AppUtils.buildTextMessage(xwEditText.getText().toString());
		}
		// At least one of text, an uploaded voice URL or a picture is required; with none, only a
		// toast is shown.
		if((textMessage != null && !"".equals(textMessage)) || (soundUrl != null && !"".equals(soundUrl)) || (fileList_pic != null && fileList_pic.size() != 0)){
			progressDialog = ProgressDialog.show(mContext, null, "正在发布...");
			// With pictures, the upload thread runs first; otherwise the post goes out at once.
			// The progress dialog is not dismissed here.
			if (fileList_pic != null && fileList_pic.size() > 0){
				new SendMindUploadThread(this).start();
			}else {
				postFeeling();
			}
		}else{
			Toast.makeText(mContext, "请先选择要发布的内容", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the post using the mixed message built from the text, topic content and voice URL,
	 * plus the background name, invite code and anonymous head image.
	 */
	final void postFeeling(){
		String rightMsg = AppUtils.buildMixMessage(textMessage, topicContent, soundUrl);//拼接好混合消息

		Bundle parameters = new Bundle();
		parameters.putString("userId", mUserSession.getCurrentUserId(mContext));
		parameters.putString("token", mUserSession.getToken(mContext));
		parameters.putString("topicTitle", rightMsg);
		parameters.putString("backImg", img_str);
		// The visibility label is mapped to authType by comparing it with string resources:
		// anonymityTypeAll gives "0", and types 1, 3, 5, 10, 20, 30 and 50 give "1" through "7" in
		// that order. Any label that matches none of them also stays "0".
		String anonymousTypeStr = "0";
		if(!getResources().getString(R.string.anonymityTypeAll).equals(anonymityType.getText())){
			if(getResources().getString(R.string.anonymityType1).equals(anonymityType.getText())){
				anonymousTypeStr = "1";
			}else if(getResources().getString(R.string.anonymityType3).equals(anonymityType.getText())){
				anonymousTypeStr = "2";
			}else if(getResources().getString(R.string.anonymityType5).equals(anonymityType.getText())){
				anonymousTypeStr = "3";
			}else if(getResources().getString(R.string.anonymityType10).equals(anonymityType.getText())){
				anonymousTypeStr = "4";
			}else if(getResources().getString(R.string.anonymityType20).equals(anonymityType.getText())){
				anonymousTypeStr = "5";
			}else if(getResources().getString(R.string.anonymityType30).equals(anonymityType.getText())){
				anonymousTypeStr = "6";
			}else if(getResources().getString(R.string.anonymityType50).equals(anonymityType.getText())){
				anonymousTypeStr = "7";
			}

		}

		parameters.putString("authType", anonymousTypeStr);
		parameters.putString("inviteCode", inviteCode);
		parameters.putString("anonymousHeadImg", headImage);
		// The @-user list is attached only for the anonymityType5 label and a non-empty selection.
		if(getResources().getString(R.string.anonymityType5).equals(anonymityType.getText()) && (atUserIds != null && atUserIds.size() > 0)){
			parameters.putString("atUserList", AppUtils.buildAtUserListMessage(atUserIds));
		}
		RequestHelper.request("http://api.chatserver.example/flashchat/1.3/postFeelings", parameters, false,
				new SendMindSubmitCallback(this));
	}

}
