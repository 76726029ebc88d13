/*
 * Drives a screen for composing and publishing a post made of text, attached pictures and a
 * recorded voice clip, with an emoji picker and a friend-mention picker. onCreate binds the views,
 * hands touch and click events to small listener classes that are each built with this activity,
 * and then builds the emoji pages. Those listeners can reach this activity's package-visible
 * fields and methods, such as takePhoto, uploadVoice and uploadImage. Results from the camera,
 * gallery, friend and permission screens come back through onActivityResult, which grows
 * imagePaths and the thumbnail strip. publish checks that something was entered and shows a
 * progress dialog. It then either starts UploadThread for the pictures or calls postTopic at once,
 * while onPause and onDestroy stop playback and free bitmaps.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.cx.ralrilia.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Most fields are package-private, and each helper listener or callback receives this activity in
 * its constructor, so those classes in the same package can reach the same state.
 */
public class PublishMnsActivity extends ActivitySupport implements OnClickListener, GroupEventListener {
	/**
	 * Set in onCreate to the most recently created screen, which gives static code a handle on it;
	 * uploadImage also uses it as the Context for the session lookups.
	 */
	public static PublishMnsActivity instance;
	Context context;
	Session sessionManager;
	/**
	 * publish fills contentText from the edit box, and postTopic passes contentText, detailText
	 * and tagText together to the message builder; a non-empty tagText alone is enough for publish
	 * to accept a post.
	 */
	String contentText = null, detailText = null, tagText = null, speechUrl = null;
	//进度对话框
	ProgressDialog progressDialog;
	Thread uploadThread;
	private DisplayMetrics displayMetrics;
	float screenHeight = 0, touchY = 0, touchX = 0;
	//动画 
	AnimationDrawable playAnimation;
	int selectedIndex = -1; static int typeText = 0, typeImage = 1, typeVideo = 2, typeAudio = 1, typeNone = 0;
	public String targetId = "0";
	static int thumbSize = 60;
	/**
	 * initFaces fills this once with the 90 emoji entries in display order, and that order decides
	 * which page and cell each face lands on.
	 */
	List faceItems = new ArrayList();//保存表情实例
	/**
	 * Every bitmap placed in this list is recycled in onDestroy if it is still alive.
	 */
	List bitmaps = new ArrayList();//保存位图

	//表情控件
	LinearLayout faceContainer, dotContainer;
	ViewPager facePager;
	ImagePagerAdapter facePagerAdapter;
	/**
	 * Seventeen faces plus one backspace cell fill a 6-column by 3-row page exactly (6 × 3 = 18),
	 * so changing one of these numbers without the others leaves empty or extra cells on each
	 * page.
	 */
	int columnCount = 6, rowCount = 3, facesPerPage = 17;
	ArrayList gridViews;
	ImageView keyboardButton, faceButton;

	VoiceRecorder voiceRecorder;
	boolean recording = false;
	/**
	 * Because it is static, the value is shared by every instance of the activity;
	 * updateVolumeIcon maps it to one of 14 level icons.
	 */
	static double volumeLevel = 0;
	private ImageView volumeImage;
	TextView recordHint;
	Dialog recordDialog;
	static float amplitude = 0;
	Button voiceButton;
	EditText contentEdit;
	String atFriends = "";
	int uploadCount = 0;
	Dialog loadingDialog;
	MediaPlayer mediaPlayer;
	ImageView playingView;
	String soundId;
	Uri cameraImageUri;
	//添加图片
	private ArrayList selectedFiles = new ArrayList();
	CheckBox syncCheck;

	RecordCountdownTimer2 countdownTimer;
	File tempFile = null;
	PopupWindow popupWindow;

