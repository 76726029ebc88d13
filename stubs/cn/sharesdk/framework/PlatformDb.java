package cn.sharesdk.framework;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.framework.PlatformDb: the account a Platform is signed
 * in with. accounts holds, by platform name (Wechat.NAME, QQ.NAME ...), the account each
 * third-party service signs the user in as; a run or a test puts it there. Gender is "m" or "f".
 */
public class PlatformDb {

	public static final Map<String, PlatformDb> accounts = new ConcurrentHashMap<String, PlatformDb>();

	private String userId;

	private String userName;

	private String userIcon;

	/**
	 * Held only in memory, so a sign-in lasts only as long as the process, unlike the real class,
	 * which saves the account on the device.
	 */
	private String token;

	private String userGender;

	PlatformDb() {
	}

	public PlatformDb(String userId, String userName, String userIcon, String token, String userGender) {
		this.userId = userId;
		this.userName = userName;
		this.userIcon = userIcon;
		this.token = token;
		this.userGender = userGender;
	}

	/** Takes over the given account, or drops the held one when null. */
	void copy(PlatformDb account) {
		userId = account == null ? null : account.userId;
		userName = account == null ? null : account.userName;
		userIcon = account == null ? null : account.userIcon;
		token = account == null ? null : account.token;
		userGender = account == null ? null : account.userGender;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getToken() {
		return token;
	}

	public String getUserGender() {
		return userGender;
	}
}
