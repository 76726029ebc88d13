/*
 * Opens FeelingAtActivity for the feeling model stored as the clicked view's tag, passing its ad
 * id as "topicId" and "0" as "flag".
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Advertisement;

final class FeelingAtClickListener2 implements View.OnClickListener {

	FeelingAtClickListener2(MindListAdapter arg) {
		adapter = arg;
	}

	final MindListAdapter adapter;

	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, FeelingAtActivity.class);
		String topicId = ((Advertisement) view.getTag()).getAdId();
		intent.putExtra("flag", "0");
		intent.putExtra("topicId", topicId);
		adapter.activity.startActivity(intent);
	}
}
