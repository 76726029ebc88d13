/*
 * Keeps the signed-in account's token, expiry, id and name in one in-memory Session and mirrors
 * them in shared preferences. Static helpers read and write single keys, most in the
 * HONESTY_USERINFO file and the sex in its own file. With a null context each reader returns a
 * fixed default and each writer does nothing. getValidToken is the central loader: isLoggedIn and
 * getCurrentUserId call it to refill missing fields, while saveSession and clearUserInfo write the
 * state back. Expiries are compared with System.currentTimeMillis()/1000, so they are epoch
 * seconds.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.util.AppUtils;

/**
 * Process-wide login state, with static helpers that read and write the shared preference files.
 */
public final class Session implements GroupEventListener {
    /**
     * Created lazily by getInstance and never reset by this class.
     */
    private static Session instance;
    /**
     * In-memory flag set through setAutoLogin. The stored flag is read separately by
     * isAutoLoginEnabled.
     */
    private boolean autoLogin;
    private String avatarUrl = "";
    private String loginName;
    private String nickName = "";
    private String password;
    private String pendingMessage = null;
    private String token = "";
    /**
     * Expiry in epoch seconds. A value of 0 means unknown or cleared and makes isLoggedIn reload.
     */
    private int tokenExpire;
    /**
     * Package-private, so classes in this package can set it before saveSession writes it.
     */
    String userId = "";
    String userName;

    /**
     * Returns "-1" both for a null context and when no sex was saved.
     */
    public static String getSex(Context context) {
        if (context == null) {
            return "-1";
        }
        // Uses its own preference file, separate from the HONESTY_USERINFO file used by the other
        // helpers.
        return context.getSharedPreferences("user_sex", 0).getString("sex", "-1");
    }

