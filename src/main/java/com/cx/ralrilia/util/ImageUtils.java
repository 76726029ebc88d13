/*
 * Shrinks a picture file into a cached JPEG and decodes drawable resources in a lighter pixel
 * format. compressImageToTempFile reads the picture's size first, then picks a power-of-two
 * sampling step that brings both sides to at most 1024 px. It decodes at that step and writes the
 * result into CacheDirectory.
 */
package com.cx.ralrilia.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralrilia.chat.CacheDirectory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Image helpers for uploads and backgrounds.
 */
public final class ImageUtils {

	/**
	 * Writes a smaller JPEG copy of the picture into the cache directory and returns its path, so
	 * uploads do not send the full camera picture. If the picture cannot be read or written, the
	 * original path is returned.
	 */
	public static String compressImageToTempFile(String path, Activity activity) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This bounds-only pass fills outWidth and outHeight without allocating pixels, so the
		// step can be chosen before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int size = 1;
		// Doubles the step until both sides fit. A 4000x3000 picture stops at 4, since at 2 the
		// width of 2000 is still above 1024, and decodes to 1000x750.
		while (options.outWidth / size > 1024 || options.outHeight / size > 1024)
			size *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = size;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		// If the full decode returns null, the original path is returned instead.
		if (bitmap == null)
			return path;
		// The millisecond timestamp names the copy, so each call writes a new file.
		File file = new File(CacheDirectory.getCacheDir(activity), System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return path;
		} finally {
			// Runs after both the success and the failure path, releasing the decoded pixels once
			// they are written or abandoned.
			bitmap.recycle();
		}
		return file.getAbsolutePath();
	}

	/**
	 * Decodes a drawable resource in RGB_565, half the memory of the default, for the large
	 * background pictures of the lists.
	 */
	public static Bitmap decodeSampledResource(Activity activity, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel and has no alpha, so transparent parts of the resource
		// are not kept.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = activity.getResources().openRawResource(resId);
		return BitmapFactory.decodeStream(is, null, options);
	}
}
