/*
 * Shows one group's details, fetched from the server, and routes the user's actions on that group.
 * onCreate reads the GroupId extra, binds the views and calls loadGroupInfo, whose
 * GroupInfoCallback receives the reply; onRestart repeats the load whenever the screen comes back.
 * Taps go through the one onClick switch, which opens chat, join, management, member, file and
 * edit screens, or the camera and gallery for a group picture. Those screens report back through
 * onActivityResult, which either refreshes fields or fills selectedPaths and calls
 * uploadGroupImage. photoUri is shared between the camera launch and its result, since the
 * captured file's location is decided before the camera starts.
 */
package com.ralrilia.chat;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.imglist.ImgFileListActivity;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.ChatRoom;
import com.cx.ralrilia.model.GroupInfo;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.ImageUtils;
import com.cx.ralrilia.view.CircularImage;
import com.cx.ralrilia.view.NoScrollGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FactionDeatilActivity extends ActivitySupport implements
		View.OnClickListener, StoragePaths {
	ImageView joinButton;
	/**
	 * Rows of the group's picture list, read as Response objects; the picture buttons check its
	 * size and first row to enforce the limit of 8.
	 */
	List photoList = new ArrayList();
	LinearLayout photoLayout;
	private TextView backText;
	private ImageView photoIcon;
	RelativeLayout manageLayout;
	/**
	 * Compared with 0 to decide member versus non-member, and with 3 to allow editing the intro
	 * and notice.
	 */
	int groupRole;
	private RelativeLayout memberLayout;
	private RelativeLayout fileLayout;
	TextView noticeText;
	GroupInfo groupInfo;
	private RelativeLayout introLayout;
	private RelativeLayout noticeLayout;
	ImageView privacyIcon;// 隐私
	ImageView shareIcon;
	ImageView lockIcon;
	int groupId;
	ImageView settingsButton;
	String groupHeadImg;// 群头像
	String ownerUserId;
	/**
	 * Static, so it survives this screen being recreated; kept in seconds because the join
	 * throttle compares it with currentTimeMillis divided by 1000.
	 */
	static long lastApplyTime = 0;
	String groupTitle;
	private NoScrollGridView memberGrid;
	Dialog photoDialog;
	private File uploadPhotoFile;
	private final int editRequestCode = 400;
	/**
	 * Local image paths waiting for upload; only the first entry is ever sent by uploadGroupImage.
	 */
	ArrayList selectedPaths = new ArrayList();
	Session accountManager;
	private String userId;
	private String token;
	Catalog groupDetail = new Catalog();
	CircularImage avatarImage;// 头像
	private boolean loading;

	TextView levelText;// 帮会等级
	TextView memberCountText; // 帮会成员已招人数
	TextView nameText; // 帮会名
	TextView descriptionText;
	TextView createTimeText;
	/**
	 * Static flags set when the settings screen returns OK, readable by other screens after this
	 * one finishes.
	 */
	public static Boolean groupChanged = false;
	public static Boolean groupExited = false;
	/**
	 * Passed to showLockedMessage and to the manage screen; the value 1 means locked.
	 */
	int lockState;
	/**
	 * Output file location given to the camera, reused on return when the result intent carries no
	 * data.
	 */
	Uri photoUri;// 图片地址
	PhotoGridAdapter memberAdapter;
	DisplayImageOptions imageOptions;// 图片加载配置
	ProgressDialog progressDialog = null;
	private Intent activityIntent;
	private ChatRoom groupModel;

	/**
	 * Receives messages from worker threads and callbacks, such as what 100 carrying a toast text
	 * from the join throttle below.
	 */
	Handler handler = new FactionDetailHandler(FactionDeatilActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_factionsdetail);
		activityIntent = getIntent();
		accountManager = Session.getInstance();
		userId = accountManager.getCurrentUserId(this);
		groupModel = new ChatRoom();
		token = Session.getToken(this);
		// Defaults to 0 when the extra is absent, and that 0 is then sent as the groupId in every
		// request.
		groupId = activityIntent.getIntExtra("GroupId", 0);
		backText = (TextView) findViewById(R.id.text_back);
		backText.setOnClickListener(this);
		// 在这里初始化一下控件
		memberCountText = (TextView) findViewById(R.id.tv_name_number);
		memberGrid = (NoScrollGridView) findViewById(R.id.photo_grid);
		memberGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
		nameText = (TextView) findViewById(R.id.tv_group_name);
		levelText = (TextView) findViewById(R.id.tv_level_number);
		createTimeText = (TextView) findViewById(R.id.tv_time_number);
		descriptionText = (TextView) findViewById(R.id.tv_des_text);
		noticeText = (TextView) findViewById(R.id.tv_notice_content);
		avatarImage = (CircularImage) findViewById(R.id.iv_header);
		memberLayout = (RelativeLayout) findViewById(R.id.manage_lay);
		memberLayout.setOnClickListener(this);// 点击进入帮众显示界面
		joinButton = (ImageView) findViewById(R.id.bt_exit_hx);
		joinButton.setOnClickListener(this);
		fileLayout = (RelativeLayout) findViewById(R.id.open_file);
		fileLayout.setOnClickListener(this);
		manageLayout = (RelativeLayout) findViewById(R.id.manager_lay);
		manageLayout.setOnClickListener(this);
		introLayout = (RelativeLayout) findViewById(R.id.re_introduce_change);
		introLayout.setOnClickListener(this);
		noticeLayout = (RelativeLayout) findViewById(R.id.group_notice_lay);
		noticeLayout.setOnClickListener(this);
		privacyIcon = (ImageView) findViewById(R.id.iv_hide);
		shareIcon = (ImageView) findViewById(R.id.iv_reshare_status);
		lockIcon = (ImageView) findViewById(R.id.iv_suoding_status);
		photoIcon = (ImageView) findViewById(R.id.imageicon);
		settingsButton = (ImageView) findViewById(R.id.bt_setting);
		settingsButton.setOnClickListener(this);
		imSession = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		memberAdapter = new PhotoGridAdapter(this);
		// Fetches only when a network is up; otherwise the fields keep their layout defaults until
		// onRestart retries.
		if (isNetworkConnected()) {
			loadGroupInfo();
		} else {
			AppUtils.showNoNetworkToast(this);
		}

		// 图片
		photoLayout = (LinearLayout) findViewById(R.id.snapshot_lay);
		photoLayout.setOnClickListener(this);
		// The adapter is attached after the request starts; the request is asynchronous, so its
		// callback can still find it in place.
		memberGrid.setAdapter(memberAdapter);
		memberGrid.setOnItemClickListener(new PhotoItemClickListener(this));

	}

	// 选择拍照或相册上传的对话框
	void showUploadDialog() {
		// Each of the dialog's three buttons carries the dialog as its tag, so the tv_cancle
		// branch of onClick can fetch and dismiss it.
		photoDialog = new Dialog(this, R.style.dialog);
		View outerView = LayoutInflater.from(this).inflate(
				R.layout.dialog_head3, null);
		photoDialog.setContentView(outerView);
		photoDialog.setCanceledOnTouchOutside(true);
		Button autogPhotoBtn = (Button) outerView
				.findViewById(R.id.photograph);
		Button localPhotoBtn = (Button) outerView
				.findViewById(R.id.localphoto);
		Button cancelBtn = (Button) outerView.findViewById(R.id.tv_cancle);
		autogPhotoBtn.setText("拍照上传");
		localPhotoBtn.setText("相册上传");
		autogPhotoBtn.setTag(photoDialog);
		localPhotoBtn.setTag(photoDialog);
		cancelBtn.setTag(photoDialog);
		autogPhotoBtn.setOnClickListener(this);
		localPhotoBtn.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		photoDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode,
			Intent data) {
		// A cancelled result skips every branch, including the super call.
		if (resultCode == RESULT_CANCELED) {

		} else {
			// The edit screen answers with result 300; the group is reloaded only when a new name
			// came back in "data".
			if (requestCode == editRequestCode && resultCode == 300
					&& data != null) {
				String groupAvatar = data.getStringExtra("groupImg");
				String groupName = data.getStringExtra("data");
				if (groupName != null) {
					loadGroupInfo();
				}
			}
			// Camera result: with EXTRA_OUTPUT set, many camera apps return no data, so photoUri
			// from the launch is the fallback.
			if (requestCode == 100 && resultCode == -1) {
				Uri uri = null;
				if (data != null && data.getData() != null) {
					uri = data.getData();
				}
				if (uri == null && photoUri != null) {
					uri = photoUri;
				}
				// The list is cleared before adding, so a single capture replaces any earlier
				// selection.
				if (selectedPaths != null) {
					selectedPaths.clear();
				}
				if (uri != null) {
					String url = uri.getPath();
					selectedPaths.add(url);
					uploadGroupImage();
				}
			}
			if (requestCode == 3000 && resultCode == -1) {
				if (selectedPaths != null) {
					selectedPaths.clear();
				}
				if (data != null) {
					// The picker's returned list replaces the field, so it may become null, which
					// the check below handles.
					selectedPaths = data.getStringArrayListExtra("files");
					if (selectedPaths != null) {
						// 上传群图片
						uploadGroupImage();
					}
				}
			}
			// Settings returned OK, taken here as the user leaving the group: both static flags
			// are set and result 100 is passed to the caller before closing.
			if (requestCode == 108 && resultCode == -1) {
				groupChanged = true;
				groupExited = true;
				setResult(100);
				finish();
			}

			// 信息改变
			if (resultCode == 500 && requestCode == 500) {
				// Only the needVerify flag is copied into groupInfo, which later decides between
				// the apply screen and a direct join.
				if (data != null && groupInfo != null) {
					int needVrfi = data.getIntExtra("needVerify", 0);
					groupInfo.setNeedVerify(needVrfi);
				}
			}
			if (resultCode == 600 && resultCode == 600) {
				if (data != null) {
					String modifyGroupDes = data.getStringExtra("newDes");
					descriptionText.setText(modifyGroupDes);
				}
			}
			if (resultCode == 700 && resultCode == 700) {
				if (data != null) {
					String modifyGroupDes = data.getStringExtra("groupNotice");
					noticeText.setText(modifyGroupDes);
				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	// 上传群图片
	public final void uploadGroupImage() {
		// Only the first selected path is used; for example, three picked images upload just the
		// first. The file is compressed to a temp copy first, and a missing copy stops with a
		// toast.
		if (selectedPaths != null && !selectedPaths.isEmpty()) {
			String filePath = (String) selectedPaths.get(0);
			filePath = ImageUtils
					.compressImageToTempFile(filePath, FactionDeatilActivity.this);
			File file = new File(filePath);
			if (!file.exists()) {
				AppUtils.showToast(this, "图片不存在");
				return;
			}
			Bundle bundle = new Bundle();
			bundle.putString("request", "uploadGroupImgFile");
			bundle.putString("token", token);
			bundle.putString("userId", this.userId);
			bundle.putString("groupId", groupId + "");

			// Multipart request carrying the file; UploadCallback gets the File to handle the
			// server reply.
			RequestHelper
					.requestWithFile(
							"https://www.chat-server.example/flashchat/1.3/uploadGroupImgFile",
							bundle, file.getAbsolutePath(), false,
							new UploadCallback(FactionDeatilActivity.this, file));
		}

	}

	// 获取群信息
	private void loadGroupInfo() {
		// Same userId, token and groupId parameters as the upload; the reply is parsed by
		// GroupInfoCallback off this method.
		Bundle bundle = new Bundle();
		bundle.putString("request", "getGroupInfo");
		bundle.putString("userId", this.userId);
		bundle.putString("token", this.token);
		bundle.putString("groupId", groupId + "");
		RequestHelper
				.request("https://www.chat-server.example/flashchat/1.3/getGroupInfo",
						bundle, false,
						new GroupInfoCallback(FactionDeatilActivity.this));
	}

	@Override
	public void onClick(View v) {
		// Every click first closes the picture dialog, so its buttons need no own dismiss before
		// acting.
		if (photoDialog != null) {
			photoDialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.text_back:
			finish();
			break;
		case R.id.bt_setting:// 帮会管理
			Intent intent = new Intent(activity, GangSetActivity.class);// 设置界面
			intent.putExtra("GroupId", String.valueOf(groupId));
			// Request code 108 is matched in onActivityResult to treat an OK result as leaving the
			// group.
			activity.startActivityForResult(intent, 108);
			break;
		case R.id.bt_exit_hx:
			// This only shows a toast when locked; the branch below still runs on its own role
			// check.
			showLockedMessage(lockState);
			// Any non-zero role opens the group chat; 0 goes through the joining steps.
			if (groupRole != 0) {
				// 跳入聊天
				MulChatActivity.launch(FactionDeatilActivity.this,String.valueOf(groupId), groupTitle,
						groupHeadImg);
			} else {
				SharedPreferences defaultHeadImgPrefs = getSharedPreferences(
						"isDefaultHeadimg", Context.MODE_PRIVATE);
				// Key is the current user id plus "defaultHeadImg"; if the stored value is one of
				// the two default avatar URLs, the user is asked to set a photo before joining.
				String defaultImg = defaultHeadImgPrefs
						.getString(accountManager.getCurrentUserId(activity)
								+ "defaultHeadImg", null);
				if ("http://www.chat-server.example:8088/images//default_headimg_f.png".equals(defaultImg)
						|| "http://www.chat-server.example:8088/images//default_headimg_m.png".equals(defaultImg)) {
					View view = LayoutInflater.from(activity).inflate(
							R.layout.dialog_updatephoto, null);
					final Dialog attentionDialog = new Dialog(activity,
							R.style.dialog);
					attentionDialog.setContentView(view);
					attentionDialog.setCanceledOnTouchOutside(true);
					attentionDialog.show();
					final Button sureButton = (Button) view
							.findViewById(R.id.btn_dialog_ok);
					Button cancelButton = (Button) view
							.findViewById(R.id.btn_dialog_cancel);
					sureButton.setOnClickListener(new OpenProfileClickListener(
							this, attentionDialog));
					cancelButton.setOnClickListener(new DismissClickListener(
							this, attentionDialog));
				} else {
					// Groups needing verification open the apply screen; others join directly in a
					// background thread.
					if (groupInfo.getNeedVerify() == 1) {
						Intent applyJoin = new Intent(this,
								ApplyJoinActivity.class);
						applyJoin.putExtra("GroupId", String.valueOf(groupId));
						applyJoin.putExtra("GroupTitle", groupTitle);
						startActivity(applyJoin);
					} else {
						if (!checkAllNetworksConnected()) { return; }
						// Throttle in seconds: with lastApplyTime at 1000 and now at 1008, 8 is at
						// most 10, so a toast is posted instead of a request.
						if ((System.currentTimeMillis() / 1000 - lastApplyTime) <= 10) {
							handler.obtainMessage(100, "申请时间间隔请勿小于10秒")
									.sendToTarget();
						} else {
							// The progress dialog is shown before the join thread starts, so the
							// user sees waiting state while it runs.
							progressDialog = AppUtils.replaceProgressDialog(
									progressDialog,//
									FactionDeatilActivity.this, "星语", "正在处理，请稍后。。。");
							new GroupJoinThread(FactionDeatilActivity.this).start();
						}
					}
				}
			}
			break;
		case R.id.manager_lay:// 管理页面
			Intent intentManage = new Intent(FactionDeatilActivity.this,
					FactionManage.class);
			intentManage.putExtra("groupInfo", groupInfo);
			intentManage.putExtra("groupActor", groupRole);
			intentManage.putExtra("isLocked", lockState);
			// Code 500 returns the needVerify change handled in onActivityResult.
			startActivityForResult(intentManage, 500);
			break;
		case R.id.open_file:
			// Nothing happens until the group info has filled ownerUserId.
			if (ownerUserId != null) {
				if (accountManager.getCurrentUserId(this).equals(ownerUserId)) {// 自己是群主
					Intent ownerIntent = new Intent(FactionDeatilActivity.this,
							OtherFileActivity.class);
					ownerIntent
							.putExtra("targetUserId", ownerUserId.split("@")[0]);
					startActivity(ownerIntent);
				} else {
					Intent otherIntent = new Intent(FactionDeatilActivity.this,
							OtherFileActivity.class);
					otherIntent.putExtra("targetUserId", ownerUserId);
					startActivity(otherIntent);
				}
			}
			break;
		case R.id.manage_lay:// 跳入群成员界面
			// Only members (non-zero role) open the member list.
			if (groupRole != 0) {
				Intent manager = new Intent(FactionDeatilActivity.this,
						FactionMemberManager.class);
				manager.putExtra("groupId", groupId);
				manager.putExtra("groupActor", groupRole);

				manager.putExtra("groupHeadImg", groupHeadImg);
				manager.putExtra("groupName", groupTitle);
				startActivity(manager);
			}
			break;
		case R.id.re_introduce_change:// 帮会简介
			showLockedMessage(lockState);
			// Only role 3 opens the description editor; its reply under 600 sets descriptionText.
			if (groupRole == 3) {
				Intent modify = new Intent(this, ModifyGroupName.class);
				modify.putExtra("groupId", groupId);// 传群ID
				modify.putExtra("groupDes", groupInfo.getDescription());// 传群Des
				modify.putExtra("from", "fationIntroduce");// 传来源
				startActivityForResult(modify, 600);// 打开修改群描述界面
			}
			break;
		case R.id.group_notice_lay: {// 帮会通知
			showLockedMessage(lockState);
			// Only role 3 opens the notice editor; its reply under 700 sets noticeText.
			if (groupRole == 3) {
				// 跳入修改群公告
				Intent modify = new Intent(this, ModifyGroupName.class);
				modify.putExtra("groupId", groupId);// 传群ID
				modify.putExtra("newNotice", groupInfo.getNotice());// 传群公告
				modify.putExtra("from", "newNotice");// 传来源
				startActivityForResult(modify, 700);// 打开编辑群公告界面
			}
			break;
		}
		case R.id.tv_cancle:
			// The tag set in showUploadDialog supplies the dialog here.
			photoDialog = (Dialog) v.getTag();
			if (photoDialog != null) {
				photoDialog.dismiss();
			}
			break;
		// 拍照
		case R.id.photograph:
			// The limit applies once the list holds 8 rows and its first row has data or extra.
			if (photoList != null
					&& photoList.size() >= 8
					&& (((Response) photoList.get(0)).getData() != null || ((Response) photoList
							.get(0)).getExtra() != null)) {
				AppUtils.showToast(this, "最多只能有8张图片");
				return;
			}
			// Captures go under flashchat/Cache/upload on external storage; the directory is
			// created on first use.
			File sdDir = new File(Environment.getExternalStorageDirectory()
					+ "/flashchat/Cache/upload");
			if (!sdDir.exists()) {
				Boolean.valueOf(sdDir.mkdirs());
			}
			Intent picIntent = new Intent(
					"android.media.action.IMAGE_CAPTURE");
			SimpleDateFormat timeStampFormat = new SimpleDateFormat(
					"yyyyMMdd_HHmmss");
			// The file is named by the current time in yyyyMMdd_HHmmss form, so captures made in
			// different seconds do not collide.
			String filename = timeStampFormat.format(new Date());
			uploadPhotoFile = new File(sdDir, filename);
			photoUri = Uri.fromFile(uploadPhotoFile);
			picIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			picIntent.putExtra("orientation", 0);
			// Request code 100 matches the camera branch of onActivityResult.
			startActivityForResult(picIntent, 100);
			break;
		// 照片
		case R.id.localphoto:
			if (photoList != null
					&& photoList.size() >= 8
					&& (((Response) photoList.get(0)).getData() != null || ((Response) photoList
							.get(0)).getExtra() != null)) {
				AppUtils.showToast(this, "最多只能有8张图片");
				return;
			}
			Intent intent2 = new Intent();
			// 跳到分类界面
			intent2.setClass(this, ImgFileListActivity.class);
			// Tells the picker which screen opened it; the chosen paths come back as "files" under
			// code 3000.
			intent2.putExtra("flag", "FactionDeatilActivity");
			if (photoList != null && ((Response) photoList.get(0)).getData() == null) {
				intent2.putExtra("picNo", photoList.size() - 1);
			}
			intent2.putExtra("picNo", photoList.size());
			startActivityForResult(intent2, 3000);
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloading here refreshes fields changed on the screens opened above.
		loadGroupInfo();
	}

	// 锁定帮会操作提示
	public final void showLockedMessage(int isLocked) {
		// Only the value 1 shows the toast; other values do nothing.
		if (isLocked == 1) {
			AppUtils.showToast(this, "帮会已被锁住，请联系星语官方");
			return;
		}
	}
}