	LinearLayout voiceLayout,imageContainer;
	ImageView addPictureButton;
	TextView durationText,hintText;
	ScrollView scrollView;
	RelativeLayout permissionLayout;
	TextView permissionText;
	/**
	 * Holds the file paths of the attached pictures in the order they were added; publish uploads
	 * them when the list is non-empty, and the gallery branch of onActivityResult caps its size
	 * plus the new selection at four.
	 */
	ArrayList imagePaths = new ArrayList();
	ArrayList pendingPaths = new ArrayList();
	/**
	 * Created during field initialisation with this activity, so it already exists before onCreate
	 * runs.
	 */
	Runnable recordRunnable = new ProgressRunnable(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters here: the views must be bound before initFaces runs, because initFaces
		// adds dots to dotContainer and sets the adapter on the facePager found below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtweet);
		context = this;
		instance = this;

		sessionManager = Session.getInstance();
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The display height in pixels is read once, at creation time.
		screenHeight = displayMetrics.heightPixels;

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		// publish replaces this with the dialog returned by ProgressDialog.show, so this first
		// instance only carries the spinner style.
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		permissionLayout = (RelativeLayout) findViewById(R.id.permissionLayout);
		permissionLayout.setOnClickListener(this);
		permissionText=(TextView) findViewById(R.id.permissionText);
		contentEdit = (EditText) findViewById(R.id.contentEdit);
		voiceButton = (Button) findViewById(R.id.chatToolVoice);
		faceButton = (ImageView) findViewById(R.id.faceButton);
		faceContainer = (LinearLayout) findViewById(R.id.faceContainer);
		dotContainer = (LinearLayout) findViewById(R.id.dotContainer);
		facePager = (ViewPager) findViewById(R.id.facePagerT);
		facePager.setOnPageChangeListener(new PublishMnsPageIndicatorListener(this));
		faceButton.setOnClickListener(new PublishMnsEmojiToggleClickListener(this));

		keyboardButton = (ImageView) findViewById(R.id.keyboardButton);
		keyboardButton.setOnClickListener(new OpenFriendSelectListener(this));
		syncCheck = (CheckBox)findViewById(R.id.syncCheck);
		syncCheck.setOnCheckedChangeListener(new SoundSwitchListener(this));	
		voiceLayout = (LinearLayout)findViewById(R.id.voiceLayout);
		voiceLayout.setOnClickListener(this);
		durationText=(TextView) findViewById(R.id.durationText);
		hintText = (TextView) findViewById(R.id.hintText);
		

		//添加图片
		addPictureButton = (ImageView) findViewById(R.id.addPictureButton);
		addPictureButton.setOnClickListener(this);	
		imageContainer = (LinearLayout)findViewById(R.id.imageContainer);
		contentEdit.setOnClickListener(new ShowInputListener(this));
		// Recording is driven by touch events on voiceButton rather than by clicks, so press, move
		// and release can each be handled separately.
		voiceButton.setOnTouchListener(new PublishMnsVoiceRecordTouchListener(this));

		initFaces();
	}

