/*
 * Opens MindDetailActivity for the topic, copying topicInfo fields from the stored response into
 * an Advertisement passed as the mindModel extra.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Advertisement;

import org.json.JSONObject;

final class TopicOpenListener implements View.OnClickListener {
    final CommentLoadCallback owner;
    private final JSONObject topicJson;

    TopicOpenListener(CommentLoadCallback owner, JSONObject topicJson) {
        this.owner = owner;
        this.topicJson = topicJson;
    }

    @Override
    public void onClick(View view) {
        try {
            Advertisement mind = new Advertisement();
            JSONObject topicInfo = topicJson.getJSONObject("topicInfo");

            // The topic fields go into setters whose names differ: topicId to adId, commentCount
            // to linkUrl, startTime parsed as long to expireTime, backImg to title, topicName to
            // content and anonymousHeadImg to author. A missing key or bad number stops before
            // startActivity.
            mind.setAdId(topicInfo.getString("topicId"));
            mind.setLinkUrl(topicInfo.getString("commentCount"));
            mind.setExpireTime(Long.parseLong(topicInfo.getString("startTime")));
            mind.setTitle(topicInfo.getString("backImg"));
            mind.setContent(topicInfo.getString("topicName"));
            mind.setAuthor(topicInfo.getString("anonymousHeadImg"));

            Intent intent = new Intent();
            intent.setClass(owner.activity, MindDetailActivity.class);
            intent.putExtra("mindModel", mind);
            owner.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
