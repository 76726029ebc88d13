/*
 * Copies the long-pressed album picture from the image loader's disk cache into the app's cache
 * directory as a .jpg and asks the media scanner to index it. It then closes the options dialog
 * and toasts the saved path.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class SavePicClickListener implements
		android.view.View.OnClickListener {
	final ShowAlbumBigPic activity;

	SavePicClickListener(ShowAlbumBigPic showAlbumBigPic) {
		activity = showAlbumBigPic;
	}

	@Override
	public final void onClick(View view) {
		Object obj = null;
		try {
			String uri = activity.longPressedPic.getData();
			File file = activity.imageLoader.getDiskCache().get(uri);
			// The target path is getCacheDir's string joined directly to the cache file's name
			// plus ".jpg", with no separator added, so the directory string must end with one.
			obj = (new StringBuilder(String.valueOf(CacheDirectory
					.getCacheDir(activity)))).append(file.getName())
					.append(".jpg").toString();
			OutputStream outputstream = new FileOutputStream(((String) obj));
			InputStream fileinputstream = new FileInputStream(file);
			// Copies 1024 bytes at a time until read returns -1; a 2500-byte file takes writes of
			// 1024, 1024 and 452 bytes.
			byte buffer[] = new byte[1024];
			do {
				int read = fileinputstream.read(buffer);
				if (read != -1) {
					outputstream.write(buffer, 0, read);
				} else {
					// The streams are closed and the scan is requested only after the end of the
					// file is reached.
					outputstream.close();
					fileinputstream.close();
					AppUtils.scanMediaFile(new File(
							((String) (obj))), activity);
					break;
				}
			} while (true);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Clearing obj on any exception is what suppresses the success toast.
			obj = null;
		}
		if (activity.optionsDialog != null) {
			activity.optionsDialog.dismiss();
		}
		// The toast shows only when the copy completed.
		if (obj != null) {
			AppUtils.showToast(activity, (new StringBuilder("\u5df2\u6210\u529f\u4fdd\u5b58\u5230:"))
					.append(((String) (obj))).toString());
		}
	}
}
