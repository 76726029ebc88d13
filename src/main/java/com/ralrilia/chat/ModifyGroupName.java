/*
 * Lets the user edit one of three texts of a group, the name, the description or the notice,
 * picked by the "from" extra. onCreate sets the length limit, title, starting text and "n/max"
 * counter for that mode. onClick checks the typed text and sends the trimmed text to the server
 * with userId, token and groupId, handing a callback the same trimmed text. fromType and
 * maxLength, both set in onCreate, decide which branch onClick takes and which limits it enforces.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;

/**
 * @ClassName: ModifyGroupName.java
 * @Description: 修改群名、群介绍和群公告
 */
public class ModifyGroupName extends ActivitySupport implements View.OnClickListener, GroupEventListener {
	private TextView backButton;
	private EditText contentEdit;
	private TextView saveButton;
	private String groupName;
	TextView countText;
	/**
	 * Set per mode in onCreate: 10 for a name, 200 for a description or notice. The same value
	 * feeds the LengthFilter, the counter and the save checks, and it stays 0 when "from" matches
	 * no mode.
	 */
	int maxLength;
	private String fromType;
	private String groupDes;
	private ImageView bannerImage;
	private String newNotice;
	private String userId;
	private String token;
	private TextView titleText;

	private Session userSession;

	int groupId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_group_name);
		Intent intent = getIntent();
		saveButton = (TextView) findViewById(R.id.modify_group_name_save);
		contentEdit = (EditText) findViewById(R.id.modify_group_name_edit_text);
		countText = (TextView) findViewById(R.id.modify_group_name_count);
		titleText = (TextView) findViewById(R.id.modify_group_name_title);
		backButton = (TextView) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		bannerImage = (ImageView) findViewById(R.id.fation_introduce_banner);
		userSession = Session.getInstance();
		userId = userSession.getCurrentUserId(this);
		token = userSession.getToken(this);
		fromType = intent.getStringExtra("from");
		// Falls back to 0 when the extra is missing, and is sent to the server as a decimal
		// string.
		groupId = intent.getIntExtra("groupId", 0);
		if (fromType != null) {
			if (fromType.equals("modifyGroupName")) {
				// 修改群名时UI设置
				groupName = intent.getStringExtra("groupName");
				contentEdit.setText(groupName);
				maxLength = 10;
				contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				titleText.setText(getResources().getString(R.string.modify_group_name));
				// The counter uses the trimmed length, so an initial name of "  abc " shows "3/10"
				// even though the field holds six characters.
				countText.setText(new StringBuilder(String.valueOf(groupName.trim().length())).append("/")
						.append(maxLength).toString());
			} else if (fromType.equals("fationIntroduce")) {
				bannerImage.setVisibility(View.VISIBLE);
				groupDes = intent.getStringExtra("groupDes");
				maxLength = 200;
				contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				titleText.setText(getResources().getString(R.string.fation_introduce_title));
				contentEdit.setText(groupDes);
				countText.setText(new StringBuilder(String.valueOf(groupDes.trim().length())).append("/")
						.append(maxLength).toString());
				// 广告条图片的处理
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.group_fation_introduce_banner);
				int imageHeight = bmp.getHeight();
				int imageWidth = bmp.getWidth();
				DisplayMetrics metrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metrics);
				int screenWidth = metrics.widthPixels;
				// Scales the banner to the full screen width and keeps its aspect ratio. The
				// multiply comes before the integer divide so precision is not lost: a 600x200
				// image on a 1080-pixel-wide screen gives 1080*200/600 = 360 pixels high.
				Bitmap newBitmap = Bitmap.createScaledBitmap(bmp, screenWidth, screenWidth * imageHeight / imageWidth,
						false);
				// createScaledBitmap may return the source itself when the size is unchanged
				if (newBitmap != bmp) {
					bmp.recycle();
				}
				bannerImage.setImageBitmap(newBitmap);
				contentEdit.setHint(R.string.toast_fationintroduce);
			} else if (fromType.equals("newNotice")) {
				// 修改群公告时
				maxLength = 200;
				contentEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
				titleText.setText(getResources().getString(R.string.set_notice_title));
				newNotice = intent.getStringExtra("newNotice");
				contentEdit.setText(newNotice);
				countText.setText(new StringBuilder(String.valueOf(newNotice.trim().length())).append("/")
						.append(maxLength).toString());
			}
		}
		// Added only after the mode's setText call, so filling in the starting text does not reach
		// the watcher.
		contentEdit.addTextChangedListener(new CharCountTextWatcher(this));
		saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String trimString = null;
		String content = null;
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		// Each mode checks the untrimmed length first and only then trims the text for sending.
		case R.id.modify_group_name_save:
			if (fromType.equals("modifyGroupName")) {
				content = contentEdit.getText().toString();
				if (content != null) {
					int length = content.length();
					// An empty name shows a toast and closes the screen without sending any
					// request.
					if (length == 0) {
						AppUtils.showToast(this, "昵称不能为空");
						finish();
						break;
					} else if (length > maxLength) {
						AppUtils.showToast(this, "最大长度为" + maxLength);
						break;
					}
					trimString = content.trim();
				} else {
					break;
				}
				Bundle params = new Bundle();
				params.putString("request", "modifyGroupName");
				params.putString("userId", userId);
				params.putString("token", token);
				params.putString("groupId", new StringBuilder(String.valueOf(groupId)).toString());
				params.putString("newName", new StringBuilder(String.valueOf(trimString)).toString());
				// The callback gets the trimmed name, the same value that was sent as "newName".
				RequestHelper.request("https://www.chatserver.example/flashchat/1.3/modifyGroupName", params, false, new ModifyGroupNameCallback(this,
						trimString));
			} else if (fromType.equals("fationIntroduce")) {
				content = contentEdit.getText().toString();
				if (content != null) {
					int length = content.length();
					// As with the name, an empty description shows a toast and closes the screen
					// without a request.
					if (length == 0) {
						AppUtils.showToast(this, "介绍不能为空");
						finish();
						break;
					} else if (length > maxLength) {
						AppUtils.showToast(this, "最大长度为" + maxLength);
						break;
					} else if (length > 0 && length < 15) {
						AppUtils.showToast(this, getString(R.string.toast_fationintroduce));
						break;
					}
					trimString = content.trim();
				} else {
					break;
				}
				Bundle params = new Bundle();
				params.putString("request", "modifyGroupDes");
				params.putString("userId", userId);
				params.putString("token", token);
				params.putString("groupId", new StringBuilder(String.valueOf(groupId)).toString());
				params.putString("newDes", new StringBuilder(String.valueOf(trimString)).toString());
				RequestHelper.request("https://www.chatserver.example/flashchat/1.3/modifyGroupDes", params, false, new ModifyDescriptionCallback(this,
						trimString));
			} else if (fromType.equals("newNotice")) {
				content = contentEdit.getText().toString();
				if (content != null) {
					int length = content.length();
					// Unlike the other modes, an empty notice closes the screen silently: no toast
					// and no request.
					if (length == 0) {
						finish();
						break;
					} else if (length > maxLength) {
						AppUtils.showToast(this, "最大长度为" + maxLength);
						break;
					}
					trimString = content.trim();
				} else {
					break;
				}
				Bundle params = new Bundle();
				params.putString("request", "modifyGroupNotice");
				params.putString("userId", userId);
				params.putString("token", token);
				params.putString("groupId", new StringBuilder(String.valueOf(groupId)).toString());
				params.putString("newNotice", new StringBuilder(String.valueOf(trimString)).toString());
				// Sent under the "newNotice" key, and the trimmed text is passed on to
				// ModifyNoticeCallback.
				RequestHelper.request("https://www.chatserver.example/flashchat/1.3/modifyGroupNotice", params, false, new ModifyNoticeCallback(this,
						trimString));
			}
			// Leaves the save case; any mode without its own early break ends up here after
			// sending its request.
			break;
		}
	}
}
