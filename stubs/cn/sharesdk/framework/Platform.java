package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/**
 * Stand-in for ShareSDK 2.x's cn.sharesdk.framework.Platform. authorize() and showUser() sign in
 * as the account PlatformDb.accounts holds for this platform (set by a run or a test) and answer
 * onComplete, or onError when none is set; share() and followFriend() answer onComplete. As with
 * the real service, the answer comes later, to the listener registered by then: it is posted to
 * the caller's looper (the main looper if the caller has none).
 */
public class Platform {

	public static final int SHARE_TEXT = 1;

	public static final int SHARE_WEBPAGE = 4;

	private final String name;

	private final PlatformDb db = new PlatformDb();

	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/**
	 * Ignores its argument; the real ShareSDK uses it to turn off sign-in through the platform's
	 * own client app.
	 */
	public void SSOSetting(boolean disabled) {
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public PlatformDb getDb() {
		return db;
	}

	public boolean isValid() {
		return db.getToken() != null;
	}

	public void removeAccount() {
		db.copy(null);
	}

	public void removeAccount(boolean removeCookie) {
		removeAccount();
	}

	public void authorize() {
		answer(1, true); // ShareSDK's ACTION_AUTHORIZING
	}

	public void showUser(String account) {
		answer(8, true); // ACTION_USER_INFOR
	}

	public void share(ShareParams params) {
		answer(9, false); // ACTION_SHARE
	}

	public void followFriend(String account) {
		answer(6, false); // ACTION_FOLLOWING_USER
	}

	private void answer(final int action, final boolean signIn) {
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		new Handler(looper).post(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener l = listener;
				HashMap<String, Object> result = new HashMap<String, Object>();
				if (signIn) {
					PlatformDb account = PlatformDb.accounts.get(name);
					if (account == null) {
						if (l != null) {
							l.onError(Platform.this, action, new Throwable("no " + name + " account"));
						}
						return;
					}
					db.copy(account);
					// the user's profile, under the keys WeChat's user info uses
					result.put("nickname", db.getUserName());
					result.put("headimgurl", db.getUserIcon());
					// Every platform answers under these WeChat keys, where the real service gives
					// each platform its own; sex is coded "1" for "m", "2" for "f" and "0"
					// otherwise.
					result.put("sex", "m".equals(db.getUserGender()) ? "1" : "f".equals(db.getUserGender()) ? "2" : "0");
				}
				if (l != null) {
					l.onComplete(Platform.this, action, result);
				}
			}
		});
	}

	/** The content of a share; the stand-in keeps it as the real class does, in a map. */
	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setTitleUrl(String titleUrl) {
			params.put("titleUrl", titleUrl);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public void setImagePath(String imagePath) {
			params.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setSiteUrl(String siteUrl) {
			params.put("siteUrl", siteUrl);
		}

		public void setShareType(int shareType) {
			params.put("shareType", shareType);
		}
	}
}
