/*
 * Resolves the app's cache folder path once and keeps it. It prefers the SD card path and falls
 * back to the activity's internal cache directory, then creates the folder.
 */
package com.ralrilia.chat;

import android.app.Activity;

import com.cx.ralrilia.util.AppUtils;

import java.io.File;

public final class CacheDirectory {

    /**
     * Null means the path is not yet resolved. getCacheDir checks this, so initialization runs
     * only until a path is stored.
     */
    private static String cachePath = null;

    static void initCacheDir(Activity activity) {
        cachePath = AppUtils.getSdCardPath();
        if (AppUtils.isNotEmpty(cachePath)) {
            cachePath = (new StringBuilder(String.valueOf(cachePath)))
                    .append("/flashchat/Cache/").toString();
        } else {
            cachePath = (new StringBuilder(String.valueOf(activity
                    .getCacheDir()))).append("/flashchat/Cache/").toString();
        }
        (new File(cachePath)).mkdirs();
    }

    public static String getCacheDir(Activity activity) {
        if (cachePath == null)
            initCacheDir(activity);
        return cachePath;
    }
}
