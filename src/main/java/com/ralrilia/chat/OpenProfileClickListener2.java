/*
 * Opens another user's profile screen for the AtUser captured when the avatar thumbnail was built,
 * passing that user's id as "targetUserId".
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.AtUser;

final class OpenProfileClickListener2 implements View.OnClickListener {

	OpenProfileClickListener2(MindListAdapter paramMindListAdapter, AtUser arg) {
		adapter = paramMindListAdapter;
		userModel = arg;
	}

	final MindListAdapter adapter;

	private final AtUser userModel;

	public final void onClick(View view) {
		Intent intent = new Intent(adapter.activity, OtherFileActivity.class);
		String str = userModel.getUserId();
		intent.putExtra("targetUserId", str);
		adapter.activity.startActivity(intent);
	}
}
