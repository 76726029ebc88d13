/*
 * Loads the user's started-topic requests. On success it stores the server time SysTime as the
 * adapter's timeOffset and replaces the request list with one Profile per myStartTopicList entry.
 * It then redraws and starts the one-second refresh cycle by posting refreshTask. A JSONException
 * is logged and leaves the list filled only up to the failing entry.
 */
package com.ralrilia.chat;

import android.os.Handler;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Profile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ShanYouTopicCallback extends JsonResponseHandler {
	final NewShanYouActivity activity;

	ShanYouTopicCallback(NewShanYouActivity newshanyouactivity) {
		activity = newshanyouactivity;
	}

	public final void onFailure(Throwable throwable, JSONArray jsonarray) {
		super.onFailure(throwable, jsonarray);
	}

	public final void onSuccess(JSONObject jsonobject) {
		try {
			// The same server time goes into lastClickedId and timeOffset, and timeOffset then
			// grows by one per tick.
			activity.lastClickedId = jsonobject.getLong("SysTime");
			activity.adapter.timeOffset = activity.lastClickedId;
			// Clearing before parsing means a malformed entry leaves only the entries before it.
			activity.requests.clear();
			JSONArray jsonarray = jsonobject.getJSONArray("myStartTopicList");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject1 = jsonarray.getJSONObject(i);
				Profile profile = new Profile();
				// These mappings feed the click listeners: partUserId goes to location,
				// partNickName to tagLine, reqContent to email, topicId to avatar and topicName to
				// nickname.
				profile.setSignature(jsonobject1.getString("startTime"));
				profile.setEmail(jsonobject1.getString("reqContent"));
				profile.setSchool(jsonobject1.getString("headImg"));
				profile.setScore(jsonobject1.getDouble("distance"));
				profile.setCompany(jsonobject1.getString("orientHeadImg"));
				profile.setGender(jsonobject1.getString("topicUserId"));
				profile.setTagLine(jsonobject1.getString("partNickName"));
				profile.setLocation(jsonobject1.getString("partUserId"));
				profile.setHobby(jsonobject1.getString("followersCount"));
				profile.setLevel(jsonobject1.getInt("sex"));
				// topicId and topicName may be null and become empty strings. Every other key is
				// required, and a missing one throws JSONException.
				if(!jsonobject1.isNull("topicId")){
					 profile.setAvatar(jsonobject1.getString("topicId"));
				}else{
					 profile.setAvatar("");
				}
				profile.setBirthday(jsonobject1.getString("finishTime"));	
				if(!jsonobject1.isNull("topicName")){
					profile.setNickname(jsonobject1.getString("topicName"));
				}else{
					profile.setNickname("");
				}
				
				
				activity.requests.add(profile);
			}
			
			activity.adapter.notifyDataSetChanged();
			activity.adapter.timeOffset++;
			// The handler is created on the first success that finds none.
			if (activity.handler == null) {
				activity.handler = new Handler();
			}
			activity.handler.postDelayed(activity.refreshTask, 1000L);
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		// super.onSuccess runs even after a JSONException.
		super.onSuccess(jsonobject);
	}
}
