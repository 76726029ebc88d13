/*
 * Reacts to a MyAlbum picture upload: both outcomes close the activity's progress dialog and show
 * a toast, and success also reloads the album with the activity's userId and token.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class AlbumUploadCallback extends JsonResponseHandler{

	final MyAlbum activity;
	AlbumUploadCallback(MyAlbum activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		activity.progressDialog.dismiss();
		AppUtils.showToast(activity, "上传成功");
		activity.loadImages(activity.userId, activity.token);
	}

	@Override
	public void onFailure(Throwable e, JSONObject response) {
		super.onFailure(e, response);
		try {
			String ack = response.getString("ack");
			activity.progressDialog.dismiss();
			// Ack 838 gets its own message saying the picture limit is reached; every other code
			// gets the generic failure text.
			if("838".equals(ack)){
				AppUtils.showToast(activity, "图片已超限制，请先删除部分已上传图片");
			}else{
				AppUtils.showToast(activity, "上传失败");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
}