    public static void saveSex(Context context, String sex) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("user_sex", 0).edit();
            editor.putString("sex", sex);
            // commit writes synchronously, so the value is on disk before this returns.
            editor.commit();
        }
    }

    public final boolean isAutoLogin() {
        return this.autoLogin;
    }

    public final void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final String getLoginName() {
        return this.loginName;
    }

    public final void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * A missing token reads as an empty string, the same as a null context.
     */
    public static String getToken(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getString("HONESTYToken", "");
    }

    public static void saveToken(Context context, String token) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("HONESTY_USERINFO",
                    Context.MODE_PRIVATE).edit();
            editor.putString("HONESTYToken", token);
            editor.commit();
        }
    }

    /**
     * Returns 0 when the context is null or nothing has been stored.
     */
    public static int getUpdateNoticeTime(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getInt("HONESTYUpdateNoticeTime", 0);
    }

    public static void saveUpdateNoticeTime(Context context, int time) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("HONESTY_USERINFO",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("HONESTYUpdateNoticeTime", time);
            editor.commit();
        }
    }

    /**
     * Stored as an int of epoch seconds. getValidToken reads the same key back when the cached
     * token has expired.
     */
    public static void saveTokenExpire(Context context, int expire) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("HONESTY_USERINFO",
                    Context.MODE_PRIVATE).edit();
            editor.putInt("HONESTYTokenExpire", expire);
            editor.commit();
        }
    }

    public static String getUserId(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getString("HONESTYUserid", "");
    }

    static boolean isUserInfoSaved(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getBoolean("HONESTYUserInfoSave", false);
    }

    public static String getUserName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getString("HONESTYUserName", "");
    }

    public static String getUserPwd(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getString("HONESTYUserPwd", "");
    }

    /**
     * Reads the stored flag, which is separate from the in-memory autoLogin field.
     */
    public static boolean isAutoLoginEnabled(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getBoolean("HONESTY_AUTOLOGIN", false);
    }

    public static void setAutoLoginEnabled(Context context, boolean enabled) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("HONESTY_USERINFO",
                    Context.MODE_PRIVATE).edit();
            editor.putBoolean("HONESTY_AUTOLOGIN", enabled);
            editor.commit();
        }
    }

    /**
     * An empty string means no version name has been saved yet.
     */
    public static String getCurrentVersionName(Context context) {
        if (context == null) {
            return "";
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getString("CURRENTVERSIONNAME", "");
    }

    public static void saveCurrentVersionName(Context context, String versionName) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("HONESTY_USERINFO",
                    Context.MODE_PRIVATE).edit();
            editor.putString("CURRENTVERSIONNAME", versionName);
            editor.commit();
        }
    }

    /**
     * Returns true only when a context was given and the flag was written.
     */
    public static boolean markDeskCreated(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("HONESTY_USERINFO",
                Context.MODE_PRIVATE).edit();
        editor.putBoolean("HONESTY_DESKCREATED", true);
        editor.commit();
        return true;
    }

    /**
     * Reads the flag that markDeskCreated writes, so it is false until that method has run.
     */
    public static boolean isDeskCreated(Context context) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences("HONESTY_USERINFO", 0).getBoolean("HONESTY_DESKCREATED", false);
    }

    /**
     * Only the active network is checked; other connected networks are ignored.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // An active network that reports itself unavailable counts as offline.
        return (activeNetworkInfo != null) && (activeNetworkInfo.isAvailable());
    }

    public static String getNetworkType(Context context) {
        if (context == null) {
            // Null context gives null, but no active network gives an empty string.
            return null;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            // A null or empty subtype name is reported as "wifi"; any other subtype name is
            // returned as is.
            if (("".equals(activeNetworkInfo.getSubtypeName()))
                    || (activeNetworkInfo.getSubtypeName() == null))
                return "wifi";
            return activeNetworkInfo.getSubtypeName();
        }
        return "";
    }

    /**
     * Clears the in-memory token and name and the stored token and expiry; the stored user id and
     * name stay.
     */
    public final void clearUserInfo(Context context) {
        // The in-memory userId is kept too, so getCurrentUserId can still return it after this
        // call.
        this.token = "";
        this.userName = "";
        saveToken(context, "");
        saveTokenExpire(context, 0);
        // Also empties IMChatService's shared unusedCache when that cache exists.
        if (IMChatService.unusedCache != null) {
            IMChatService.unusedCache.clear();
        }
    }

    /**
     * Lazy singleton without synchronisation, so it is meant to be reached from one thread.
     */
    public static Session getInstance() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    // Returns the cached token while it is unexpired, otherwise reloads it from preferences
    public final String getValidToken(Context context) {
        // Stays 0 when nothing is stored, which makes the token count as expired.
        int expire = 0;
        String token;
        // A null context returns null without touching the cached fields.
        if (context == null) {
            token = null;
        } else if ((this.tokenExpire > System.currentTimeMillis() / 1000)
                && (this.token != null)) {
            if (this.userId == null || !this.userId.equals(""))
                this.userId = getUserId(context);
            if (this.userName == null || !this.userName.equals(""))
                this.userName = getUserName(context);
            token = this.token;
        } else {
            // This is the reload path. For example, a stored expiry 100 s after now keeps the
            // stored token and refills userId and userName. A stored 0 leaves tokenExpire at 0 and
            // returns null.
            token = getToken(context);
            if (context != null) {
                expire = context.getSharedPreferences("HONESTY_USERINFO", 0)
                        .getInt("HONESTYTokenExpire", 0);
            }

            // The loaded expiry is cached even when it has already passed, so later calls reload
            // again.
            this.tokenExpire = expire;
            // An expiry equal to the current second counts as expired.
            if (expire > System.currentTimeMillis() / 1000) {
                this.token = token;
                this.userId = getUserId(context);
                this.userName = getUserName(context);
            } else {
                // Null, not an empty string, means no valid token.
                token = null;
            }
        }

        return token;
    }

    /**
     * Stores the token, the expiry in epoch seconds and the current userId; set userId before
     * calling.
     */
    public final void saveSession(Context context, String token, int expire) {
        // Memory is updated first. Then the token, the expiry and the userId are committed one at
        // a time to the same file.
        this.token = token;
        this.tokenExpire = expire;
        saveToken(context, token);
        saveTokenExpire(context, expire);
        // The id written is whatever the userId field holds at this moment.
        String userId = this.userId;
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("HONESTY_USERINFO",
                    Context.MODE_PRIVATE).edit();
            editor.putString("HONESTYUserid", userId);
            editor.commit();
        }
    }

    public final boolean isLoggedIn(Context context) {
        if (context == null)
            return false;

        // Any missing field triggers a reload from preferences before the checks below.
        if (this.token == null || this.token.equals("") || this.tokenExpire == 0 || this.userName == null) {
            // The return value is ignored; only the fields this call refills matter.
            getValidToken(context);
        }

        // Every field must be non-empty and the expiry must still be in the future.
        return AppUtils.isNotEmpty(this.token) && AppUtils.isNotEmpty(this.userId) && AppUtils.isNotEmpty(this.userName)
                && this.tokenExpire > System.currentTimeMillis() / 1000;
    }

    /**
     * Held only in memory. No helper in this class writes it to preferences.
     */
    public final void setPassword(String password) {
        this.password = password;
    }

    public final String getPassword() {
        return this.password;
    }

    /**
     * The number a user is known by to others: the account's userId.
     */
    public final String getUserNumber(Context context) {
        return getCurrentUserId(context);
    }

    /**
     * A lost connection is worth retrying only while a network is up.
     */
    public final boolean canReconnect(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * A null context returns "" without touching the cache.
     */
    public final String getCurrentUserId(Context context) {
        if (context == null) {
            return "";
        }

        // A blank id after trimming also triggers a reload.
        if (this.userId == null || this.userId.trim().equals("")) {
            // The return value is ignored. userId changes only if this call refreshes it;
            // otherwise the blank value is returned.
            getValidToken(context);
        }

        return this.userId;
    }
}
