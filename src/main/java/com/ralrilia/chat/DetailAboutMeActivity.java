/*
 * Shows the detail of a topic or a "feeling" post together with the comments on it that concern
 * the current user, and lets the user reply by text or emoji. onCreate reads the intent, builds
 * the header and the comment list, fills the emoji pager, and then picks one of two server
 * requests based on the isMind flag. The same isFeeling flag later chooses the endpoints for
 * paging (onLoadMore) and posting (sendComment), so both paths must stay in step. Network results
 * arrive through callback objects that take this activity and work on its shared fields, such as
 * comments, commentAdapter, pageIndex, hasMore and recentTime. Voice replies use the static record
 * state fields, the record dialog and uploadVoice.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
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
import com.cx.ralrilia.model.EmojiItem;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.ui.VoiceRecorder;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.EmoticonManager;
import com.cx.ralrilia.view.MyHorizontalScrollView;
import com.cx.ralrilia.view.XListView;
import com.cx.ralrilia.view.XListViewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DetailAboutMeActivity extends ActivitySupport implements View.OnClickListener,
View.OnTouchListener,GroupEventListener,XListViewListener{
    /**
     * Recording state is static, so it is shared by every instance of this activity rather than
     * kept per screen.
     */
    static int maxRecordSeconds=60;
    static int minRecordSeconds=1;
    static int recordNone=0;
    static int recordRunning=1;
    static int recordDone=2;
    /**
     * Holds one of recordNone, recordRunning or recordDone; it starts at 0, which is recordNone.
     */
    static int recordState=0;
    static float recordTime=0.0F;
    /**
     * Last measured input level, which updateVolumeIcon maps to one of fourteen icons.
     */
    static double recordAmplitude=0.0;
	XListView commentListView;
	TextView backButton;
	TextView authorName;
	ImageView authorAvatar;
	ImageView topicImage;
	TextView createTime;
	ImageView levelIcon;
	TextView contentText;
	TextView moodText;
	LinearLayout imagesLayout;
	MyHorizontalScrollView imageScroll;
	LinearLayout imageContainer;
	LinearLayout tagLayout;
	TextView locationText;
	TextView titleText;
	TextView replyCountText;
	TextView commentCount;
	TextView viewCount;
    TextView praiseCount;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	EmoticonManager mediaHelper;
    RelativeLayout emojiPanelLayout;
    LinearLayout emojiPanel;

	LinearLayout footerLayout;
	LinearLayout dotsContainer;
	RelativeLayout headerBackground;
	TextView toVoiceButton;
	TextView toTextButton;
	private TextView emojiButton;
	Button sendButton;


	EditText commentInput;
	private ViewPager emojiPager;
    private DisplayMetrics displayMetrics;

    int emojiColumns=6;
    int emojiRows=3;
    /**
     * One cell per page is kept for the backspace item, so 6 columns times 3 rows gives 17 emojis
     * per page.
     */
    int emojiPerPage=emojiColumns*emojiRows-1;
    private List emojis = new ArrayList();
    private ImagePagerAdapter emojiPagerAdapter;
    /**
     * The GridView pages handed to emojiPagerAdapter, one per group built in initEmojiPanel.
     */
    ArrayList emojiPages;

	/**
	 * Sent as recentTime with every comment page after the first.
	 */
	long recentTime=0;
	boolean isFeeling=false;
	Session session;
	String topicId=null;
	TextView faceButton;
	File imageFile;
	Context context;
	RecordCountDownTimer2 recordTimer;
	Dialog loginDialog;
	Commodity currentComment;

	VoiceRecorder voiceRecorder;
	Dialog recordDialog;
	private ImageView volumeIcon;
	Thread recordThread;
	TextView recordHintText;
	RecordingHandler recordHandler;

	/**
	 * Bitmaps listed here are recycled in onDestroy.
	 */
	List bitmapCache=new ArrayList();
	CommentAdapter commentAdapter=new CommentAdapter(this);
	List comments=new ArrayList();
	List replyTargets=new ArrayList();
	/**
	 * Incremented before each load-more request, so the first request asks for page 2.
	 */
	int pageIndex=1;
	int pageSize=25;
	boolean hasMore=false;
	private final String keyHaveToUser="haveToUser";
	private final String keyNoToUser="noToUser";
	private final String keyMsgContent="msgcontent";
	private final String keyReply="reply";
	/**
	 * sendComment posts only when this is non-null, and it is also sent as parentId.
	 */
	String replyToId;
	String replyUserName;
	String replyUserId;
	SpannableString emptySpannable=new SpannableString("");
	VoicePlayer voicePlayer;
	float screenHeight=0.0F;
	float touchDownY=0.0F;
	float touchMoveY=0.0F;
	boolean recordCanceled=false;
	int recordCount=0;
	Runnable recordRunnable=new RecordingTimerRunnable(this);
	final Html.ImageGetter emojiImageGetter=new ResourceImageGetter2(this);

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_about_me_activity);
		context=this;
		session=Session.getInstance();
		mediaHelper=new EmoticonManager(
                context);
		// The isMind extra picks between the feeling flow and the topic flow for the whole life of
		// the screen.
		isFeeling=getIntent().getBooleanExtra("isMind", false);
		topicId=getIntent().getStringExtra("topicId");
		displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Kept as a float for the vertical touch math of voice recording.
        screenHeight=displayMetrics.heightPixels;
		imageLoader=ImageLoader.getInstance();
		DisplayImageOptions.Builder imageOptionsBuilder=new DisplayImageOptions.Builder();
		// One placeholder is used while loading, for an empty URI and on failure, and results are
		// cached in memory and on disk.
		imageOptions=imageOptionsBuilder.showImageOnLoading(R.drawable.defaulticon).showImageForEmptyUri(R.drawable.defaulticon).showImageOnFail(R.drawable.defaulticon).cacheInMemory(true).cacheOnDisk(true).build();
		toVoiceButton=(TextView)findViewById(R.id.to_voice);
		backButton=(TextView)findViewById(R.id.back);
		backButton.setOnClickListener(new CloseClickListener(this));
		emojiPanelLayout = (RelativeLayout)findViewById(R.id.emoji_panel_layout);
		dotsContainer = (LinearLayout)findViewById(R.id.dots_container);
		emojiPanel=(LinearLayout)findViewById(R.id.emoji_panel);
		commentInput=(EditText)findViewById(R.id.comment_input);
		commentInput.setOnTouchListener(this);
		faceButton=(TextView)findViewById(R.id.face_button);
		faceButton.setOnClickListener(this);
		toVoiceButton.setOnClickListener(this);
		toTextButton=(TextView)findViewById(R.id.to_text);
		toTextButton.setOnClickListener(this);
		sendButton=(Button)findViewById(R.id.send_button);
		// The send button does not take clicks; its touches go to VoiceTouchListener, which drives
		// hold-to-talk recording.
		sendButton.setOnTouchListener(new VoiceTouchListener(this));
		emojiButton=(TextView)findViewById(R.id.emoji_button);
		emojiButton.setOnClickListener(this);
		emojiPager = (ViewPager)findViewById(R.id.emoji_pager);
        emojiPager.setOnPageChangeListener(new AboutMePageChangeListener(this));
		LayoutInflater inflater=LayoutInflater.from(this);
		RelativeLayout headerView=(RelativeLayout)inflater.inflate(R.layout.detail_header_aboute_me, null);
		authorName=(TextView)headerView.findViewById(R.id.author_name);
		authorAvatar=(ImageView)headerView.findViewById(R.id.author_avatar);
		topicImage=(ImageView)headerView.findViewById(R.id.topic_image);
		createTime=(TextView)headerView.findViewById(R.id.create_date);
		contentText=(TextView)headerView.findViewById(R.id.content);
        commentCount=(TextView)headerView.findViewById(R.id.n_comment);
        viewCount=(TextView)headerView.findViewById(R.id.n_see);
        praiseCount=(TextView)headerView.findViewById(R.id.praise);
		locationText=(TextView)headerView.findViewById(R.id.location);
		imagesLayout=(LinearLayout)headerView.findViewById(R.id.images_layout);
		titleText=(TextView)headerView.findViewById(R.id.topic_title);
		replyCountText=(TextView)headerView.findViewById(R.id.n_reply);
		tagLayout=(LinearLayout)headerView.findViewById(R.id.tags);
		imageScroll=(MyHorizontalScrollView)headerView.findViewById(R.id.image_scroll);
		imageContainer=(LinearLayout)headerView.findViewById(R.id.image_container);
		moodText=(TextView)headerView.findViewById(R.id.mood);
		levelIcon=(ImageView)headerView.findViewById(R.id.level_icon);
		headerBackground=(RelativeLayout)headerView.findViewById(R.id.header_bg);
		footerLayout=(LinearLayout)headerView.findViewById(R.id.footer_layout);
		commentListView=(XListView)findViewById(R.id.comments);
		// The inflated header holds the topic fields and scrolls with the comment list as its
		// first row.
		commentListView.addHeaderView(headerView);
        // Only load-more paging is used; pull-to-refresh is off, so onRefresh is left empty.
        commentListView.setPullRefreshEnable(false);
        commentListView.setPullLoadEnable(true);
        commentListView.setXListViewListener(this,103);
		commentListView.setAdapter(commentAdapter);
        commentInput.addTextChangedListener(new DetailTextWatcher(this));
		// The emoji pages are built before the detail request starts, so the panel is ready
		// whatever the network does.
		initEmojiPanel();
		// A feeling post gets a blue header and no footer background, and loads through a
		// different request than a topic.
		if(isFeeling==true){
			headerBackground.setBackgroundColor(getResources().getColor(R.color.msg_blue));
			footerLayout.setBackgroundDrawable(null);
			loadFeelingDetail();
		}else{
			loadTopicDetail();
		}
	}
	//    上传录音文件，文件不存在时提示录音失败
	void uploadVoice(String filePath, int duration){
		// The counter is reset on every upload attempt, including one where the file is missing.
		recordCount=0;
		// A missing file means recording failed, so the user gets a toast and nothing is sent.
		if(!new File(filePath).exists()){
			Toast.makeText(getApplicationContext(), "录音失败,请稍候再试或重启程序", 0).show();
		}else{
			Bundle params=new Bundle();
			params.putString("request", "uploadSpeechFile");
			params.putString("userId", session.getCurrentUserId(this));
			params.putString("token", Session.getToken(this));
			params.putString("targetUserId", "0");
			// The file goes up as a multipart request with targetUserId fixed to "0"; the duration
			// travels to SoundUploadCallback instead of the request.
			RequestHelper.requestWithFile("http://www.chatserver.example/flashchat/1.3/uploadSpeechFile", params, filePath, true,
					new SoundUploadCallback(this, duration));
		}
	}
	//    调整语音音量图标
    final void updateVolumeIcon(){
//        判断音量值，设置图标
        if(recordAmplitude<200){
            // volumeIcon is assigned only in showRecordDialog, so the dialog must be shown before
            // this runs. Levels below 200 show the quietest icon.
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_0);
        }else if(recordAmplitude>200&&recordAmplitude<400){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_1);
        }else if (recordAmplitude>400&&recordAmplitude<800){
            // An amplitude of 500 falls in this band and shows level 2 of 0 to 13.
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_2);
        }else if(recordAmplitude>800&&recordAmplitude<1600){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_3);
        }else if(recordAmplitude>1600&&recordAmplitude<3200){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_4);
        }else if(recordAmplitude>3200&&recordAmplitude<5000){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_5);
        }else if(recordAmplitude>5000&&recordAmplitude<7000){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_6);
        }else if(recordAmplitude>7000&&recordAmplitude<10000){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_7);
        }else if(recordAmplitude>10000&&recordAmplitude<14000){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_8);
        }else if(recordAmplitude>14000&&recordAmplitude<17000){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_9);
        }else if(recordAmplitude>17000&&recordAmplitude<20000){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_10);
        }else if(recordAmplitude>20000&&recordAmplitude<24000){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_11);
        }else if(recordAmplitude>24000&&recordAmplitude<28000){
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_12);
        }else if(recordAmplitude>28000){
            // Anything louder than 28000 shows the top level.
            volumeIcon.setImageResource(R.drawable.chatting_rcd_control_13);
        }
    }
