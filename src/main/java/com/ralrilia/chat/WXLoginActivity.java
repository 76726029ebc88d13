/*
 * Lets a user who arrives with WeChat credentials either link them to an existing account or
 * register a new account. onCreate reads the access token, open id, avatar URL, nickname and sex
 * from the launching intent and attaches listener classes that hold this activity to the buttons.
 * bindWxAccount and registerWxAccount post form parameters to the server, and their response
 * handlers call back into handleLoginResponse or handleWxRegisterResponse. Both of those fill the
 * Session singleton and the LoginConfig loaded in onResume, save credentials and auto-login flags,
 * start MainActivity and finish this screen.
 */
package com.ralrilia.chat;

import android.app.ProgressDialog;
import android.content.Context;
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

public class WXLoginActivity extends ActivitySupport implements RadioGroup.OnCheckedChangeListener, StoragePaths {
	/**
	 * True while the WeChat tab is selected and false for the phone tab; onCheckedChanged is the
	 * only place that assigns it.
	 */
	private Boolean isWxLogin = false;
	private TextView backView;
	ProgressDialog progressDialog;
	EditText passwordInput;
	EditText usernameInput;
	EditText registerPasswordInput;
	EditText inviteCodeInput;
	String deviceId;
	protected SharedPreferences loginPrefs;
	private Session userManager;
	private LoginConfig userModel;
	private LinearLayout wxBindLayout;
	private LinearLayout normalLoginLayout;
	private LinearLayout wxRegisterLayout;
	private Button loginButton;
	private Button registerButton;
	String savedPassword;
	String wxUserName;
	String wxPassword;
	String accessToken;
	String openId;
	String imgUrl;
	String nickName;
	String sex;
	CheckBox agreementCheckBox;
	/**
	 * Built when the field is initialised, so it exists before onCreate attaches it to the
	 * agreement text.
	 */
	private ClickableSpan agreementSpan = new WXLoginLicenseClickableSpan(this);
	private RadioGroup loginTypeGroup;
	private RadioButton phoneRadio;
	private RadioButton wxRadio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_login_wx);

		loginTypeGroup = (RadioGroup) findViewById(R.id.loginTypeGroup);
		phoneRadio = (RadioButton) findViewById(R.id.phoneRadio);
		wxRadio = (RadioButton) findViewById(R.id.wxRadio);
		wxBindLayout = (LinearLayout) findViewById(R.id.wx_bindlayout);
		wxRegisterLayout = (LinearLayout) findViewById(R.id.wx_register_layout);
		normalLoginLayout = (LinearLayout) findViewById(R.id.normal_login_layout);
		passwordInput = (EditText) findViewById(R.id.password_input_ET);
		usernameInput = (EditText) findViewById(R.id.userName_input_ET_reg);
		registerPasswordInput = (EditText) findViewById(R.id.password_input_ET_reg);
		loginButton = (Button) findViewById(R.id.login_button);
		registerButton = (Button) findViewById(R.id.register_button);
		inviteCodeInput = (EditText) findViewById(R.id.invite_code_input);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("提交之中...");
		loginTypeGroup.setOnCheckedChangeListener(this);

		Intent intent = getIntent();
		accessToken = intent.getStringExtra("access_token");
		// The "openid" extra must be present, because trim() is called on it directly and a
		// missing extra throws before the layout is wired up.
		openId = intent.getStringExtra("openid").trim();
		imgUrl = intent.getStringExtra("myimgUrl");
		nickName = intent.getStringExtra("mynickName");
		sex = intent.getStringExtra("mysex");

		loginPrefs = getSharedPreferences("eim_login_set", MODE_PRIVATE);
		// The span end is the length of the link text, so the clickable span covers the whole
		// label.
		int end = "注册协议".length();
		TextView agreementLink = (TextView) findViewById(R.id.register_agreement_link);
		AppUtils.setLinkSpan(agreementLink, "注册协议", end, agreementSpan);
		agreementCheckBox = (CheckBox) findViewById(R.id.register_agreement_check);

		backView = (TextView) findViewById(R.id.leftButton);
		backView.setOnClickListener(new WXLoginCloseClickListener(this, (byte) 0));

		userManager = Session.getInstance();
		// deviceId holds whatever Session.getToken returns when the screen is created.
		deviceId = userManager.getToken(this);
		loginButton.setOnClickListener(new WXLoginPasswordSubmitListener(this));
		registerButton.setOnClickListener(new RegisterClickListener3(this));

	}

	// 微信账号绑定已有账号
	void bindWxAccount(String userId, String password) {
		// Only the bind request shows the progress dialog; registration posts without it.
		if (progressDialog != null) {
			progressDialog.show();
		}
		Bundle params = new Bundle();
		params.putString("request", "userAddWinxin");
		params.putString("userId", userId);
		// The server receives the encoded bytes of the password in the default charset, while the
		// plain password goes to LoginResponseHandler.
		params.putString("password", PasswordEncoder.encode(password.getBytes()));
		params.putString("access_token", accessToken);
		params.putString("openId", openId);
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/userAddWinxin", params, false, new LoginResponseHandler(this, password));
	}

	/**
	 * 处理登录反应
	 */
	public final void handleLoginResponse(JSONObject jsonResponse, String responseString) {
		// Any failure, such as a missing JSON key or a non-numeric tokenExpires, is printed and
		// swallowed. The screen then stays open with no message, and the Session and preference
		// writes made before the failure stay in place.
		try {
			// 缓存当前用户id和昵称
			userManager.userId = jsonResponse.getString("userId");
			userManager.setNickName(jsonResponse.getString("nickName"));
			// 保存登陆令牌过期时间
			userManager.saveTokenExpire(this, Integer.parseInt(jsonResponse.getString("tokenExpires")));
			userManager.saveToken(this, jsonResponse.getString("token"));// 保存用户token
			userManager.setAvatarUrl(responseString);
			userModel.setPassword(userManager.getAvatarUrl());
			userModel.setImPassword(userManager.getAvatarUrl());
			// 保存用户账号密码
			EditText usernameET = usernameInput;
			EditText passwordET = registerPasswordInput;
			SharedPreferences settings = getSharedPreferences("HONESTY_USERINFO", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor_userpwd = settings.edit();
			editor_userpwd.putString("HONESTYUserName", usernameET.getText().toString().trim());
			editor_userpwd.putString("HONESTYUserPwd", passwordET.getText().toString().trim());
			editor_userpwd.putBoolean("HONESTYUserInfoSave", true);
			editor_userpwd.putBoolean("HONESTY_AUTOLOGIN", true);
			// commit() writes synchronously, so the auto-login flags are on disk before
			// MainActivity starts.
			editor_userpwd.commit();
			userModel.setUserId(userManager.getCurrentUserId(this));
			userModel.setNickname(userManager.getNickName());
			userModel.enableAutoLogin();
			saveLoginConfig(userModel);
			userManager.setAutoLoginEnabled(this, true);

			Intent intent = new Intent(context, MainActivity.class);
			userManager.saveSex(this, jsonResponse.getString("sex"));

			context.startActivity(intent);
			if (userManager != null) {
				userManager.saveSession(this, jsonResponse.getString("token"), jsonResponse.getInt("tokenExpires"));
			}

			// Finishing removes this screen, so Back from MainActivity does not return to it.
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 微信注册新账号
	void registerWxAccount(String password, String inviteCode) {
		Bundle params = new Bundle();
		params.putString("request", "userWxReg");
		params.putString("password", PasswordEncoder.encode(password.getBytes()));
		params.putString("access_token", accessToken);
		params.putString("openId", openId);
		// The invite code is sent only when it is non-null and non-empty; otherwise the parameter
		// is left out entirely.
		if (inviteCode != null && !"".equals(inviteCode)) {
			params.putString("inviteCode", inviteCode);
		}
		// These profile values come straight from the intent extras and may be null if the
		// launcher did not supply them.
		params.putString("nickName", nickName);
		params.putString("sex", sex);
		params.putString("imgUrl", imgUrl);
		RequestHelper.request("http://www.chatserver.example/flashchat/1.3/userWxReg", params, false, new RegisterResponseHandler2(this, password));
	}

	public final void handleWxRegisterResponse(JSONObject jsonResponse, String responseString) {
		try {
			// 缓存当前用户id和昵称
			userManager.userId = jsonResponse.getString("userId");
			userManager.setNickName(jsonResponse.getString("nickName"));
			// 保存登陆令牌过期时间
			userManager.saveTokenExpire(this, Integer.parseInt(jsonResponse.getString("tokenExpires")));

			userManager.saveToken(this, jsonResponse.getString("token"));// 保存用户token
			userManager.setAvatarUrl(responseString);
			userManager.setLoginName(jsonResponse.getString("headImg"));
			// The head image URL is stored under the current user id plus "defaultHeadImg", for
			// example "1001defaultHeadImg". WomeanFactionListActivity reads this key to decide
			// whether the user may create a group.
			SharedPreferences settings = getSharedPreferences("isDefaultHeadimg", 0);
			SharedPreferences.Editor editor = settings.edit();
			String defaultHeadImg = jsonResponse.getString("headImg");
			editor.putString(userManager.getCurrentUserId(context) + "defaultHeadImg", defaultHeadImg).commit();

			userModel.setPassword(userManager.getAvatarUrl());
			userModel.setImPassword(userManager.getAvatarUrl());
			// 保存用户账号密码
			String newUser = jsonResponse.getString("userId");
			EditText newUserPwd = passwordInput;
			SharedPreferences sp = getSharedPreferences("HONESTY_USERINFO", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("HONESTYUserName", newUser.trim());
			ed.putString("HONESTYUserPwd", newUserPwd.getText().toString().trim());
			ed.putBoolean("HONESTYUserInfoSave", true);
			ed.putBoolean("HONESTY_AUTOLOGIN", true);
			ed.commit();
			userModel.setUserId(userManager.getCurrentUserId(this));
			userModel.setNickname(userManager.getNickName());
			userModel.enableAutoLogin();
			saveLoginConfig(userModel);

			userManager.setAutoLoginEnabled(this, true);
			Intent intent = new Intent(context, MainActivity.class);
			userManager.saveSex(this, jsonResponse.getString("sex"));
			context.startActivity(intent);

			if (userManager != null) {
				userManager.saveSession(this, jsonResponse.getString("token"), jsonResponse.getInt("tokenExpires"));
			}

			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// userModel is reloaded on every resume, and both response handlers depend on it being
		// non-null.
		userModel = LoginConfig.getInstance(this, loginPrefs);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 111 ticks the agreement box; requestCode is not checked, and other
		// results leave the box as it was.
		if (resultCode == 111) {
			agreementCheckBox.setChecked(true);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int id) {
		// The phone tab shows the normal login layout and hides both WeChat layouts, and the
		// WeChat tab does the reverse. Any other id changes nothing.
		switch (id) {
		case R.id.phoneRadio:
			phoneRadio.setTextColor(getResources().getColor(R.color.prefer1));
			wxRadio.setTextColor(getResources().getColor(R.color.primary_text_focused_light2));

			wxBindLayout.setVisibility(View.GONE);
			isWxLogin = false;
			wxRegisterLayout.setVisibility(View.GONE);
			normalLoginLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.wxRadio:
			phoneRadio.setTextColor(getResources().getColor(R.color.primary_text_focused_light2));
			wxRadio.setTextColor(getResources().getColor(R.color.prefer1));
			wxBindLayout.setVisibility(View.VISIBLE);
			isWxLogin = true;
			normalLoginLayout.setVisibility(View.GONE);
			wxRegisterLayout.setVisibility(View.VISIBLE);
			break;
		}

	}

}
