/*
 * Keeps the login settings in one cached object shared across the process. Whichever getInstance
 * overload runs first builds it with a fixed host, port 5222 and a fixed server, and reads the
 * nickname, both passwords, the user id and two flags from the given SharedPreferences. Every
 * later call returns that same object and ignores its arguments, so preferences changed afterwards
 * are not seen. The setters, markLoggedIn and enableAutoLogin change only this in-memory object,
 * and nothing here writes back to preferences.
 */
package com.cx.ralrilia.model;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import com.ralrilia.chat.R;

public final class LoginConfig {
	private String imPassword;
	private String nickname;
	private String password;
	private String userId;
	public final String getNickname() {
		return nickname;
	}

	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	private String token;
	private String host;
	private Integer port;
	private String server;
	private boolean autoLogin;
	private boolean first;
	private boolean loggedIn;
	
	public final String getImPassword() {
		return imPassword;
	}

	public final void setImPassword(String imPassword) {
		this.imPassword = imPassword;
	}
	
	public final String getToken() {
		return token;
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Only ever sets loggedIn to true; no member of this class sets it back to false.
	 */
	public final void markLoggedIn() {
		this.loggedIn = true;
	}

	public final String getHost() {
		return host;
	}

	public final Integer getPort() {
		return port;
	}

	public final String getServer() {
		return server;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getPassword() {
		return password;
	}

	public final boolean isAutoLogin() {
		return this.autoLogin;
	}

	/**
	 * Only turns autoLogin on; otherwise the value comes from preferences when the instance is
	 * first built.
	 */
	public final void enableAutoLogin() {
		this.autoLogin = true;
	}

	public final boolean isFirstStart() {
		return this.first;
	}

	/**
	 * Static and package-visible. Once set, it keeps the first-built config for the rest of the
	 * process, since nothing here clears it.
	 */
	static LoginConfig instance;

	/**
	 * The three overloads build the same object; they differ only in the type used to reach the
	 * is_autologin resource.
	 */
	public static LoginConfig getInstance(Service ac, SharedPreferences saved) {
		if (LoginConfig.instance != null)
			return LoginConfig.instance;
		LoginConfig rs = new LoginConfig();
		rs.host = "xmpp.example";
		rs.port = 5222;
		rs.nickname=saved.getString("nickname", null);
		rs.password = saved.getString("password", null);
		rs.imPassword=saved.getString("impassword", null);
		rs.userId = saved.getString("userId", null);
		rs.server = "im.chat.example";
		// When no "isAutoLogin" value is saved, the default comes from the is_autologin boolean
		// resource. "isFirstStart" defaults to true, so with nothing saved the app counts as on
		// its first start.
		rs.autoLogin = saved.getBoolean("isAutoLogin",
				ac.getResources().getBoolean(R.bool.is_autologin));
		rs.first = saved.getBoolean("isFirstStart", true);
		instance = rs;
		return rs;
	}

	public static LoginConfig getInstance(Activity ac, SharedPreferences saved) {
		if (LoginConfig.instance != null)
			return LoginConfig.instance;
		LoginConfig rs = new LoginConfig();
		rs.host = "xmpp.example";
		rs.port = 5222;
		rs.server = "im.chat.example";
		rs.nickname=saved.getString("nickname", null);
		rs.password = saved.getString("password", null);
		rs.imPassword=saved.getString("impassword", null);
		rs.userId = saved.getString("userId", null);
		rs.autoLogin = saved.getBoolean("isAutoLogin",
				ac.getResources().getBoolean(R.bool.is_autologin));
		rs.first = saved.getBoolean("isFirstStart", true);
		instance = rs;
		return rs;
	}

	public static LoginConfig getInstance(Context ac, SharedPreferences saved) {
		if (LoginConfig.instance != null)
			return LoginConfig.instance;
		LoginConfig rs = new LoginConfig();
		rs.host = "xmpp.example";
		rs.port = 5222;
		rs.server = "im.chat.example";
		rs.nickname=saved.getString("nickname", null);
		rs.password = saved.getString("password", null);
		rs.imPassword=saved.getString("impassword", null);
		rs.userId = saved.getString("userId", null);
		rs.autoLogin = saved.getBoolean("isAutoLogin",
				ac.getResources().getBoolean(R.bool.is_autologin));
		rs.first = saved.getBoolean("isFirstStart", true);
		instance = rs;
		return rs;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

}