//    显示语音太短，录音失败提示
    final void showRecordTooShortToast(){
        // Builds a toast with a custom view in code (a warning image over white 14sp text, centred
        // on screen), so no layout file is needed.
        Toast generateRecordTooShortToast=new Toast(context);
        LinearLayout toastContainer=new LinearLayout(context);
        toastContainer.setOrientation(LinearLayout.VERTICAL);
        toastContainer.setPadding(20,20,20,20);
        ImageView warningImage=new ImageView(context);
        warningImage.setImageResource(R.drawable.voice_too_short);
        TextView toastText=new TextView(context);
        toastText.setText("时间太短   录音失败");
        toastText.setTextSize(14);
        toastText.setTextColor(Color.WHITE);
        toastContainer.addView(warningImage);
        toastContainer.addView(toastText);
        toastContainer.setGravity(Gravity.CENTER);
        toastContainer.setBackgroundResource(R.drawable.record_loading_bg);
        generateRecordTooShortToast.setView(toastContainer);
        generateRecordTooShortToast.setGravity(Gravity.CENTER, 0, 0);
        generateRecordTooShortToast.setDuration(Toast.LENGTH_SHORT);
        generateRecordTooShortToast.show();
    }

//    显示录音对话框
    final void showRecordDialog(){
        // Each call creates a new dialog and replaces the reference, so only the latest one can be
        // reached through recordDialog.
        recordDialog = new Dialog(context, R.style.FullHeightDialog);// 创建Dialog
        recordDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        recordDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        recordDialog.setContentView(R.layout.record_dialog);
        // These views exist only inside the dialog, so they are looked up after setContentView and
        // before other code touches them.
        volumeIcon=(ImageView)recordDialog.findViewById(R.id.volume);
        recordHintText=(TextView)recordDialog.findViewById(R.id.dialogText);
        recordDialog.show();
    }
	/**
	 * Shown when the user still has the default avatar; one button opens the profile editor and
	 * the other closes the dialog.
	 */
	public final void showNeedAvatarDialog(){
		LayoutInflater inflater= LayoutInflater.from(context);
		View layout=inflater.inflate(R.layout.warning_need_avatar, null);
		// The dialog is kept in a field so it can be reached after this method returns.
		loginDialog=new Dialog(context,R.style.Dialog);
		loginDialog.setContentView(layout);
		loginDialog.setCanceledOnTouchOutside(true);
		loginDialog.show();
		Button editButton=(Button)layout.findViewById(R.id.edit_button);
		Button dontEditButton=(Button)layout.findViewById(R.id.dont_edit_button);
		editButton.setOnClickListener(new MyInfoClickListener(this));
		dontEditButton.setOnClickListener(new PopupDismissListener(this));
	}
	/**
	 * Requests the feeling detail; CommentLoadCallback handles the result.
	 */
	final void loadFeelingDetail(){
		Bundle params=new Bundle();
		params.putString("request", "getFeelingsDetailAboutMe");
		params.putString("userId",session.getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		params.putString("topicId",topicId);
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/getFeelingsDetailAboutMe", params, false, new CommentLoadCallback(this));
		}

	/**
	 * Same parameters as loadFeelingDetail, but a topic request handled by TopicInfoCallback.
	 */
	final void loadTopicDetail(){
		Bundle params=new Bundle();
		params.putString("request", "getTopicDetailAboutMe");
		params.putString("userId",session.getCurrentUserId(this));
		params.putString("token", Session.getToken(this));
		params.putString("topicId",topicId);
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/getTopicDetailAboutMe", params, false,new TopicInfoCallback(this));
		}

    @Override
    protected void onPause() {
        // Stops any voice clip still playing, so audio does not go on after the screen leaves the
        // foreground.
        if(VoicePlayer.current!=null){
            VoicePlayer.current.stop();
        }
        super.onPause();
    }

	@Override
	public void onDestroy(){
		// Null or already recycled entries are skipped, so no bitmap is recycled twice.
		for(Object bm:bitmapCache){
			if(bm!=null&&((Bitmap)bm).isRecycled()==false){
				((Bitmap)bm).recycle();
			}
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
        case R.id.emoji_button:
        	// Toggles the emoji panel; opening it hides the keyboard so the two do not overlap.
        	if(emojiPanel.getVisibility()==View.GONE){
        		hideKeyboard(commentInput);
        		emojiPanel.setVisibility(View.VISIBLE);
        		commentInput.setVisibility(View.VISIBLE);
        		// The voice-switch button is shown only when the face button is hidden.
        		if(faceButton.getVisibility()==View.VISIBLE){
        			toVoiceButton.setVisibility(View.GONE);
    			}else{
    				toVoiceButton.setVisibility(View.VISIBLE);
    			}
        		sendButton.setVisibility(View.GONE);
        		toTextButton.setVisibility(View.GONE);
        	}else{
        		emojiPanel.setVisibility(View.GONE);
        	}
            break;
		// Switches to voice mode: the text field and emoji panel are hidden and the hold-to-talk
		// button is shown.
		case R.id.to_voice:
			hideKeyboard(commentInput);
			commentInput.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);
			toVoiceButton.setVisibility(View.GONE);
			toTextButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			break;
		
		// Reverses the voice switch and brings back the text field.
		case R.id.to_text:
			sendButton.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.GONE);
			commentInput.setVisibility(View.VISIBLE);
			toVoiceButton.setVisibility(View.VISIBLE);
			toTextButton.setVisibility(View.GONE);
			break;
		case R.id.face_button:
			// Checks run in this order: network, then default avatar, then empty text; only after
			// all pass is the input cleared.
			if(!Session.isNetworkAvailable(DetailAboutMeActivity.this)){
			  AppUtils.showToast(DetailAboutMeActivity.this, "网络无法连接,请检查您的网络设置");
			}else{
			// If the stored avatar value for the current user equals this fixed default, the user
			// must set an avatar before commenting.
			if ("http://www.chatserver.example:8088/images//defaultThumbUserIcon.png".equals(getSharedPreferences(
					"isDefaultHeadimg", MODE_PRIVATE).getString(
					session.getCurrentUserId(context)
							+ "defaultHeadImg", null))) {
				showNeedAvatarDialog();
				return;
			}
			hideKeyboard(commentInput);
			// After trimming, input made only of spaces is empty and is rejected.
			String content=commentInput.getText().toString().trim();
			if(content==null||content.length()==0){
				AppUtils.showToast(this, "提交内容不能为空");
				return;
			}
			// The field is cleared before sending, so the text is not kept if the request fails.
			commentInput.setText("");
			if(emojiPanelLayout.getVisibility()==View.VISIBLE){
                emojiPanelLayout.setVisibility(View.GONE);
		    }
	    	if(emojiPanel.getVisibility()==View.VISIBLE){
        		emojiPanel.setVisibility(View.GONE);
        	}
				// The raw text is wrapped by AppUtils.buildTextMessage before it is posted.
				sendComment(AppUtils.buildTextMessage(content));
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Posts a reply to the comment named by replyToId, after first adding a local copy to the top
	 * of the list so it shows at once.
	 */
	void sendComment(String comment) {
		Commodity order=new Commodity();
		order.setName(session.getNickName());
		order.setAddress(session.getCurrentUserId(context));
		order.setPhone(session.getLoginName()); 
		// Without a reply target nothing is added or sent; the user is told the comment does not
		// exist.
		if(replyToId!=null){
			order.setInvoice(replyUserId);
			order.setExpressNo(replyUserName);
            // Stores the time in whole seconds as a string, so 1234567 ms becomes "1234".
            order.setPayMethod(System.currentTimeMillis()/1000+"");
	        order.setRemark(comment);
	        // Inserted at index 0 and shown before the server answers.
	        this.comments.add(0,order);
	        commentAdapter.notifyDataSetChanged();
			Bundle params=new Bundle();
			params.putString("userId", session.getCurrentUserId(this));
			params.putString("token", Session.getToken(this));
			params.putString("topicId", topicId);
			//				请求参数中是否带有parentId

				if(replyToId!=null){
					params.putString("parentId", replyToId);
				}
			params.putString("comment", comment);
			// The isFeeling flag picks the endpoint; both use CommentSubmitCallback.
			if(isFeeling){
				RequestHelper.request("http://www.chatserver.example/flashchat/1.3/newFeelingComment",
						params,false,new CommentSubmitCallback(this));
			}else{
				RequestHelper.request("http://www.chatserver.example/flashchat/1.3/newComment",params,
						false,new CommentSubmitCallback(this));
			}

		}else{
				Toast.makeText(context, "该评论不存在", 0).show();
		}

	
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(v.getId()){
		case R.id.comment_input:
			commentInput.requestFocus();
		    ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE))
           .showSoftInput(commentInput, InputMethodManager.SHOW_FORCED);
		    emojiPanel.setVisibility(View.GONE);
			break;
		
		}
		// Returns false for the comment field so the EditText still handles the touch itself, and
		// true for any other view, which consumes the event.
		return R.id.comment_input!=v.getId();
	}

	/**
	 * Required by XListViewListener but unused, since pull-to-refresh is disabled in onCreate.
	 */
	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		// pageIndex is raised even when there is nothing more to load.
		pageIndex++;
		// When the last response said there were no more comments, this stops the footer spinner
		// and sends no request.
		if(hasMore==false){
			Toast.makeText(context, "没有更多评论啦！", Toast.LENGTH_SHORT).show();
			commentListView.stopLoadMore();
			return;
		}
		if(isFeeling){
			Bundle params=new Bundle();
			params.putString("request", "getFeelingCommentsAboutMe");
			params.putString("userId",session.getCurrentUserId(this));
			params.putString("token", Session.getToken(this));
			params.putString("topicId",topicId);
			params.putString("pageIndex",String.valueOf(pageIndex));
			params.putString("pageSize",String.valueOf(pageSize));
			// Because pageIndex starts at 1 and is raised first, this holds on every call unless
			// something else resets pageIndex.
			if(pageIndex!=1){
				params.putString("recentTime",String.valueOf(recentTime));
			}
			// Feeling and topic pages use different requests and different callbacks, which handle
			// the returned page.
			RequestHelper.request("http://www.chatserver.example/flashchat/1.3/getFeelingCommentsAboutMe", params,false,
					new AboutMeCommentsCallback(this));
		}else{
			Bundle params=new Bundle();
			params.putString("request", "getTopicCommentsAboutMe");
			params.putString("userId",session.getCurrentUserId(this));
			params.putString("token", Session.getToken(this));
			params.putString("topicId",topicId);
			params.putString("pageIndex",String.valueOf(pageIndex));
			params.putString("pageSize",String.valueOf(pageSize));
			if(pageIndex!=1){
				params.putString("recentTime",String.valueOf(recentTime));
			}
			RequestHelper.request("http://www.chatserver.example/flashchat/1.3/getTopicCommentsAboutMe", params,false,
					new AboutMeCommentsRefreshCallback(this));
		}
	}

    /**
     * Builds the emoji list, splits it into pages of emojiPerPage items plus a backspace cell, and
     * creates one grid and one indicator dot per page.
     */
    private void initEmojiPanel() {
        EmojiItem emoji1=new EmojiItem(R.drawable.l0, "[微笑]");
        EmojiItem emoji2=new EmojiItem(R.drawable.l1, "[撇嘴]");
        EmojiItem emoji3=new EmojiItem(R.drawable.l2, "[色]");
        EmojiItem emoji4=new EmojiItem(R.drawable.l3, "[发呆]");
        EmojiItem emoji5=new EmojiItem(R.drawable.l4, "[得意]");
        EmojiItem emoji6=new EmojiItem(R.drawable.l5, "[流泪]");
        EmojiItem emoji7=new EmojiItem(R.drawable.l6, "[害羞]");
        EmojiItem emoji8=new EmojiItem(R.drawable.l7, "[闭嘴]");
        EmojiItem emoji9=new EmojiItem(R.drawable.l8, "[睡]");
        EmojiItem emoji10=new EmojiItem(R.drawable.l9, "[大哭]");
        EmojiItem emoji11=new EmojiItem(R.drawable.l10, "[尴尬]");
        EmojiItem emoji12=new EmojiItem(R.drawable.l11, "[发怒]");
        EmojiItem emoji13=new EmojiItem(R.drawable.l12, "[调皮]");
        EmojiItem emoji14=new EmojiItem(R.drawable.l13, "[呲牙]");
        EmojiItem emoji15=new EmojiItem(R.drawable.l14, "[惊讶]");
        EmojiItem emoji16=new EmojiItem(R.drawable.l15, "[难过]");
        EmojiItem emoji17=new EmojiItem(R.drawable.l16, "[酷]");
        EmojiItem emoji18=new EmojiItem(R.drawable.l17, "[冷汗]");
        EmojiItem emoji19=new EmojiItem(R.drawable.l18, "[抓狂]");
        EmojiItem emoji20=new EmojiItem(R.drawable.l19, "[吐]");
        EmojiItem emoji21=new EmojiItem(R.drawable.l20, "[偷笑]");
        EmojiItem emoji22=new EmojiItem(R.drawable.l21, "[可爱]");
        EmojiItem emoji23=new EmojiItem(R.drawable.l22, "[白眼]");
        EmojiItem emoji24=new EmojiItem(R.drawable.l23, "[傲慢]");
        EmojiItem emoji25=new EmojiItem(R.drawable.l24, "[饥饿]");
        EmojiItem emoji26=new EmojiItem(R.drawable.l25, "[困]");
        EmojiItem emoji27=new EmojiItem(R.drawable.l26, "[惊恐]");
        EmojiItem emoji28=new EmojiItem(R.drawable.l27, "[流汗]");
        EmojiItem emoji29=new EmojiItem(R.drawable.l28, "[憨笑]");
        EmojiItem emoji30=new EmojiItem(R.drawable.l29, "[大兵]");
        EmojiItem emoji31=new EmojiItem(R.drawable.l30, "[奋斗]");
        EmojiItem emoji32=new EmojiItem(R.drawable.l31, "[咒骂]");
        EmojiItem emoji33=new EmojiItem(R.drawable.l32, "[疑问]");
        EmojiItem emoji34=new EmojiItem(R.drawable.l33, "[嘘]");
        EmojiItem emoji35=new EmojiItem(R.drawable.l34, "[晕]");
        EmojiItem emoji36=new EmojiItem(R.drawable.l35, "[折磨]");
        EmojiItem emoji37=new EmojiItem(R.drawable.l36, "[衰]");
        EmojiItem emoji38=new EmojiItem(R.drawable.l37, "[骷髅]");
        EmojiItem emoji39=new EmojiItem(R.drawable.l38, "[敲打]");
        EmojiItem emoji40=new EmojiItem(R.drawable.l39, "[再见]");
        EmojiItem emoji41=new EmojiItem(R.drawable.l40, "[擦汗]");
        EmojiItem emoji42=new EmojiItem(R.drawable.l41, "[抠鼻]");
        EmojiItem emoji43=new EmojiItem(R.drawable.l42, "[鼓掌]");
        EmojiItem emoji44=new EmojiItem(R.drawable.l43, "[糗大了]");
        EmojiItem emoji45=new EmojiItem(R.drawable.l44, "[坏笑]");
        EmojiItem emoji46=new EmojiItem(R.drawable.l45, "[左哼哼]");
        EmojiItem emoji47=new EmojiItem(R.drawable.l46, "[右哼哼]");
        EmojiItem emoji48=new EmojiItem(R.drawable.l47, "[哈欠]");
        EmojiItem emoji49=new EmojiItem(R.drawable.l48, "[鄙视]");
        EmojiItem emoji50=new EmojiItem(R.drawable.l49, "[委屈]");
        EmojiItem emoji51=new EmojiItem(R.drawable.l50, "[快哭了]");
        EmojiItem emoji52=new EmojiItem(R.drawable.l51, "[阴险]");
        EmojiItem emoji53=new EmojiItem(R.drawable.l52, "[亲亲]");
        EmojiItem emoji54=new EmojiItem(R.drawable.l53, "[吓]");
        EmojiItem emoji55=new EmojiItem(R.drawable.l54, "[可怜]");
        EmojiItem emoji56=new EmojiItem(R.drawable.l55, "[菜刀]");
        EmojiItem emoji57=new EmojiItem(R.drawable.l56, "[西瓜]");
        EmojiItem emoji58=new EmojiItem(R.drawable.l57, "[啤酒]");
        EmojiItem emoji59=new EmojiItem(R.drawable.l58, "[篮球]");
        EmojiItem emoji60=new EmojiItem(R.drawable.l59, "[乒乓]");
        EmojiItem emoji61=new EmojiItem(R.drawable.l60, "[咖啡]");
        EmojiItem emoji62=new EmojiItem(R.drawable.l61, "[饭]");
        EmojiItem emoji63=new EmojiItem(R.drawable.l62, "[猪头]");
        EmojiItem emoji64=new EmojiItem(R.drawable.l63, "[玫瑰]");
        EmojiItem emoji65=new EmojiItem(R.drawable.l64, "[凋谢]");
        EmojiItem emoji66=new EmojiItem(R.drawable.l65, "[示爱]");
        EmojiItem emoji67=new EmojiItem(R.drawable.l66, "[爱心]");
        EmojiItem emoji68=new EmojiItem(R.drawable.l67, "[心碎]");
        EmojiItem emoji69=new EmojiItem(R.drawable.l68, "[蛋糕]");
        EmojiItem emoji70=new EmojiItem(R.drawable.l69, "[闪电]");
        EmojiItem emoji71=new EmojiItem(R.drawable.l70, "[炸弹]");
        EmojiItem emoji72=new EmojiItem(R.drawable.l71, "[刀]");
        EmojiItem emoji73=new EmojiItem(R.drawable.l72, "[足球]");
        EmojiItem emoji74=new EmojiItem(R.drawable.l73, "[瓢虫]");
        EmojiItem emoji75=new EmojiItem(R.drawable.l74, "[便便]");
        EmojiItem emoji76=new EmojiItem(R.drawable.l75, "[月亮]");
        EmojiItem emoji77=new EmojiItem(R.drawable.l76, "[太阳]");
        EmojiItem emoji78=new EmojiItem(R.drawable.l77, "[礼物]");
        EmojiItem emoji79=new EmojiItem(R.drawable.l78, "[拥抱]");
        EmojiItem emoji80=new EmojiItem(R.drawable.l79, "[强]");
        EmojiItem emoji81=new EmojiItem(R.drawable.l80, "[弱]");
        EmojiItem emoji82=new EmojiItem(R.drawable.l81, "[握手]");
        EmojiItem emoji83=new EmojiItem(R.drawable.l82, "[胜利]");
        EmojiItem emoji84=new EmojiItem(R.drawable.l83, "[抱拳]");
        EmojiItem emoji85=new EmojiItem(R.drawable.l84, "[勾引]");
        EmojiItem emoji86=new EmojiItem(R.drawable.l85, "[拳头]");
        EmojiItem emoji87=new EmojiItem(R.drawable.l86, "[差劲]");
        EmojiItem emoji88=new EmojiItem(R.drawable.l87, "[爱你]");
        EmojiItem emoji89=new EmojiItem(R.drawable.l89, "[NO]");
        EmojiItem emoji90=new EmojiItem(R.drawable.l88, "[OK]");
        emojis.add(emoji1);
        emojis.add(emoji2);
        emojis.add(emoji3);
        emojis.add(emoji4);
        emojis.add(emoji5);
        emojis.add(emoji6);
        emojis.add(emoji7);
        emojis.add(emoji8);
        emojis.add(emoji9);
        emojis.add(emoji10);
        emojis.add(emoji11);
        emojis.add(emoji12);
        emojis.add(emoji13);
        emojis.add(emoji14);
        emojis.add(emoji15);
        emojis.add(emoji16);
        emojis.add(emoji17);
        emojis.add(emoji18);
        emojis.add(emoji19);
        emojis.add(emoji20);
        emojis.add(emoji21);
        emojis.add(emoji22);
        emojis.add(emoji23);
        emojis.add(emoji24);
        emojis.add(emoji25);
        emojis.add(emoji26);
        emojis.add(emoji27);
        emojis.add(emoji28);
        emojis.add(emoji29);
        emojis.add(emoji30);
        emojis.add(emoji31);
        emojis.add(emoji32);
        emojis.add(emoji33);
        emojis.add(emoji34);
        emojis.add(emoji35);
        emojis.add(emoji36);
        emojis.add(emoji37);
        emojis.add(emoji38);
        emojis.add(emoji39);
        emojis.add(emoji40);
        emojis.add(emoji41);
        emojis.add(emoji42);
        emojis.add(emoji43);
        emojis.add(emoji44);
        emojis.add(emoji45);
        emojis.add(emoji46);
        emojis.add(emoji47);
        emojis.add(emoji48);
        emojis.add(emoji49);
        emojis.add(emoji50);
        emojis.add(emoji51);
        emojis.add(emoji52);
        emojis.add(emoji53);
        emojis.add(emoji54);
        emojis.add(emoji55);
        emojis.add(emoji56);
        emojis.add(emoji57);
        emojis.add(emoji58);
        emojis.add(emoji59);
        emojis.add(emoji60);
        emojis.add(emoji61);
        emojis.add(emoji62);
        emojis.add(emoji63);
        emojis.add(emoji64);
        emojis.add(emoji65);
        emojis.add(emoji66);
        emojis.add(emoji67);
        emojis.add(emoji68);
        emojis.add(emoji69);
        emojis.add(emoji70);
        emojis.add(emoji71);
        emojis.add(emoji72);
        emojis.add(emoji73);
        emojis.add(emoji74);
        emojis.add(emoji75);
        emojis.add(emoji76);
        emojis.add(emoji77);
        emojis.add(emoji78);
        emojis.add(emoji79);
        emojis.add(emoji80);
        emojis.add(emoji81);
        emojis.add(emoji82);
        emojis.add(emoji83);
        emojis.add(emoji84);
        emojis.add(emoji85);
        emojis.add(emoji86);
        emojis.add(emoji87);
        emojis.add(emoji88);
        emojis.add(emoji89);
        emojis.add(emoji90);

        // Pages are built only once; later calls just reset the pager to the first page.
        if (emojiPagerAdapter == null) {
            List groups = new ArrayList();
            List group = null;
            for (int i = 0; i < emojis.size(); i++) {
                // A new group starts every 17 items; the group before it is closed with a
                // backspace cell. With 90 emojis this gives five full pages of 17 plus backspace
                // (18 cells, filling 6 by 3) and a last page of 5 plus backspace.
                if (i % emojiPerPage == 0) {
                    if (group != null) {
                        group.add(new EmojiItem(-1, "backSpace"));
                        groups.add(group);
                    }
                    group = new ArrayList();
                }
                group.add(emojis.get(i));
                // The last emoji closes the final group, whether or not it is full; an empty list
                // creates no pages.
                if (i >= emojis.size() - 1) {
                    group.add(new EmojiItem(-1, "backSpace"));
                    groups.add(group);
                }
            }
            emojiPages = new ArrayList();
            // Sizes come from dimension resources, converted to whole pixels.
            int dotPadding = (int) getResources().getDimension(R.dimen.emoji_dot_padding);
            int vPadding = (int) getResources().getDimension(R.dimen.emoji_page_vertical_padding);
            int hPadding = (int) getResources().getDimension(R.dimen.emoji_page_horizontal_padding);
            int hMargin = (int) getResources().getDimension(R.dimen.emoji_page_dot_h_margin);
            int dotDimension = (int) getResources().getDimension(R.dimen.emoji_page_dot_dimension);
            for (int i = 0; i < groups.size(); i++) {
                group = (List) groups.get(i);
                if (group != null) {
                    // Each page is a 6-column grid backed by IconLabelAdapter over that page's
                    // group.
                    GridView emojiGrid = new GridView(this);
                    emojiGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    emojiGrid.setNumColumns(emojiColumns);
                    emojiGrid.setGravity(Gravity.CENTER);
                    emojiGrid.setPadding(hPadding, vPadding, hPadding, 0);
                    emojiGrid.setHorizontalSpacing(dotPadding);
                    emojiGrid.setVerticalSpacing(dotPadding);
                    emojiGrid.setAdapter(new IconLabelAdapter(this, group));
                    // The listener gets the grid, so a click can be resolved against that page's
                    // own items.
                    emojiGrid.setOnItemClickListener(new DetailAboutMeEmojiItemClickListener(this, emojiGrid));
                    emojiPages.add(emojiGrid);

                    ImageView dot = new ImageView(this);
                    LinearLayout.LayoutParams dotLayout = new LinearLayout.LayoutParams(dotDimension, dotDimension);
                    dotLayout.leftMargin = hMargin;
                    dotLayout.rightMargin = hMargin;
                    dot.setLayoutParams(dotLayout);
                    // The first dot starts checked to match the pager's first page;
                    // AboutMePageChangeListener receives page changes.
                    if (i == 0) {
                        dot.setBackgroundResource(R.drawable.dots_indicator_checked);
                    } else {
                        dot.setBackgroundResource(R.drawable.dots_indicator);
                    }
                    dotsContainer.addView(dot);
                }
            }
            // The adapter holds the same list of grids built above, in page order.
            emojiPagerAdapter = new ImagePagerAdapter(emojiPages);
        } else {
            emojiPager.setCurrentItem(0);
        }
        // Set on both paths, so the pager always has an adapter after this method.
        emojiPager.setAdapter(emojiPagerAdapter);
    }
	
}
