/*
 * Opens FeelingAtActivity for the topic that TopicDetailCallback stored as an Advertisement in the
 * clicked view's tag. It passes that object's id as "topicId" together with the fixed flag "1".
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Advertisement;

final class FeelingAtClickListener implements View.OnClickListener {
	final TopicDetailCallback host;

	FeelingAtClickListener(final TopicDetailCallback topicDetailCallback) {
		this.host = topicDetailCallback;
	}
	@Override
	public final void onClick(final View v) {
		final Intent privateMsgIntent = new Intent(host.activity, FeelingAtActivity.class);
	     // The tag must be an Advertisement, and TopicDetailCallback sets it on the avatar image
	     // before it attaches this listener.
	     Advertisement ad = (Advertisement) v.getTag();
		privateMsgIntent.putExtra("flag", "1");
		privateMsgIntent.putExtra("topicId",
				ad.getAdId());
		host.activity.startActivity(privateMsgIntent);
	}
}
