/*
 * Handles the reply to an avatar upload from MyInfoActivity: success stores the new headImg
 * address and passes it to the account helper and the main screen, and failure clears needUpload
 * and shows a toast for known ack codes.
 */
package com.ralrilia.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadImageCallback extends JsonResponseHandler {

	final MyInfoActivity activity;
	UploadImageCallback( MyInfoActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		try {
			Log.i(activity.TAG, "uploadImgFile:" + response.toString());
			String avatar = response.getString("headImg");
			String userID = activity.accountHelper.getCurrentUserId(activity);
			// The key is the user id followed by defaultHeadImg, for example 42defaultHeadImg, in
			// the private isDefaultHeadimg preferences; commit writes it synchronously.
			String key = userID+"defaultHeadImg";
			SharedPreferences preference = activity.getSharedPreferences("isDefaultHeadimg", Context.MODE_PRIVATE);
			preference.edit().putString(key, avatar).commit();
			activity.accountHelper.setAvatarUrl(avatar);
			MainActivity.getInstance().refreshAvatar();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		super.onSuccess(response);
	}

	@Override
	public void onFailure(Throwable e, JSONObject response) {
		try {
			Log.i(activity.TAG, response.toString());
			if (activity.needUpload) {
				activity.needUpload = false;
			}
			String ack = response.getString("ack");
			// Only 607 and 838 show a message; any other code fails silently.
			if ("607".equals(ack))
				AppUtils.showToast(activity, "文件操作失败");
			else if ("838".equals(ack))
				AppUtils.showToast(activity,
						activity.getResources().getString(R.string.file_outsize));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		super.onFailure(e, response);
	}
}
