/*
 * Opens the topic detail screen when the header is clicked. The topicInfo object of the loaded
 * response is copied into a Commodity and passed to TopicDetailActivity as the topicmodel extra.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Commodity;

import org.json.JSONException;
import org.json.JSONObject;

final class OpenTopicListener implements View.OnClickListener
{
    final TopicInfoCallback callback;
    private final JSONObject topicObject;

    OpenTopicListener(TopicInfoCallback callback, JSONObject topicObject)
    {
        this.callback = callback;
        this.topicObject = topicObject;
    }

    @Override
    public final void onClick(View view)
    {
        try {
			Commodity commodity = new Commodity();
			// The setters serve as plain slots: topicId goes into name, commentCount into
			// currency, startUserId into category, headImg into description, nickName into
			// thumbnail and topicName into brand.
			commodity.setName(this.topicObject.getJSONObject("topicInfo").getString("topicId"));
			commodity.setCurrency(this.topicObject.getJSONObject("topicInfo").getString("commentCount"));
			commodity.setCategory(this.topicObject.getJSONObject("topicInfo").getString("startUserId"));
			commodity.setDescription(this.topicObject.getJSONObject("topicInfo").getString("headImg"));
			commodity.setThumbnail(this.topicObject.getJSONObject("topicInfo").getString("nickName"));
			commodity.setBrand(this.topicObject.getJSONObject("topicInfo").getString("topicName"));
			Intent intent = new Intent(OpenTopicListener.this.callback.activity, TopicDetailActivity.class);
			intent.putExtra("topicmodel", commodity);
			callback.activity.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
