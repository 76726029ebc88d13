/*
 * An activity that takes an access token and openid from its launching intent and lets the user
 * either attach that external identity to an existing account or register a new account with it.
 * The radio group switches which panels are visible for each choice, and each button starts a
 * request built as a Bundle whose password is encoded with PasswordEncoder. handleLoginResponse
 * and handleRegisterResponse take a parsed response, store the token, expiry and user details in
 * Session, LoginConfig and shared preferences, turn on auto-login, open MainActivity and close
 * this screen. Both handlers use userModel, which onResume loads.
 */
package com.ralrilia.chat;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.PasswordEncoder;

import org.json.JSONObject;

public class TencentLoginActivity extends ActivitySupport implements RadioGroup.OnCheckedChangeListener, GroupEventListener {
	String pendingLogin, pendingRegister;
	private LoginConfig userModel;
	EditText accountEdit, codeEdit, passwordEdit, inviteEdit;
	protected SharedPreferences loginPrefs;
	CheckBox agreeCheckBox;
	private Button loginButton, registerButton;
	private RadioGroup mainRadioGroup;
	private Session session;
	private RadioButton loginFirstType;
	private RadioButton loginSecondType;
	private LinearLayout loginSecondTop;
	private LinearLayout loginSecondBottom;
	/**
	 * Set by onCheckedChanged: false while the first login type is selected and true while the
	 * second is.
	 */
	private Boolean isZhuce = false;
	private LinearLayout loginbuttoncontaint;
	private TextView loginzhuce;
	String token;
	ProgressDialog progressDialog;
	String accessToken, openId, avatarUrl, nickName, sex;
	String nickNameHint;
	/**
	 * Attached to the "present" text view in onCreate through AppUtils.setLinkSpan.
	 */
	private ClickableSpan licenseAccess = new LicenseClickableSpan(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_qq_login);

		mainRadioGroup = (RadioGroup) findViewById(R.id.login_type_group);
		loginFirstType = (RadioButton) findViewById(R.id.login_type_first);
		loginSecondType = (RadioButton) findViewById(R.id.login_type_second);
		loginSecondTop = (LinearLayout) findViewById(R.id.login_botton_top);
		loginSecondBottom = (LinearLayout) findViewById(R.id.loginfirstcontainer);
		loginbuttoncontaint = (LinearLayout) findViewById(R.id.loginbuttoncontaint);

		passwordEdit = (EditText) findViewById(R.id.password);
		accountEdit = (EditText) findViewById(R.id.account);
		codeEdit = (EditText) findViewById(R.id.inviteCode);

		loginButton = (Button) findViewById(R.id.loginbutton);
		registerButton = (Button) findViewById(R.id.register_btn);
		inviteEdit = (EditText) findViewById(R.id.login_register_invitationcode);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("");
		progressDialog.setMessage("");

		mainRadioGroup.setOnCheckedChangeListener(this);

		Intent intent = getIntent();
		accessToken = intent.getStringExtra("access_token");
		// The launching intent must carry an "openid" extra: getStringExtra returns null when it
		// is absent, and trim() would then throw before the rest of onCreate runs.
		openId = intent.getStringExtra("openid").trim();
		avatarUrl = intent.getStringExtra("");
		nickName = intent.getStringExtra("mynickName");
		sex = intent.getStringExtra("mysex");
		
		// These preferences are passed to LoginConfig.getInstance on every resume.
		loginPrefs = getSharedPreferences("eim_login_set", MODE_PRIVATE);
		TextView presentText = (TextView) findViewById(R.id.present);
		AppUtils.setLinkSpan(presentText, "", "".length(), licenseAccess);
		
		agreeCheckBox = (CheckBox) findViewById(R.id.agreecheckbox);
		
		
		loginzhuce = (TextView) findViewById(R.id.chat_name);
		loginzhuce.setOnClickListener(new CloseActivityListener(this));
		
		session = Session.getInstance();
		
