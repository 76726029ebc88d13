/*
 * Fixed folder paths under external storage, built once when the interface is initialized. They
 * are an app folder with temp and cache subfolders, and each path ends with a separator.
 */
package com.ralrilia.chat;

import android.os.Environment;

import java.io.File;

public interface StoragePaths {

    public static final String externalStorageDir = Environment
            .getExternalStorageDirectory().toString();
    public static final String appDir = (new StringBuilder(
            String.valueOf(externalStorageDir))).append(File.separator)
            .append("flashchat").append(File.separator).toString();
    public static final String tempDir = (new StringBuilder(
            String.valueOf(appDir))).append("temp").append(File.separator)
            .toString();
    /**
     * Differs from CacheDirectory's path, which builds on AppUtils' SD card path and a capitalized
     * Cache folder.
     */
    public static final String cacheDir = (new StringBuilder(
            String.valueOf(appDir))).append("cache").append(File.separator)
            .toString();

}