	@Override
	protected void onPause() {
		// The player is only stopped here, not released; onClick releases the old player before it
		// creates a new one.
		if(mediaPlayer != null) {
			mediaPlayer.stop();			
		}		
		if(playAnimation != null) {
			playAnimation.stop();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// ShareSDK is stopped first, and then each collected bitmap is recycled before playback is
		// stopped.
		ShareSDK.stopSDK(context);
		//回收位图
		for (Iterator iterator = bitmaps.iterator(); iterator.hasNext();) {
			Bitmap bmp = (Bitmap) iterator.next();
			// The null and isRecycled checks let the loop pass over empty slots and bitmaps that
			// were already freed without raising an error.
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}

		if(mediaPlayer != null) {
			mediaPlayer.stop();			
		}		
		if(playAnimation != null) {
			playAnimation.stop();
		}
		super.onDestroy();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sends the recorded file at filename as a file upload with the user id, the token and a fixed
	 * target of "0". The duration is not sent in the request; it goes to VoiceUploadCallback2
	 * together with this activity, for use when the server replies.
	 */
	public final void uploadVoice(String filename,int duration) {
		Bundle header = new Bundle();
		header.putString("request", "uploadSpeechFile");
		header.putString("userId", sessionManager.getCurrentUserId(context));
		header.putString("token", Session.getToken(context));
		header.putString("targetUserId", "0");
		RequestHelper.requestWithFile("https://www.chat-server.example/flashchat/1.3/uploadSpeechFile", header, filename, true,new VoiceUploadCallback2(this,duration));
	}

	/**
	 * Picks one of 14 level icons from bands that roughly double in width; for example, a level of
	 * 1000 falls in the 800–1600 band and shows amp4, and anything above 28000 shows amp14.
	 * showRecordDialog must have run first, because volumeImage is bound there.
	 */
	final void updateVolumeIcon() {
		if (volumeLevel < 200.0)
			volumeImage.setImageResource(R.drawable.amp1);
		else if (volumeLevel > 200.0 && volumeLevel < 400) {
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
		} else if (volumeLevel > 7000.0 && volumeLevel < 10000.0) {
			volumeImage.setImageResource(R.drawable.amp8);
		} else if (volumeLevel > 10000.0 && volumeLevel < 14000.0) {
			volumeImage.setImageResource(R.drawable.amp9);
		} else if (volumeLevel > 14000.0 && volumeLevel < 17000.0) {
			volumeImage.setImageResource(R.drawable.amp10);
		} else if (volumeLevel > 17000.0 && volumeLevel < 20000.0) {
			volumeImage.setImageResource(R.drawable.amp11);
		} else if (volumeLevel > 20000.0 && volumeLevel < 24000.0) {
			volumeImage.setImageResource(R.drawable.amp12);
		} else if (volumeLevel > 24000.0 && volumeLevel < 28000.0) {
			volumeImage.setImageResource(R.drawable.amp13);
		} else if (volumeLevel > 28000.0) {
			volumeImage.setImageResource(R.drawable.amp14);
		}
	}

	/**
	 * Builds a new dialog on every call and binds volumeImage and recordHint from its layout;
	 * feature 1 is Window.FEATURE_NO_TITLE and flag 1024 is
	 * WindowManager.LayoutParams.FLAG_FULLSCREEN.
	 */
	final void showRecordDialog() {
		recordDialog = new Dialog(context, R.style.style_dialog);
		recordDialog.requestWindowFeature(1);
		recordDialog.getWindow().setFlags(1024, 1024);
		recordDialog.setContentView(R.layout.recordhint);

		volumeImage = (ImageView) recordDialog.findViewById(R.id.volume);
		recordHint = (TextView) recordDialog.findViewById(R.id.recordHint);
		recordDialog.show();
	}

	/**
	 * Builds a custom toast in code: an error icon above white 14sp text saying the recording was
	 * too short and failed, centred on the cy_transparent_bg background and shown for the short
	 * duration.
	 */
	final void showShortRecordToast() {
		Toast toast = new Toast(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(20, 20, 20, 20);

		ImageView imageView = new ImageView(context);
		imageView.setImageResource(R.drawable.messagebox_error);

		TextView shortRecordHint = new TextView(context);
		shortRecordHint.setText("时间太短   录音失败");
		shortRecordHint.setTextSize(14);
		shortRecordHint.setTextColor(Color.WHITE);

		linearLayout.addView(imageView);
		linearLayout.addView(shortRecordHint);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.setBackgroundResource(R.drawable.cy_transparent_bg);

		toast.setView(linearLayout);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public void onClick(View v) {
		// Handles the three views that onCreate registers with this activity as their click
		// listener; any other id falls through to the empty default.
		switch (v.getId()) {
		case R.id.permissionLayout:
			// Passes the permission text shown on screen to PermissionsActivity under request code
			// 1000, which onActivityResult does not handle itself.
			String permission=(String) permissionText.getText();
			Intent intent=new Intent(this,PermissionsActivity.class);
			intent.putExtra("permission", permission);
			startActivityForResult(intent, 1000);	
			break;
		// Opens a bottom popup with take-photo, pick-photo and cancel buttons, unless
		// imageContainer already holds five or more child views, in which case only a toast
		// appears.
		case R.id.addPictureButton:
			//popupwindow
			if(imageContainer.getChildCount()>=5){
				Toast.makeText(context, "最多只能传4张图片", Toast.LENGTH_SHORT).show();
			}else{
				View rootView = getWindow().getDecorView();
				LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View vPopupWindow = layoutInflater.inflate(R.layout.picture_popupwindow,null,false);
				// The final argument makes the popup focusable, so the key listener set on its
				// content view further down can receive the back key.
				popupWindow = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,true);
				
				Button cancel=(Button) vPopupWindow.findViewById(R.id.cancel);
				cancel.setOnClickListener(new PublishMnsDialogDismissClickListener(this));
			
				Button button1=(Button)vPopupWindow.findViewById(R.id.btn_take_photo);
				button1.setOnClickListener(new DialogOkClickListener(this));
				
				Button button2=(Button) vPopupWindow.findViewById(R.id.btn_pick_photo);
				button2.setOnClickListener(new OpenImageListClickListener(this));
				
				popupWindow.setAnimationStyle(R.style.popup_dialog_style);
				popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
				vPopupWindow.setFocusable(true);
				vPopupWindow.setFocusableInTouchMode(true);  
				vPopupWindow.setOnKeyListener(new PublishMnsBackKeyDismissListener(this));

			}
			break;
		case R.id.voiceLayout:
			// The voiceImageView inside the clicked voiceLayout supplies the animated background
			// that runs while the sound plays.
			ImageView voiceImageView=(ImageView) v.findViewById(R.id.voiceImageView);

			// The path is built from soundId, so playback only finds the clip once soundId matches
			// the id under which the clip was cached.
			final File voiceFile = new File(CacheDirectory.getCacheDir(this),"soundmsg/soundMessage" + soundId + ".amr");	
			if(voiceFile.exists()){
				// A tap during playback stops both the sound and the animation; otherwise any old
				// player is released, and a new one is prepared synchronously and started.
				if(mediaPlayer!=null && mediaPlayer.isPlaying() && playAnimation!=null){
					mediaPlayer.stop();
					playAnimation.stop();
				} else{
					if (mediaPlayer != null) {
						mediaPlayer.release();
					}
					mediaPlayer = new MediaPlayer();	
					// Any exception from the data source, from prepare or from the
					// AnimationDrawable cast is caught and printed, so a bad file leaves the
					// screen without playback instead of crashing it.
					try {
						mediaPlayer.setDataSource(voiceFile.getAbsolutePath());
						mediaPlayer.prepare();
						mediaPlayer.start();
						playAnimation=(AnimationDrawable) voiceImageView.getBackground();
						playAnimation.start();
						playingView=voiceImageView;
						mediaPlayer.setOnCompletionListener(new PublishMnsPlaybackCompletionListener(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else{
				Toast.makeText(this, "语音文件不存在", Toast.LENGTH_SHORT).show();
			}
			break;
		default:

		}

	}

	//拍照，照片保存到上传缓存目录
	static void takePhoto(PublishMnsActivity activity) {
		// Static, and takes the activity explicitly. It creates the upload cache folder on
		// external storage if needed, names the file after the current time in the pattern
		// yyyyMMdd_HHmmss with no extension, and asks the camera app to write the full-size
		// picture there. The Uri is kept in cameraImageUri because camera apps that honour the
		// "output" extra may return no data, and the request-code-100 branch of onActivityResult
		// falls back to it.
		File uploadFolder = new File(Environment.getExternalStorageDirectory() + "/flashchat/Cache/upload");
		if (!uploadFolder.exists()) {
			uploadFolder.mkdirs();
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		activity.cameraImageUri = Uri.fromFile(new File(uploadFolder, fileName));
		intent.putExtra("output", activity.cameraImageUri);
		intent.putExtra("orientation", 0);
		activity.startActivityForResult(intent, 100);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 0 is RESULT_CANCELED, so a cancelled camera, gallery or friend picker
		// changes nothing and also skips the superclass call.
		if (resultCode == 0)
			return;

		if (requestCode == 200) {
			// Each returned name becomes "@name " appended to atFriends; for example, ["a", "b"]
			// gives "@a @b ", which is inserted at the cursor and then cleared so the next pick
			// starts empty.
			List<String> list = data.getStringArrayListExtra("friendslist");
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					atFriends += "@" + list.get(i) + " ";
				}

				contentEdit.getText().insert(contentEdit.getSelectionStart(),atFriends);
				atFriends = "";
			}
		}

		if (requestCode == 100) {			
					
			// When the camera returns no Uri in data, the file Uri that takePhoto stored is used
			// instead.
			Uri selectedPhotoUri = data == null || data.getData() == null ? null	: data.getData();
			if (selectedPhotoUri == null && cameraImageUri != null)
				selectedPhotoUri = cameraImageUri;
					
			String imagePath = selectedPhotoUri.getPath();			
			// Each camera picture adds one path and one thumbnail to the strip; the tag keeps the
			// path on the view for the LongPressDeleteListener set below.
			imagePaths.add(imagePath);

			ImageView imageView=new ImageView(context);
	        // The thumbnail is decoded to fit 60dp by 60dp, and dpToPx converts those sizes and
	        // the 5dp left margin into pixels for this screen.
	        Bitmap resizedBitmap=AppUtils.loadThumbnail(imagePath, AppUtils.dpToPx(context,60.0F),AppUtils.dpToPx(context,60.0F));
	        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(AppUtils.dpToPx(context, 5.0F), 0, 0, 0);
			imageView.setLayoutParams(layoutParams);
			imageView.setImageBitmap(resizedBitmap);
			
			imageContainer.addView(imageView);
			imageView.setTag(imagePath);
			
			imageView.setOnLongClickListener(new LongPressDeleteListener(this));

						}
		// Gallery results arrive under request code 2000 as a "files" string list, and the whole
		// batch is refused if it would push the total past four. For example, two attached
		// pictures plus three picked makes five, so the toast shows and none of the three is
		// added. Any other request code, including 100 and 200, goes to the else branch and
		// reaches the superclass.
		if(requestCode == 2000 && resultCode == RESULT_OK){
			Bundle bundle = data.getExtras();
			if (bundle != null) { 
				if(bundle.getStringArrayList("files")!=null){
					selectedFiles = bundle.getStringArrayList("files");			
					if(selectedFiles.size() != 0){
						if(imagePaths.size()+selectedFiles.size()>4){
							Toast.makeText(context, "最多只能上传四张图片", Toast.LENGTH_SHORT).show();
						}else{
							for(int i=0; i<selectedFiles.size(); i++){
								String filePath = (String) selectedFiles.get(i);
								imagePaths.add(filePath);
								
								ImageView imageView=new ImageView(context);
						        Bitmap resizedBitmap=AppUtils.loadThumbnail((String) selectedFiles.get(i),AppUtils.dpToPx(context,60.0F),AppUtils.dpToPx(context,60.0F));
								LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								layoutParams.setMargins(AppUtils.dpToPx(context, 5.0F), 0, 0, 0);
								imageView.setLayoutParams(layoutParams);
								imageView.setImageBitmap(resizedBitmap);
								
								imageContainer.addView(imageView);

								// Unlike the camera branch, these views get no tag; the path is
								// handed to ItemLongClickListener directly.
								imageView.setOnLongClickListener(new ItemLongClickListener(this, filePath));

							}		
						}
						
					}	
				}		
				// Once processed, the "files" entry is set to null in the bundle, and the bundle
				// is written back into the result intent's extras.
				bundle.putStringArrayList("files", null);
				data.putExtras(bundle);
			}
		} else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hides the soft keyboard for contentEdit before closing, so the keyboard does not stay open
	 * over the screen underneath.
	 */
	public void finish(View view){	
		hideKeyboard(contentEdit);
		finish();			
	}

	/**
	 * Compresses the picture into a temporary copy through ImageUtils and uploads that copy rather
	 * than the original. The local tempFile shadows the field of the same name, so the field is
	 * left unchanged. PublishMnsImageUploadCallback receives the server reply along with this
	 * activity.
	 */
	public final void uploadImage(String filePath) {			
		
			String imagePath = ImageUtils.compressImageToTempFile(filePath, this);
			File tempFile = new File(imagePath);
			
			Bundle bundle = new Bundle();
			bundle.putString("request", "uploadImgSpeechFile");
			bundle.putString("userId", sessionManager.getCurrentUserId(instance));
			bundle.putString("targetUserId", "0");
			bundle.putString("token", Session.getToken(instance));
			RequestHelper.requestWithFile(	"https://www.chat-server.example/flashchat/1.3/uploadImgSpeechFile",bundle, tempFile.getAbsolutePath(), false,new PublishMnsImageUploadCallback(this));	
	}

	/**
	 * Hides the keyboard, then builds contentText only when the trimmed input is non-empty; a post
	 * needs at least some text, a tag or one picture.
	 */
	public void publish(View view){	
		hideKeyboard(contentEdit);
		
		if(contentEdit.getText().toString().trim()!=null&&!"".equals(contentEdit.getText().toString().trim())){
			contentText = AppUtils.buildTextMessage(contentEdit.getText().toString());
		}
		if( (contentText != null && !"".equals(contentText)) || 
			( tagText != null && !"".equals(tagText))  ||
			imagePaths != null && imagePaths.size() != 0 ) {//有内容才能提交 

			//显示progressdialog
			progressDialog = ProgressDialog.show(context, null, "正在发布...");	
			//有图片时先上传图片
			if(imagePaths != null && imagePaths.size() > 0){				
				// UploadThread is built with this activity and started for the pictures, while a
				// post without pictures calls postTopic directly on the current thread.
				new UploadThread(this).start();	
			}
			//没有图片直接发布文字
			else{
				postTopic();	
			}
		} else{
			Toast.makeText(context, "请先选择要发布的内容", Toast.LENGTH_SHORT).show();		
		}	

	}

	//发布文本信息
	final void postTopic() {
			// Merges contentText, detailText and tagText into a single topicTitle with
			// buildMixMessage and posts it with the session's user id and token and an authType of
			// "0"; PublishCallback gets the reply with this activity.
			String topicTitle = AppUtils.buildMixMessage(contentText, detailText,tagText);
			
			Bundle headers = new Bundle();
			headers.putString("request", "postTopic");
			headers.putString("userId", sessionManager.getCurrentUserId(context));
			headers.putString("token", Session.getToken(context));
			headers.putString("topicTitle", topicTitle);
			headers.putString("authType", "0");
			RequestHelper.request("https://www.chat-server.example/flashchat/1.3/postTopic",headers, false, new PublishCallback(this));	
	}
	/**
	 * Builds the 90 emoji items, then splits them into pages of GridViews with one indicator dot
	 * per page. onCreate calls it once; when facePagerAdapter already exists, the pages are not
	 * rebuilt and the pager simply returns to page one.
	 */
	private void initFaces() {
		//face表情
		EmojiItem ee_1 = new EmojiItem(R.drawable.emoji_1, "[微笑]");
		// Each item pairs a drawable resource with a bracketed text label.
		EmojiItem ee_2 = new EmojiItem(R.drawable.emoji_2, "[撇嘴]");
		EmojiItem ee_3 = new EmojiItem(R.drawable.emoji_3, "[色]");
		EmojiItem ee_4 = new EmojiItem(R.drawable.emoji_4, "[发呆]");
		EmojiItem ee_5 = new EmojiItem(R.drawable.emoji_5, "[得意]");
		EmojiItem ee_6 = new EmojiItem(R.drawable.emoji_6, "[流泪]");
		EmojiItem ee_7 = new EmojiItem(R.drawable.emoji_7, "[害羞]");
		EmojiItem ee_8 = new EmojiItem(R.drawable.emoji_8, "[闭嘴]");
		EmojiItem ee_9 = new EmojiItem(R.drawable.emoji_9, "[睡]");
		EmojiItem ee_10 = new EmojiItem(R.drawable.emoji_10, "[大哭]");
		EmojiItem ee_11 = new EmojiItem(R.drawable.emoji_11, "[尴尬]");
		EmojiItem ee_12 = new EmojiItem(R.drawable.emoji_12, "[发怒]");
		EmojiItem ee_13 = new EmojiItem(R.drawable.emoji_13, "[调皮]");
		EmojiItem ee_14 = new EmojiItem(R.drawable.emoji_14, "[呲牙]");
		EmojiItem ee_15 = new EmojiItem(R.drawable.emoji_15, "[惊讶]");
		EmojiItem ee_16 = new EmojiItem(R.drawable.emoji_16, "[难过]");
		EmojiItem ee_17 = new EmojiItem(R.drawable.emoji_17, "[酷]");
		EmojiItem ee_18 = new EmojiItem(R.drawable.emoji_18, "[冷汗]");
		EmojiItem ee_19 = new EmojiItem(R.drawable.emoji_19, "[抓狂]");
		EmojiItem ee_20 = new EmojiItem(R.drawable.emoji_20, "[吐]");
		EmojiItem ee_21 = new EmojiItem(R.drawable.emoji_21, "[偷笑]");
		EmojiItem ee_22 = new EmojiItem(R.drawable.emoji_22, "[可爱]");
		EmojiItem ee_23 = new EmojiItem(R.drawable.emoji_23, "[白眼]");
		EmojiItem ee_24 = new EmojiItem(R.drawable.emoji_24, "[傲慢]");
		EmojiItem ee_25 = new EmojiItem(R.drawable.emoji_25, "[饥饿]");
		EmojiItem ee_26 = new EmojiItem(R.drawable.emoji_26, "[困]");
		EmojiItem ee_27 = new EmojiItem(R.drawable.emoji_27, "[惊恐]");
		EmojiItem ee_28 = new EmojiItem(R.drawable.emoji_28, "[流汗]");
		EmojiItem ee_29 = new EmojiItem(R.drawable.emoji_29, "[憨笑]");
		EmojiItem ee_30 = new EmojiItem(R.drawable.emoji_30, "[大兵]");
		EmojiItem ee_31 = new EmojiItem(R.drawable.emoji_31, "[奋斗]");
		EmojiItem ee_32 = new EmojiItem(R.drawable.emoji_32, "[咒骂]");
		EmojiItem ee_33 = new EmojiItem(R.drawable.emoji_33, "[疑问]");
		EmojiItem ee_34 = new EmojiItem(R.drawable.emoji_34, "[嘘]");
		EmojiItem ee_35 = new EmojiItem(R.drawable.emoji_35, "[晕]");
		EmojiItem ee_36 = new EmojiItem(R.drawable.emoji_36, "[折磨]");
		EmojiItem ee_37 = new EmojiItem(R.drawable.emoji_37, "[衰]");
		EmojiItem ee_38 = new EmojiItem(R.drawable.emoji_38, "[骷髅]");
		EmojiItem ee_39 = new EmojiItem(R.drawable.emoji_39, "[敲打]");
		EmojiItem ee_40 = new EmojiItem(R.drawable.emoji_40, "[再见]");
		EmojiItem ee_41 = new EmojiItem(R.drawable.emoji_41, "[擦汗]");
		EmojiItem ee_42 = new EmojiItem(R.drawable.emoji_42, "[抠鼻]");
		EmojiItem ee_43 = new EmojiItem(R.drawable.emoji_43, "[鼓掌]");
		EmojiItem ee_44 = new EmojiItem(R.drawable.emoji_44, "[糗大了]");
		EmojiItem ee_45 = new EmojiItem(R.drawable.emoji_45, "[坏笑]");
		EmojiItem ee_46 = new EmojiItem(R.drawable.emoji_46, "[左哼哼]");
		EmojiItem ee_47 = new EmojiItem(R.drawable.emoji_47, "[右哼哼]");
		EmojiItem ee_48 = new EmojiItem(R.drawable.emoji_48, "[哈欠]");
		EmojiItem ee_49 = new EmojiItem(R.drawable.emoji_49, "[鄙视]");
		EmojiItem ee_50 = new EmojiItem(R.drawable.emoji_50, "[委屈]");
		EmojiItem ee_51 = new EmojiItem(R.drawable.emoji_51, "[快哭了]");
		EmojiItem ee_52 = new EmojiItem(R.drawable.emoji_52, "[阴险]");
		EmojiItem ee_53 = new EmojiItem(R.drawable.emoji_53, "[亲亲]");
		EmojiItem ee_54 = new EmojiItem(R.drawable.emoji_54, "[吓]");
		EmojiItem ee_55 = new EmojiItem(R.drawable.emoji_55, "[可怜]");
		EmojiItem ee_56 = new EmojiItem(R.drawable.emoji_56, "[菜刀]");
		EmojiItem ee_57 = new EmojiItem(R.drawable.emoji_57, "[西瓜]");
		EmojiItem ee_58 = new EmojiItem(R.drawable.emoji_58, "[啤酒]");
		EmojiItem ee_59 = new EmojiItem(R.drawable.emoji_59, "[篮球]");
		EmojiItem ee_60 = new EmojiItem(R.drawable.emoji_60, "[乒乓]");
		EmojiItem ee_61 = new EmojiItem(R.drawable.emoji_61, "[咖啡]");
		EmojiItem ee_62 = new EmojiItem(R.drawable.emoji_62, "[饭]");
		EmojiItem ee_63 = new EmojiItem(R.drawable.emoji_63, "[猪头]");
		EmojiItem ee_64 = new EmojiItem(R.drawable.emoji_64, "[玫瑰]");
		EmojiItem ee_65 = new EmojiItem(R.drawable.emoji_65, "[凋谢]");
		EmojiItem ee_66 = new EmojiItem(R.drawable.emoji_66, "[示爱]");
		EmojiItem ee_67 = new EmojiItem(R.drawable.emoji_67, "[爱心]");
		EmojiItem ee_68 = new EmojiItem(R.drawable.emoji_68, "[心碎]");
		EmojiItem ee_69 = new EmojiItem(R.drawable.emoji_69, "[蛋糕]");
		EmojiItem ee_70 = new EmojiItem(R.drawable.emoji_70, "[闪电]");
		EmojiItem ee_71 = new EmojiItem(R.drawable.emoji_71, "[炸弹]");
		EmojiItem ee_72 = new EmojiItem(R.drawable.emoji_72, "[刀]");
		EmojiItem ee_73 = new EmojiItem(R.drawable.emoji_73, "[足球]");
		EmojiItem ee_74 = new EmojiItem(R.drawable.emoji_74, "[瓢虫]");
		EmojiItem ee_75 = new EmojiItem(R.drawable.emoji_75, "[便便]");
		EmojiItem ee_76 = new EmojiItem(R.drawable.emoji_76, "[月亮]");
		EmojiItem ee_77 = new EmojiItem(R.drawable.emoji_77, "[太阳]");
		EmojiItem ee_78 = new EmojiItem(R.drawable.emoji_78, "[礼物]");
		EmojiItem ee_79 = new EmojiItem(R.drawable.emoji_79, "[拥抱]");
		EmojiItem ee_80 = new EmojiItem(R.drawable.emoji_80, "[强]");
		EmojiItem ee_81 = new EmojiItem(R.drawable.emoji_81, "[弱]");
		EmojiItem ee_82 = new EmojiItem(R.drawable.emoji_82, "[握手]");
		EmojiItem ee_83 = new EmojiItem(R.drawable.emoji_83, "[胜利]");
		EmojiItem ee_84 = new EmojiItem(R.drawable.emoji_84, "[抱拳]");
		EmojiItem ee_85 = new EmojiItem(R.drawable.emoji_85, "[勾引]");
		EmojiItem ee_86 = new EmojiItem(R.drawable.emoji_86, "[拳头]");
		EmojiItem ee_87 = new EmojiItem(R.drawable.emoji_87, "[差劲]");
		EmojiItem ee_88 = new EmojiItem(R.drawable.emoji_88, "[爱你]");
		EmojiItem ee_89 = new EmojiItem(R.drawable.emoji_89, "[NO]");
		EmojiItem ee_90 = new EmojiItem(R.drawable.emoji_90, "[OK]");

		// The insertion order fixes each face's place: index i lands on page i / 17 in cell i %
		// 17, so index 20 is the fourth cell of the second page.
		faceItems.add(ee_1);
		faceItems.add(ee_2);
		faceItems.add(ee_3);
		faceItems.add(ee_4);
		faceItems.add(ee_5);
		faceItems.add(ee_6);
		faceItems.add(ee_7);
		faceItems.add(ee_8);
		faceItems.add(ee_9);
		faceItems.add(ee_10);
		faceItems.add(ee_11);
		faceItems.add(ee_12);
		faceItems.add(ee_13);
		faceItems.add(ee_14);
		faceItems.add(ee_15);
		faceItems.add(ee_16);
		faceItems.add(ee_17);
		faceItems.add(ee_18);
		faceItems.add(ee_19);
		faceItems.add(ee_20);
		faceItems.add(ee_21);
		faceItems.add(ee_22);
		faceItems.add(ee_23);
		faceItems.add(ee_24);
		faceItems.add(ee_25);
		faceItems.add(ee_26);
		faceItems.add(ee_27);
		faceItems.add(ee_28);
		faceItems.add(ee_29);
		faceItems.add(ee_30);
		faceItems.add(ee_31);
		faceItems.add(ee_32);
		faceItems.add(ee_33);
		faceItems.add(ee_34);
		faceItems.add(ee_35);
		faceItems.add(ee_36);
		faceItems.add(ee_37);
		faceItems.add(ee_38);
		faceItems.add(ee_39);
		faceItems.add(ee_40);
		faceItems.add(ee_41);
		faceItems.add(ee_42);
		faceItems.add(ee_43);
		faceItems.add(ee_44);
		faceItems.add(ee_45);
		faceItems.add(ee_46);
		faceItems.add(ee_47);
		faceItems.add(ee_48);
		faceItems.add(ee_49);
		faceItems.add(ee_50);
		faceItems.add(ee_51);
		faceItems.add(ee_52);
		faceItems.add(ee_53);
		faceItems.add(ee_54);
		faceItems.add(ee_55);
		faceItems.add(ee_56);
		faceItems.add(ee_57);
		faceItems.add(ee_58);
		faceItems.add(ee_59);
		faceItems.add(ee_60);
		faceItems.add(ee_61);
		faceItems.add(ee_62);
		faceItems.add(ee_63);
		faceItems.add(ee_64);
		faceItems.add(ee_65);
		faceItems.add(ee_66);
		faceItems.add(ee_67);
		faceItems.add(ee_68);
		faceItems.add(ee_69);
		faceItems.add(ee_70);
		faceItems.add(ee_71);
		faceItems.add(ee_72);
		faceItems.add(ee_73);
		faceItems.add(ee_74);
		faceItems.add(ee_75);
		faceItems.add(ee_76);
		faceItems.add(ee_77);
		faceItems.add(ee_78);
		faceItems.add(ee_79);
		faceItems.add(ee_80);
		faceItems.add(ee_81);
		faceItems.add(ee_82);
		faceItems.add(ee_83);
		faceItems.add(ee_84);
		faceItems.add(ee_85);
		faceItems.add(ee_86);
		faceItems.add(ee_87);
		faceItems.add(ee_88);
		faceItems.add(ee_89);
		faceItems.add(ee_90);

		if (facePagerAdapter == null) {
			List<List<EmojiItem>> pageItems = new ArrayList<List<EmojiItem>>();
			List<EmojiItem> pageItem = null;
			
			// With 90 faces, a new page starts at indexes 0, 17, 34, 51, 68 and 85, and each time
			// the previous page is closed with a backspace item. This gives five pages of 17 faces
			// plus backspace and a last page holding faces 85 to 89 plus backspace, six pages in
			// all.
			for (int i = 0; i < faceItems.size(); i++) {
				if (i % facesPerPage == 0) {
					if (pageItem != null) {
						pageItem.add(new EmojiItem(-1, "backSpace"));
						pageItems.add(pageItem);
					}
					pageItem = new ArrayList<EmojiItem>();
				}
	
				pageItem.add((EmojiItem) faceItems.get(i));
	
				// The last index closes the final, shorter page the same way, so every page ends
				// with exactly one backspace cell; an empty faceItems would produce no pages at
				// all.
				if (i >= faceItems.size() - 1) {
					pageItem.add(new EmojiItem(-1, "backSpace"));
					pageItems.add(pageItem);
				}
			}
	
			// Every dimension below is read from resources as a pixel value and truncated to an
			// int.
			gridViews = new ArrayList();
			// 左右的间隔
			int paddingHorizontal = (int) getResources().getDimension(R.dimen.emoji_padding_horizontal);
			// 上下的间隔
			int paddingVertical = (int) getResources().getDimension(R.dimen.emoji_padding_vertical);
			// 格子的间隔
			int verticalSpacing = (int) getResources().getDimension(R.dimen.emoji_vertical_spacing);
	
			// 点的左右间隔
			int hSpacing = (int) getResources().getDimension(R.dimen.emoji_hspacing);
			// 点的尺寸
			int dotSize = (int) getResources().getDimension(R.dimen.emoji_dot_size);
	
			for (int i = 0; i < pageItems.size(); i++) {
				List<EmojiItem> gridPageItem = (List<EmojiItem>) pageItems.get(i);
				if (gridPageItem != null) {
					// Each page becomes a GridView with columnCount columns whose adapter shows
					// that page's items, and the item click listener is given its own grid.
					GridView gridView = new GridView(this);
					gridView.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					gridView.setNumColumns(columnCount);
					gridView.setGravity(Gravity.CENTER);
					gridView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, 0);
					gridView.setHorizontalSpacing(verticalSpacing);
					gridView.setVerticalSpacing(verticalSpacing);
					gridView.setAdapter(new IconLabelAdapter(this, gridPageItem));
					gridView.setOnItemClickListener(new PublishMnsEmojiItemClickListener(this, gridView));
					gridViews.add(gridView);
	
					// One dot per page goes into dotContainer, with the first drawn as focused and
					// the rest as blurred; PublishMnsPageIndicatorListener, set in onCreate,
					// receives the pager's page changes.
					ImageView imageView = new ImageView(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
					params.leftMargin = hSpacing;
					params.rightMargin = hSpacing;
					imageView.setLayoutParams(params);
					if (i == 0)
						imageView.setBackgroundResource(R.drawable.emoji_dot_focus);
					else
						imageView.setBackgroundResource(R.drawable.emoji_dot_blur);
	
					dotContainer.addView(imageView);
				}
			}
			facePagerAdapter = new ImagePagerAdapter(gridViews);
		} else {
			// On a repeat call the existing adapter is kept, and the pager goes back to the first
			// page.
			facePager.setCurrentItem(0);
		}
		// The adapter wraps the same list of grids that the dots were built for, so dot i always
		// matches page i.
		facePager.setAdapter(facePagerAdapter);
	}

}