		token = session.getToken(this);
		
		
		
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		registerButton.setOnClickListener(new RegisterClickListener2(this));
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The model is reloaded on each resume rather than once in onCreate, so the handlers
		// always write into the current stored config. Both handlers dereference it, so it must be
		// set before any response is handled.
		this.userModel = LoginConfig.getInstance(this, loginPrefs);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// A result code of 111 from any returning activity ticks the agreement box; every other
		// result is ignored.
		if (arg1 == 111) {
			this.agreeCheckBox.setChecked(true);
		}
		
	}
	
	//登录方式改变
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The two cases mirror each other: the selected button gets the login_text colour and the
		// other gets login_huise. The first type shows only the button container, and the second
		// shows the top and bottom containers instead.
		switch (checkedId) {
			case R.id.login_type_first:
				loginFirstType.setTextColor(getResources().getColor(R.color.login_text));
				loginSecondType.setTextColor(getResources().getColor(R.color.login_huise));
				loginSecondTop.setVisibility(View.GONE);
				isZhuce = false;
				loginSecondBottom.setVisibility(View.GONE);
				loginbuttoncontaint.setVisibility(View.VISIBLE);
				break;
			case R.id.login_type_second:
				loginFirstType.setTextColor(getResources().getColor(R.color.login_huise));
				loginSecondType.setTextColor(getResources().getColor(R.color.login_text));
				loginSecondTop.setVisibility(View.VISIBLE);
				isZhuce = true;
				loginbuttoncontaint.setVisibility(View.GONE);
				loginSecondBottom.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	// 将QQ绑定到已有账号
	void bindQqAccount(String userId, String password) {
		// The dialog is shown here, but neither handler below dismisses it.
		if (progressDialog != null) {
			progressDialog.show();
		}
		Bundle params = new Bundle();
		params.putString("request", "userAddQq");
		params.putString("userId", userId);
		// The password bytes use the platform default charset before encoding. The plain password
		// goes separately to the callback object.
		params.putString("password", PasswordEncoder.encode(password.getBytes()));
		params.putString("access_token", accessToken);
		params.putString("openId", openId);
		RequestHelper.request("", params, Boolean.valueOf(false), new TencentLoginCallback(this, password));
	}
	public final void handleLoginResponse(JSONObject json, String password) {
		try {
			// Reads userId, nickName, tokenExpires and token. If a key is missing, or tokenExpires
			// is not an integer string, an exception is thrown and caught at the end, so the user
			// stays on this screen. Session is filled first because later lines read the values
			// back through getCurrentUserId and getNickName.
			session.userId = json.getString("userId");
			session.setNickName(json.getString("nickName"));
			Session.saveTokenExpire(this, Integer.parseInt(json.getString("tokenExpires")));
			Session.saveToken(this, json.getString("token"));
			session.setAvatarUrl(password);
			userModel.setPassword(session.getAvatarUrl());
			userModel.setImPassword(session.getAvatarUrl());
			// The account and invite-code fields are trimmed and saved together with the save and
			// auto-login flags. commit() writes synchronously, so the values are stored before
			// MainActivity starts.
			String accountContent = accountEdit.getText().toString();
			String password2 = codeEdit.getText().toString();
			SharedPreferences preferences = getSharedPreferences("HONESTY_USERINFO", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("", accountContent.trim());
			editor.putString("", password2.trim());
			editor.putBoolean("HONESTYUserInfoSave", true);
			editor.putBoolean("HONESTY_AUTOLOGIN", true);
			editor.commit();
			userModel.setUserId(session.getCurrentUserId(this));
			userModel.setNickname(session.getNickName());
			// The flag is set on the model before saveLoginConfig, so the saved config already has
			// auto-login on.
			userModel.enableAutoLogin();// 自动登录
			saveLoginConfig(userModel);// 保存
			Session.setAutoLoginEnabled(this, true);
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("", json.getString(""));
			context.startActivity(intent);
			if (session != null) {
				// The token and expiry are stored a second time through saveSession. getInt
				// accepts a numeric string here, just as the earlier Integer.parseInt does.
				session.saveSession(this, json.getString("token"), json.getInt("tokenExpires"));
			}
			// Finishing removes this screen, so pressing Back in MainActivity does not return to
			// it.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 用QQ注册新账号
	void registerQqAccount(String password, String inviteCode) {
		if (progressDialog != null) {
			progressDialog.show();
		}
		Bundle params = new Bundle();
		params.putString("request", "userQqReg");
		params.putString("password", PasswordEncoder.encode(password.getBytes()));
		params.putString("access_token", accessToken);
		params.putString("openId", openId);
		// The invite code is sent only when it is non-null and non-empty.
		if (inviteCode != null && !"".equals(inviteCode)) {
			params.putString("inviteCode", inviteCode);
		}
		// A null nickname stops the registration: the user sees a toast and no request is sent.
		if (nickName == null) {
			AppUtils.showToast(this, "");
		} else {
			params.putString("nickName", nickName);
			// sex must be non-null at this point, because equals is called on it. It is replaced
			// by "1" or "0" before it is sent.
			if (sex.equals("")) {
				sex = "1";
			} else {
				sex = "0";
			}
			if (sex != null) {
				params.putString("", sex);
			}
			// The image URL parameter is added only when the intent supplied one.
			if (avatarUrl != null) {
				params.putString("imgUrl", avatarUrl);
			}
			RequestHelper.request("", params, Boolean.valueOf(false), new TencentRegisterCallback(this, password));
		}
	}
	public final void handleRegisterResponse(JSONObject json, String password) {
		try {
			session.userId = json.getString("userId");
			session.setNickName(json.getString("nickName"));
			Session.saveTokenExpire(this, Integer.parseInt(json.getString("tokenExpires")));
			Session.saveToken(this, json.getString("token"));
			session.setAvatarUrl(password);
			userModel.setPassword(session.getAvatarUrl());
			userModel.setImPassword(session.getAvatarUrl());
			
			// Unlike the login handler, the stored account is the server-assigned userId and the
			// stored password comes from passwordEdit. The session, model and navigation steps are
			// the same.
			String accountContent = json.getString("userId");
			String password2 = passwordEdit.getText().toString();
			SharedPreferences preferences = getSharedPreferences("HONESTY_USERINFO", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("", accountContent.trim());
			editor.putString("", password2.trim());
			editor.putBoolean("HONESTYUserInfoSave", true);
			editor.putBoolean("HONESTY_AUTOLOGIN", true);
			editor.commit();
			userModel.setUserId(session.getCurrentUserId(this));
			userModel.setNickname(session.getNickName());
			userModel.enableAutoLogin();// 自动登录
			saveLoginConfig(userModel);// 保存
			Session.setAutoLoginEnabled(this, true);
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("", json.getString(""));
			context.startActivity(intent);
			if (session != null) {
				session.saveSession(this, json.getString("token"), json.getInt("tokenExpires"));
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
