/*
 * Login screen that signs a user in with an account and password, or through a QQ, WeChat or Weibo
 * authorization, by posting the credentials to the chat server through RequestHelper. Each request
 * gets its own callback object built with this activity. The public handle*Login methods take the
 * server's JSON user record and write it into the shared Session singleton, several
 * SharedPreferences files and the LoginConfig. They then open MainActivity and finish this screen.
 * onResume reads saved credentials back and, when auto-login is on, submits them again with no
 * user input.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.util.PasswordEncoder;

import org.json.JSONObject;

public class LoginActivity extends ActivitySupport implements OnClickListener,
		GroupEventListener {
	private Button loginButton;
	private TextView registerLink;
	private RelativeLayout qqLayout, wechatLayout, weiboLayout;
	private String password;
	/**
	 * Assigned in onCreate and never cleared in this class, so it points at the most recently
	 * created instance, even after that instance has finished.
	 */
	public static LoginActivity current;
	/**
	 * Loaded in onCreate, replaced in onResume when auto-login is enabled, then filled by the
	 * handle*Login methods and persisted with saveLoginConfig.
	 */
	private LoginConfig accountInfo;
	protected SharedPreferences loginPrefs;
	private EditText accountEdit;
	EditText passwordEdit;
	ProgressDialog progressDialog;
	Session userSession;
	String cachedUserId = null;
	String cachedPassword = null;
	private String userName;
	/**
	 * Kept as fields because the Weibo platform is still needed after the server replies:
	 * handleSinaLogin dereferences weiboPlatform, so the Weibo click must have set it first.
	 */
	Platform qqPlatform, weiboPlatform;
	String lastToken, lastNickName;

	Handler handler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// loginPrefs and userSession are assigned here because onResume, which Android calls after
		// onCreate, reads both.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eim_login);
		current = this;
		MyApplication.getInstance().addActivity(current);
		loginPrefs = getSharedPreferences("eim_login_set", Context.MODE_PRIVATE);
		userSession = Session.getInstance();

		progressDialog = getProgressDialog();
		accountEdit = (EditText) findViewById(R.id.eim_login_user_edit);
		passwordEdit = (EditText) findViewById(R.id.eim_login_password_edit);
		registerLink = (TextView) findViewById(R.id.eim_register_tv);
		// setFlags replaces the whole flag set of the Paint with just the underline flag, rather
		// than adding to it.
		registerLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registerLink.setOnClickListener(this);
		loginButton = (Button) findViewById(R.id.eim_login_btn);
		loginButton.setOnClickListener(this);
		qqLayout = (RelativeLayout) findViewById(R.id.eim_login_qq);
		qqLayout.setOnClickListener(this);
		wechatLayout = (RelativeLayout) findViewById(R.id.eim_login_wechat);
		wechatLayout.setOnClickListener(this);
		weiboLayout = (RelativeLayout) findViewById(R.id.eim_login_weibo);
		weiboLayout.setOnClickListener(this);
		accountInfo = getLoginConfig();
		accountEdit
				.addTextChangedListener(new LoginPhoneClearWatcher(LoginActivity.this));
		passwordEdit
				.addTextChangedListener(new LoginEmptyWatcher(LoginActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.eim_login_btn:

			// The keyboard is hidden before validation, so a failed check's toast is not covered
			// by it.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			userName = accountEdit.getText().toString().trim();
			// A blank account stops here with a toast, so no dialog is shown and no request is
			// sent; the password check below works the same way.
			if (AppUtils.isEmpty(userName)) {
				Toast.makeText(this, R.string.eim_promt_user_id,
						Toast.LENGTH_LONG).show();
				break;
			}
			password = passwordEdit.getText().toString().trim();
			if (AppUtils.isEmpty(password)) {
				Toast.makeText(this, R.string.eim_promt_password,
						Toast.LENGTH_LONG).show();
				break;
			}
			// Only the encoded form is sent. onResume treats a stored password of length 32 as
			// already encoded and does not encode it again.
			String encodedPassword = PasswordEncoder.encode(password.getBytes());
			progressDialog.setMessage("正在登录...");
			progressDialog.show();
			login(userName, encodedPassword);
			break;
		case R.id.eim_register_tv:
			RegisterActivity.launch(this);
			break;
		case R.id.eim_login_wechat:

			// Removing the stored account and the SSO cookie first makes isValid return false in
			// the usual case, so every tap goes through authorization again.
			ShareSDK.initSDK(context);
			Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
			weChat.SSOSetting(false);
			weChat.removeAccount(true); // 删除对应的授权相关信息

			ShareSDK.removeCookieOnAuthorize(true); // 删除SSO授权时用于保持session的cookie

			if (weChat == null || !weChat.isValid()) {
				// The listener has to be set before showUser, because showUser requests the
				// authorized user's profile and reports the outcome only to that listener.
				weChat.setPlatformActionListener(new WechatLoginListener(this,
						weChat));
				weChat.showUser(null);
			}

			break;
		case R.id.eim_login_qq:

			// Same sequence as WeChat, except the platform is kept in a field and gets a different
			// listener type.
			ShareSDK.initSDK(this);
			qqPlatform = ShareSDK.getPlatform(context, QQ.NAME);
			qqPlatform.SSOSetting(false);

			qqPlatform.removeAccount(true); // 删除对应的授权相关信息

			ShareSDK.removeCookieOnAuthorize(true); // 删除SSO授权时用于保持session的cookie

			if (qqPlatform == null || !qqPlatform.isValid()) {
				qqPlatform.setPlatformActionListener(new ShareInfoLoginListener(
						this));
				qqPlatform.showUser(null);

			}

			break;
		case R.id.eim_login_weibo:

			// Unlike QQ and WeChat, no account is removed here. If an earlier Weibo authorization
			// is still valid, showUser is skipped and nothing happens; handleSinaLogin removes the
			// account after a login instead.
			ShareSDK.initSDK(this);
			weiboPlatform = ShareSDK.getPlatform(context, SinaWeibo.NAME);
			weiboPlatform.SSOSetting(false);

			if (weiboPlatform == null || !weiboPlatform.isValid()) {
				weiboPlatform
						.setPlatformActionListener(new QqLoginListener(this));
				weiboPlatform.showUser(null);
			}

			break;
		}
	}

	// 微信授权成功后向服务器登录
	void requestWechatLogin(String openId, String accessToken, String sex,
			String imgUrl, String nickName) {
		// The three platform requests send the same five fields, except that Weibo sends weiboUid
		// in place of openId; each one uses a different callback class.
		Bundle params = new Bundle();
		params.putString("openId", openId);
		params.putString("access_token", accessToken);
		params.putString("sex", sex);
		params.putString("imgUrl", imgUrl);
		params.putString("nickName", nickName);
		RequestHelper.request("http://www.chat-server.example/flashchat/1.3/wxLogin",
				params, false, new LoginDataCallback(this));
	}

	// QQ授权成功后向服务器登录
	void requestQqLogin(String openId, String accessToken, String sex,
			String imgUrl, String nickName) {
		Bundle params = new Bundle();
		params.putString("openId", openId);
		params.putString("access_token", accessToken);
		params.putString("sex", sex);
		params.putString("imgUrl", imgUrl);
		params.putString("nickName", nickName);
		RequestHelper.request("http://www.chat-server.example/flashchat/1.3/qqLogin",
				params, false, new LoginRequestCallback(this));
	}

	// 微博授权成功后向服务器登录
	void requestWeiboLogin(String weiboUid, String accessToken, String sex,
			String imgUrl, String nickName) {
		Bundle params = new Bundle();
		params.putString("weiboUid", weiboUid);
		params.putString("access_token", accessToken);
		params.putString("sex", sex);
		params.putString("imgUrl", imgUrl);
		params.putString("nickName", nickName);
		// Only the Weibo callback is also given the access token.
		RequestHelper.request("http://www.chat-server.example/flashchat/1.3/weiboLogin",
				params, false, new LoginSessionCallback(this, accessToken));
	}

	/**
	 * Every read from userData throws if its key is missing. The catch below only prints the
	 * trace, so the fields and preferences written before the failure stay written, and the screen
	 * stays open with the dialog still showing.
	 */
	public final void handleSinaLogin(JSONObject userData) {
		try {
			String userId = userData.getString("userId");
			String password = userData.getString("passwd");
			userSession.userId = userId;
			userSession.setNickName(userData.getString("nickName"));
			// tokenExpires is read as a string and parsed here, then read with getInt below;
			// JSONObject coerces a numeric string, so "3600" gives 3600 both times.
			userSession.saveTokenExpire(this,
					Integer.parseInt(userData.getString("tokenExpires")));
			userSession.saveToken(this, userData.getString("token"));
			userSession.setPassword(password);
			userSession.setAvatarUrl(userData.getString("headImg"));

			String defaultHeadimgUrl = userData.getString("headImg");
			SharedPreferences SNPrefs = getSharedPreferences("isDefaultHeadimg"
					, Context.MODE_PRIVATE);
			Editor editor3 = SNPrefs.edit();
			// The key is built after userSession.userId was assigned, e.g. user "1001" gives
			// "1001defaultHeadImg".
			String key = userSession.getCurrentUserId(this) + "defaultHeadImg";
			
			editor3.putString(key, defaultHeadimgUrl);
			editor3.commit();
			accountInfo.setPassword(userSession.getPassword());
			accountInfo.setImPassword(userSession.getPassword());
			// saveLoginInfo reads the session's password, so it must run after setPassword above.
			saveLoginInfo();
			accountInfo.setUserId(userSession.getCurrentUserId(LoginActivity.this));
			accountInfo.setNickname(userSession.getNickName());
			accountInfo.enableAutoLogin();

			saveLoginConfig(accountInfo);
			userSession.setAutoLoginEnabled(LoginActivity.this, true);

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			String sex = userData.getString("sex");
			userSession.saveSex(LoginActivity.this, sex);
			startActivity(intent);

			if (userSession != null) {
				userSession.saveSession(LoginActivity.this,
						userData.getString("token"),
						userData.getInt("tokenExpires"));
			}
			// A "new" value of 1 follows a fixed account and attaches a listener for that action.
			// Any other value, or no "new" key at all, removes the Weibo authorization instead.
			if (userData.has("new")) {
				if (1 == userData.getInt("new")) {
					weiboPlatform.followFriend("示例账号");
					weiboPlatform
							.setPlatformActionListener(new LoginShareAuthListener(
									this));
				} else {
					weiboPlatform.removeAccount();
				}
			} else {
				weiboPlatform.removeAccount();
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/***
	 * 
	 * 第三方登录后续
	 */
	public final void handleThirdPartyLogin(JSONObject userData) {
		try {
			String userId = userData.getString("userId");
			String password = userData.getString("passwd");
			userSession.userId = userId;
			userSession.setNickName(userData.getString("nickName"));
			userSession.saveTokenExpire(this,
					Integer.parseInt(userData.getString("tokenExpires")));
			userSession.saveToken(this, userData.getString("token"));
			userSession.setPassword(password);
			userSession.setAvatarUrl(userData.getString("headImg"));

			String defaultHeadimgUrl = userData.getString("headImg");
			SharedPreferences SNPrefs = getSharedPreferences("isDefaultHeadimg"
					, Context.MODE_PRIVATE);
			Editor editor3 = SNPrefs.edit();
			String key = userSession.getCurrentUserId(this) + "defaultHeadImg";
			
			editor3.putString(key, defaultHeadimgUrl);
			editor3.commit();

			accountInfo.setPassword(userSession.getPassword());
			accountInfo.setImPassword(userSession.getPassword());
			saveLoginInfo();
			accountInfo.setUserId(userSession.getCurrentUserId(LoginActivity.this));
			accountInfo.setNickname(userSession.getNickName());
			accountInfo.enableAutoLogin();

			saveLoginConfig(accountInfo);
			userSession.setAutoLoginEnabled(LoginActivity.this, true);

			if (progressDialog != null) {
				progressDialog.dismiss();
			}

			Intent intent = new Intent(LoginActivity.this, MainActivity.class);
			String sex = userData.getString("sex");
			userSession.saveSex(LoginActivity.this, sex);
			startActivity(intent);

			if (userSession != null) {
				userSession.saveSession(LoginActivity.this,
						userData.getString("token"),
						userData.getInt("tokenExpires"));
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The neutral button runs the given listener and the negative button only dismisses. Any
	 * exception is swallowed and null is returned, so callers must handle a null dialog.
	 */
	public static AlertDialog showAlertDialog(Context context, String title,
			String message, DialogInterface.OnClickListener listener) {
		AlertDialog ad = null;
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.create();
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setNeutralButton("确定", listener);
			builder.setNegativeButton("取消", null);
			ad = builder.show();
		} catch (Exception e) {
		}
		return ad;
	}

	/**
	 * Callers pass a password that is already encoded, from onClick or onResume; the "request"
	 * field names the action alongside the URL.
	 */
	private void login(final String userId, final String password) {
		LoginLoginCallback callback = new LoginLoginCallback(LoginActivity.this);
		Bundle params = new Bundle();
		params.putString("request", "userLogin");
		params.putString("userId", userId);
		params.putString("password", password);
		RequestHelper.request("https://www.chat-server.example/flashchat/1.3/userLogin",
				params, false, callback);
	}

	/**
	 * Unlike the third-party handlers, this one takes no password from the JSON. It stores the
	 * text still in the two input fields, so it depends on those views holding what was submitted.
	 */
	public final void handleUserLogin(JSONObject userData) {
		try {
			userSession.userId = userData.getString("userId");
			userSession.setNickName(userData.getString("nickName"));
			userSession.saveTokenExpire(this,
					Integer.parseInt(userData.getString("tokenExpires")));
			userSession.saveToken(this, userData.getString("token"));

			String defaultHeadimgUrl = userData.getString("headImg");
			userSession.setAvatarUrl(defaultHeadimgUrl);
			SharedPreferences SNPrefs = getSharedPreferences("isDefaultHeadimg"
					, Context.MODE_PRIVATE);
			Editor editor3 = SNPrefs.edit();
			String key = userSession.getCurrentUserId(context) + "defaultHeadImg";
			editor3.putString(key, defaultHeadimgUrl);
			editor3.commit();
			// 保存登录信息
			Editor editor = getSharedPreferences("HONESTY_USERINFO",
					Context.MODE_PRIVATE).edit();
			// These keys are the same ones saveLoginInfo writes, so whichever login ran last
			// decides the saved name and password.
			editor.putString("HONESTYUserName", accountEdit.getText()
					.toString().trim());
			editor.putString("HONESTYUserPwd", passwordEdit.getText()
					.toString().trim());
			editor.putBoolean("HONESTYUserInfoSave", true);// 保存用户基本信息
			editor.putBoolean("HONESTY_AUTOLOGIN", true);// 自动登录
			editor.commit();

			password = passwordEdit.getText().toString().trim();
			accountInfo.setUserId(userSession.getCurrentUserId(LoginActivity.this));
			accountInfo.setNickname(userSession.getNickName());
			// On the auto-login path from onResume, only the account field is filled. An empty
			// password field then leaves the password already held in accountInfo unchanged.
			if (password != null && password.trim().length() > 0) {
				accountInfo.setPassword(password);
				accountInfo.setImPassword(password);
			}
			accountInfo.enableAutoLogin();
			Intent it;
			it = new Intent(context, MainActivity.class);
			String sex = userData.getString("sex");
			userSession.saveSex(LoginActivity.this, sex);
			context.startActivity(it);

			if (userSession != null) {
				userSession.saveSession(LoginActivity.this,
						userData.getString("token"),
						userData.getInt("tokenExpires"));
			}

			saveLoginConfig(accountInfo);
			userSession.setAutoLoginEnabled(LoginActivity.this, true);
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same steps as handleThirdPartyLogin, but the dialog is dismissed only after MainActivity is
	 * started and the session is saved.
	 */
	public final void handlePlatformLogin(JSONObject userData) {
		try {
			userSession.userId = userData.getString("userId");
			userSession.setNickName(userData.getString("nickName"));
			userSession.saveTokenExpire(this,
					Integer.parseInt(userData.getString("tokenExpires")));
			userSession.saveToken(this, userData.getString("token"));
			userSession.setPassword(userData.getString("passwd"));
			userSession.setAvatarUrl(userData.getString("headImg"));

			String defaultHeadimgUrl = userData.getString("headImg");
			SharedPreferences SNPrefs = getSharedPreferences("isDefaultHeadimg"
					, Context.MODE_PRIVATE);
			Editor editor3 = SNPrefs.edit();
			String key = userSession.getCurrentUserId(context) + "defaultHeadImg";
			editor3.putString(key, defaultHeadimgUrl);
			editor3.commit();

			accountInfo.setPassword(userSession.getPassword());
			accountInfo.setImPassword(userSession.getPassword());
			saveLoginInfo();
			accountInfo.setUserId(userSession.getCurrentUserId(LoginActivity.this));
			accountInfo.setNickname(userSession.getNickName());
			accountInfo.enableAutoLogin();

			saveLoginConfig(accountInfo);
			userSession.setAutoLoginEnabled(LoginActivity.this, true);

			Intent intent = new Intent(context, MainActivity.class);
			String sex = userData.getString("sex");
			userSession.saveSex(LoginActivity.this, sex);
			context.startActivity(intent);

			if (userSession != null) {
				userSession.saveSession(LoginActivity.this,
						userData.getString("token"),
						userData.getInt("tokenExpires"));
			}

			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 用于启动自身Activity
	 * 
	 * @param activity
	 */
	public static void startLoginActivity(Activity activity) {
		// The calling activity is finished, so it is not left under the login screen.
		Intent launcher = new Intent(activity, LoginActivity.class);
		activity.startActivity(launcher);
		activity.finish();
	}

	/**
	 * Stores the session's user id and password. For third-party logins that password is the
	 * "passwd" value from the server, not anything the user typed.
	 */
	private void saveLoginInfo() {
		Editor editor = getSharedPreferences("HONESTY_USERINFO", Context.MODE_PRIVATE)
				.edit();
		editor.putString("HONESTYUserName", userSession.getCurrentUserId(context));
		editor.putString("HONESTYUserPwd", userSession.getPassword());
		editor.putBoolean("HONESTYUserInfoSave", true);// 保存用户基本信息
		editor.putBoolean("HONESTY_AUTOLOGIN", true);// 自动登录
		editor.commit();
	}

	/**
	 * Runs on every return to the foreground, so while all the auto-login conditions below hold, a
	 * login request is sent again each time.
	 */
	protected void onResume() {
		super.onResume();
		// Both branches do the same thing: the account field is prefilled from the saved user name
		// whether or not user info is flagged as saved.
		if (userSession.isUserInfoSaved(this)) {
			String UName = userSession.getUserName(this);
			if (UName != null) {
				accountEdit.setText(UName);
			}
		} else{
			String UName = userSession.getUserName(this);
			if (UName != null) {
				accountEdit.setText(UName);
			}
		}
		// Auto-login needs all of these: auto-login enabled, a LoginConfig with a non-null IM
		// password, saved user info, and a non-empty saved name and password. No progress dialog
		// is shown on this path.
		if (userSession.isAutoLoginEnabled(this)) {
			accountInfo = LoginConfig.getInstance(this, loginPrefs);
			if (accountInfo != null && accountInfo.getImPassword() != null) {
				// The request uses the user id from LoginConfig, not the uName read from the
				// session below.
				userName=accountInfo.getUserId();
				if (userSession.isUserInfoSaved(this)) {
					if (userSession.isAutoLoginEnabled(this)) {
						String uName = userSession.getUserName(this);
						String currentPwd = userSession.getUserPwd(this);
						if (!AppUtils.isEmpty(uName)
								&& !AppUtils.isEmpty(currentPwd)) {
							// Length decides whether the password is encoded: a typed
							// six-character password is encoded, while a 32-character stored value
							// is sent as it is.
							if (currentPwd.length() != 32) {
								currentPwd=PasswordEncoder.encode(currentPwd.getBytes());
							}
							login(userName, currentPwd);
						}
					}
				}
			}
		
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event, with repeat count 0, clears the session user id and exits the
		// whole app. Repeated events from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			userSession.userId = "";
			MyApplication.getInstance().exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
