/*
 * Replaces MyAlbum's imageList with the pictures in a reply's homeImgs array and refreshes
 * imageAdapter; a failed request only goes to the base handler.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AlbumListCallback extends JsonResponseHandler {

	final MyAlbum activity;
	AlbumListCallback(MyAlbum activity)
	{
		this.activity = activity;
	}

	public void onSuccess(JSONObject response) {
		super.onSuccess(response);
		try {
			// Cleared first so a reload never duplicates pictures; if an entry lacks id, thumbUrl
			// or imageUrl the loop stops with earlier entries kept and no adapter refresh.
			activity.imageList.clear();
			JSONArray homeImgs = response.getJSONArray("homeImgs");
			for (int i = 0; i < homeImgs.length(); i++) {
				JSONObject homeImg = (JSONObject) homeImgs.get(i);
				activity.imageList.add(new Response(homeImg.getInt("id"), homeImg
						.getString("thumbUrl"), homeImg.getString("imageUrl")));
			}
			activity.imageAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override public void onFailure(Throwable e, JSONArray errorResponse) {
		super.onFailure(e, errorResponse);
	}

}
