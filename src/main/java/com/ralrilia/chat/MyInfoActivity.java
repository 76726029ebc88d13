/*
 * Profile screen: onCreate requests the user's own profile through getOwnFile, and
 * OwnFileCallback's JSON is shown by showUserInfo. Text fields are edited in MeModifyActivity
 * under request code 4, and the new value comes back in the result. The head image moves through a
 * chain of request codes. Camera (2) leads to a crop of captureUri (1) and then the upload;
 * gallery (3) leads to compression into a temp file, a crop (5) and then the upload. The birthday
 * is picked in a DatePickerDialog and sent by updateBirthday as seconds since the epoch.
 */
package com.ralrilia.chat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoActivity extends ActivitySupport implements View.OnClickListener,GroupEventListener {
	
	static final String TAG = MyInfoActivity.class.getSimpleName();
	
	private TextView backButton;
	
	private RelativeLayout headLayout;// 用户头像
	private ImageView headImage;
	private RelativeLayout nicknameLayout;// 用户昵称
	private TextView nicknameText;
	private RelativeLayout cityLayout;// 用户城市
	private TextView cityText;
	private RelativeLayout sexLayout;// 用户性别
	private TextView sexText;
	private RelativeLayout birthdayLayout;// 用户生日
	TextView birthdayText;
	private RelativeLayout careerLayout;// 用户职业
	private TextView careerText;
	private RelativeLayout feelingsLayout;// 用户情感状态
	private TextView feelingsText;
	private RelativeLayout realNameLayout;// 真实姓名
	private TextView realNameText;
	private RelativeLayout phoneLayout;// 电话号码
	private TextView phoneText;
	
	Session accountHelper;
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;

	// 修改头像
	PopupWindow popupWindow;
	/**
	 * Fixed file that the camera writes the head photo to; the crop step reads and overwrites the
	 * same URI.
	 */
	Uri captureUri = Uri.parse("file:///sdcard/flashchat/Cache/headImage");
	private Uri pickedUri;
	/**
	 * Path of the compressed gallery image, set in the request-code-3 branch and read by
	 * uploadHeadImage for code 5.
	 */
	private String uploadPath;
	
	Boolean needUpload = true;
	
	public static Boolean isDirty = false;
	
	Calendar calendar ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_editme);
		
		// Registers with the application's activity list so that exitApp also finishes this
		// screen.
		MyApplication.getInstance().addActivity(this);
		
		accountHelper = Session.getInstance();
		calendar = Calendar.getInstance();
		
		imageLoader = ImageLoader.getInstance();
		// Configures the image loader on demand when this screen opens before it was initialised.
		if(imageLoader != null && !ImageLoader.getInstance().isInited()) {
			MainActivity.initImageLoader(activity);
		}
		
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

		backButton = (TextView) this.findViewById(R.id.tv_left);
		backButton.setOnClickListener(this);

		headLayout = (RelativeLayout) findViewById(R.id.rl_myHead);
		headLayout.setOnClickListener(this);
		headImage = (ImageView) findViewById(R.id.iv_myHead);
		nicknameText = (TextView) findViewById(R.id.tv_nickname_value);
		nicknameLayout = (RelativeLayout) findViewById(R.id.rl_nickname);
		nicknameLayout.setOnClickListener(this);
		cityText = (TextView) findViewById(R.id.tv_city_value);
		cityLayout = (RelativeLayout) findViewById(R.id.rl_city);
		cityLayout.setOnClickListener(this);
		sexText = (TextView) findViewById(R.id.tv_sex_value);
		sexLayout = (RelativeLayout) findViewById(R.id.rl_sex);
		sexLayout.setOnClickListener(this);
		birthdayText = (TextView) findViewById(R.id.tv_birthday_value);
		birthdayLayout = (RelativeLayout) findViewById(R.id.rl_birthday);
		birthdayLayout.setOnClickListener(this);
		careerLayout = (RelativeLayout) findViewById(R.id.rl_career);
		careerLayout.setOnClickListener(this);
		careerText = (TextView) findViewById(R.id.tv_career_value);
		feelingsLayout = (RelativeLayout) findViewById(R.id.rl_feelings);
		feelingsLayout.setOnClickListener(this);;
		feelingsText = (TextView) findViewById(R.id.tv_feelings_value);
		realNameLayout = (RelativeLayout) findViewById(R.id.rl_real_name);
		realNameLayout.setOnClickListener(this);
		realNameText = (TextView) findViewById(R.id.tv_real_name_value);
		phoneLayout = (RelativeLayout) findViewById(R.id.rl_phonenum);
		phoneText = (TextView) findViewById(R.id.tv_phone_value);
		
		Bundle args = new Bundle();
		args.putString("request","getOwnFile");
		args.putString("userId",accountHelper.getCurrentUserId(this));
		args.putString("token", accountHelper.getToken(this));

		OwnFileCallback callback = new OwnFileCallback(this);
		RequestHelper.request("http://www.app-server.example/flashchat/1.3/getOwnFile",args, false, callback);

	}

	/**
	 * 初始化个人信息
	 * 
	 * @param obj
	 */
	@SuppressLint("SimpleDateFormat")
	protected final void showUserInfo(JSONObject obj) {
		try {
			JSONObject user = obj.getJSONObject("userInfo");
			// A server-side default head image is replaced by a bundled drawable chosen by the sex
			// stored in Session: "1" picks the male one, anything else the female one.
			if ("http://www.app-server.example:8088/images//defaultThumbUserIcon.png".equals(user.getString("headImg"))) {
				if ("1".equals(accountHelper.getSex(activity))) {
					headImage.setImageResource(R.drawable.img_default_header_male);
				} else {
					headImage.setImageResource(R.drawable.img_default_header_female);
				}
			} else {
				imageLoader.displayImage(user.getString("headImg"), headImage, displayOptions);
			}
			nicknameText.setText(user.getString("nickName"));
			cityText.setText(user.getString("city"));
			// Only "0" maps to the first label; any other value, including an empty one, shows the
			// second.
			sexText.setText(user.getString("sex").equals("0") ? "女" : "男");
			
			// The birthday arrives as a string of seconds since the epoch, with "0" meaning none.
			// It is multiplied by 1000 for Date: "86400" becomes 86400000 ms, one day after the
			// epoch, formatted in the device's time zone.
			String date = user.getString("birthday");
			if(date.equals("0")){
				birthdayText.setText("");
			}else{
				Date dt = new Date(Long.parseLong(date) * 1000);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				String sd = sdf.format(dt);
				birthdayText.setText(sd);
			}
			careerText.setText(user.getString("career"));
			realNameText.setText(user.getString("realName"));
			feelingsText.setText(user.getString("feelings"));
			phoneText.setText(user.getString("phoneNum"));
			// The phone row gets a click listener only when no number is set, so an existing
			// number can't be edited here.
			if("".equals(user.getString("phoneNum"))){
				phoneLayout.setOnClickListener(this);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.rl_myHead:
			//设置头像
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.activity_editme, null);
			
			LayoutInflater inflater_window = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			// The popup offers three buttons: take photo, pick from gallery and cancel. Each
			// button's listener is given this activity.
			View layout_popup = inflater_window.inflate(R.layout.window_phonenumber, null, false);
			
			// 自定义弹出对话框
			popupWindow = new PopupWindow(layout_popup, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			Button btn_picture = (Button) layout_popup.findViewById(R.id.btn_takePhone);
	        Button btn_select = (Button) layout_popup.findViewById(R.id.btn_phoneBook);
	        Button btn_cancel = (Button) layout_popup.findViewById(R.id.btn_phoneOk);
			
	        btn_picture.setOnClickListener(new DialogPositiveClickListener(this));
	        btn_select.setOnClickListener(new DialogSecondClickListener(this));
	        btn_cancel.setOnClickListener(new DialogDismissClickListener(this));
	        
	        // 设置POPUPWINDOW显示的动画效果
	        popupWindow.setAnimationStyle(R.style.popup_window_style);
	        // 在底部显示
	        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);

	        //获取焦点
	        layout_popup.setFocusable(true); 
	        // Focus in touch mode lets the popup content receive key events through
	        // DialogKeyListener.
	        layout_popup.setFocusableInTouchMode(true);
	        layout_popup.setOnKeyListener(new DialogKeyListener(this));
	        
			break;
		case R.id.rl_nickname:
			startModify(nicknameText.getText().toString(), getResources().getString(R.string.me_nickname));
			break;
		case R.id.rl_city:
			startModify(cityText.getText().toString(), getResources().getString(R.string.me_city));
			break;
		// The sex row has a listener, but the click does nothing.
		case R.id.rl_sex:
			break;
		case R.id.rl_birthday:
			// The dialog opens on the date held in calendar, which is the time the screen was
			// created.
			DatePickerDialog dialog = new DatePickerDialog(this, dateListener, 
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		case R.id.rl_career:
			startModify(careerText.getText().toString(), getResources().getString(R.string.me_career));
			break;
		case R.id.rl_feelings:
			startModify(feelingsText.getText().toString(), getResources().getString(R.string.me_feelings));
			break;
		case R.id.rl_real_name:
			startModify(realNameText.getText().toString(), getResources().getString(R.string.me_realName));
			break;
		case R.id.rl_phonenum:
			startModify(phoneText.getText().toString(), getResources().getString(R.string.me_phoneNum));
		default:
			break;
		}
	}
	
	/**
	 * Every text row goes through request code 4. The hint string tells MeModifyActivity which
	 * field is edited, and onActivityResult picks the row to update by the result code.
	 */
	private void startModify(String text, String hint) {
		Intent intent = new Intent(this, MeModifyActivity.class);
		intent.putExtra("modifyParam", hint);
		intent.putExtra("modifyValue", text);
		startActivityForResult(intent, 4);
	}
	
	// 日期选择监听器
	DatePickerDialog.OnDateSetListener dateListener = new BirthdayPickerListener(this);
	
	// 提交修改后的生日
	@SuppressLint("SimpleDateFormat")
	protected final void updateBirthday(String birthday) {

		// The picked date is parsed as local midnight and turned into whole seconds; in a UTC
		// zone, "1970-01-02" gives 86400. If parsing fails, birth stays 0, which showUserInfo
		// reads back as no birthday.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		int birth = 0;
		try {
			birth = (int)(sdf.parse(birthday).getTime()/1000);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Bundle args = new Bundle();
		args.putString("request","modifyBirthday" );
		args.putString("userId",accountHelper.getCurrentUserId(this));
		args.putString("token", accountHelper.getToken(this));
		args.putString("birthday", birth + "");
		ProfileCallback callback = new ProfileCallback(this);
		RequestHelper.request("http://www.app-server.example/flashchat/1.3/modifyBirthday",args, false, callback);
	}
	
	/**
	 * 调用系统裁剪图片
	 * 
	 * @param uri
	 * @param requestCode
	 */
	private void cropImage(Uri uri, int requestCode) {
		// Asks the crop action for a square 300 by 300 JPEG, written back to the input URI and
		// also returned as data.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX,aspectY :宽高的比例
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 10);
		// outputX,outputY :裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("output", uri);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		

		startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照获取头像
	 */
	static void openCamera(MyInfoActivity activity) {
		// The photo is written to captureUri, and the result arrives as request code 2, which
		// starts cropping.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.captureUri);
		activity.startActivityForResult(intent, 2);
	}

	/**
	 * 从相册选择头像
	 */
	static void openGallery(MyInfoActivity activity) {
		// The pick result arrives as request code 3, where the file path is looked up and
		// compressed before cropping.
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, 3);
	}

	/**
	 * 上传头像
	 */
	private void uploadHeadImage(Uri cropUri, int requestCode) {
		
		// Closes the choose-source popup whether or not the upload goes on.
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		// The cropped image is decoded and shown at once, before the upload is sent; a missing
		// file is only logged.
		if (cropUri != null) {
			Bitmap head;
			try {
				head = BitmapFactory.decodeStream(getContentResolver().openInputStream(cropUri));

				headImage.setImageBitmap(head);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}

		try {
			String uploadPath;
			// Code 1 is the camera path, whose cached file is compressed here. Any other code
			// reuses uploadPath, which was compressed when the gallery image was picked.
			if (1 == requestCode) {
				uploadPath = CacheDirectory.getCacheDir(this) + "/headImage";
				uploadPath = ImageUtils.compressImageToTempFile(uploadPath, this);
			}else{
				uploadPath = this.uploadPath;
			}
			File cropFile = new File(uploadPath);
			Bundle params = new Bundle();
			params.putString("userId",accountHelper.getCurrentUserId(this));
			params.putString("token", accountHelper.getToken(this));

			// Any failure while building the request, such as a null path, is caught and logged,
			// and then no upload is sent.
			RequestHelper.requestWithFile("http://www.app-server.example/flashchat/1.3/uploadHeadImgFile", params, cropFile.getAbsolutePath(), false,
					new UploadImageCallback(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The crop of the camera photo has finished.
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				uploadHeadImage(captureUri, 1);
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				needUpload = true;
				// The captured photo is cropped in place, and the crop result comes back as code
				// 1.
				cropImage(captureUri, 1);
			}
			break;
		case 3:
			// Only data is checked here, not resultCode.
			if (data != null) {
				pickedUri = data.getData();
				
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = activity.getContentResolver().query(pickedUri, proj, null, null, null);  
				String img_path;
				try {
					int actual_image_column_index = actualimagecursor.getColumnIndex(MediaStore.Images.Media.DATA);  
					// A missing DATA column or an empty cursor leaves the switch without cropping;
					// finally still closes the cursor.
					if (actual_image_column_index < 0 || !actualimagecursor.moveToFirst()) {
						break;
					}
					img_path = actualimagecursor.getString(actual_image_column_index);  
				} finally {
					actualimagecursor.close();  
				}

				uploadPath = ImageUtils.compressImageToTempFile(img_path,this);
				// The crop runs on the compressed copy, not on the original gallery file, and its
				// result comes back as code 5.
				pickedUri = Uri.fromFile(new File(uploadPath));
				
				needUpload = true;
				cropImage(pickedUri, 5);
			}
			break;
		case 4:
			// Each result code carries the new value under its own extra key; any other code
			// leaves every row unchanged.
			if (resultCode == 100) {//修改昵称
				String nickname = data.getStringExtra("newNickName");
				nicknameText.setText(nickname);
			}else if(resultCode == 200){//修改情感状态
				String feelings = data.getStringExtra("feelings");
				feelingsText.setText(feelings);
			}else if(resultCode == 300){//修改职业
				String career = data.getStringExtra("career");
				careerText.setText(career);
			}else if(resultCode == 400){//修改所在地
				String city = data.getStringExtra("city");
				cityText.setText(city);
			}else if(resultCode == 500){//修改真实姓名
				String realName = data.getStringExtra("newRealName");
				realNameText.setText(realName);
			}else if(resultCode == 600){//修改电话号码
				String phoneNum = data.getStringExtra("phonenum");
				phoneText.setText(phoneNum);
				// Once a number is set, the row stops accepting clicks, matching showUserInfo,
				// which listens only while the number is empty.
				phoneLayout.setClickable(false);
			}
			break;
		case 5:
			// The gallery crop is done: uploadHeadImage shows pickedUri and uploads the file at
			// uploadPath.
			if(resultCode == Activity.RESULT_OK)
				uploadHeadImage(pickedUri, 5);
			break;		
		}
	}

}
