/*
 * Handles the server reply to deleting one album picture in ShowAlbumBigPic. On success the
 * picture leaves picList, and the pager is rebuilt around the rest, or the activity returns the
 * list with result code 3 and closes. A failure shows an error dialog for the numeric "ack" code.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONObject;

final class DeletePicCallback extends JsonResponseHandler {
	final ShowAlbumBigPic activity;

	private final Response pic;

	DeletePicCallback(ShowAlbumBigPic showAlbumBigPic,
			Response response) {
		activity = showAlbumBigPic;
		pic = response;
	}

	@Override
	public final void onFailure(Throwable throwable, JSONObject jsonobject) {
		super.onFailure(throwable, jsonobject);
		// A missing or non-numeric "ack" lands in the catch and only prints the trace.
		try {
			String ack = jsonobject.getString("ack");
			AppUtils.showErrorDialog(activity, Integer
					.parseInt(ack));
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final void onSuccess(JSONObject jsonobject) {
		super.onSuccess(jsonobject);
		AppUtils.showToast(activity, "\u5220\u9664\u6210\u529f");
		// The index is taken before removal so the pager can stay near the deleted position.
		int index = activity.picList.indexOf(pic);
		activity.picList.remove(pic);
		if ((activity.picList == null) || (!(activity.picList.isEmpty()))) {
			// A new adapter is set instead of notifying the old one, so the pager rebuilds all its
			// pages.
			activity.pagerAdapter = null;
			ShowAlbumBigPic showalbumbigpic = activity;
			showalbumbigpic.pagerAdapter = new AlbumPagerAdapter(activity, (byte) 0);
			activity.photoPager.setAdapter(activity.pagerAdapter);
			// If the deleted picture was the last one, index now lies past the end: with 3
			// pictures, deleting index 2 leaves size 2, and since 1 < 2 the pager moves to index
			// 1.
			if ((activity.picList == null)
					|| (activity.picList.size() - 1 < index)) {
				ViewPager viewpager = activity.photoPager;
				int previous = index - 1;
				viewpager.setCurrentItem(previous);
			} else {
				activity.photoPager.setCurrentItem(index, true);
			}
		} else {
			// This branch runs only when the list is empty, so "delList" carries an empty Catalog.
			Intent intent = new Intent();
			Catalog catalog = new Catalog();
			catalog.setItems(activity.picList);
			intent.putExtra("delList", catalog);
			activity.setResult(3, intent);
			activity.finish();
		}
	}
}
