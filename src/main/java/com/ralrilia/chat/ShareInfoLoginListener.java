/*
 * Turns a completed authorization into a server login: it reads the profile from the activity's
 * qqPlatform, stores ID and token on the activity, posts a ShareInfoLoginRunnable with gender,
 * icon and nickname, then removes the platform account. Cancel and error only log.
 */
package com.ralrilia.chat;

import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;

import java.util.HashMap;

final class ShareInfoLoginListener
        implements PlatformActionListener {
    final LoginActivity activity;

    ShareInfoLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(Platform platform, int i) {
        Log.i("onCancel", "onCancel");
    }

    public final void onComplete(Platform platform, int i,
                                 HashMap hashmap) {
        // Reads from activity.qqPlatform, not from the platform argument of the callback.
        PlatformDb platformdb = activity.qqPlatform.getDb();
        activity.cachedUserId = platformdb.getUserId();
        activity.cachedPassword = platformdb.getToken();
        String gender = platformdb.getUserGender();

        // "m" maps to "1"; any other value, null included, maps to "0".
        if (gender != null && gender.equals("m"))
            gender = "1";
        else
            gender = "0";

        String nickName = platformdb.getUserName();
        String headImgUrl = platformdb.getUserIcon();
        activity.handler.post(new ShareInfoLoginRunnable(this, gender, headImgUrl, nickName));
        // Removal follows the post, after the ID, token and profile values have been read.
        activity.qqPlatform.removeAccount();
    }

    public final void onError(Platform platform, int i,
                              Throwable throwable) {
        Log.i("onError", throwable.toString());
    }
}
