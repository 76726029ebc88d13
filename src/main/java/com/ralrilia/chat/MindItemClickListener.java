/*
 * Opens the detail screen for a tapped row. First it stores the row's two count views on the
 * activity and the row's model in the static MyMindListActivity.currentFeeling, so later code can
 * reach that row's views and model.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cx.ralrilia.model.Advertisement;

final class MindItemClickListener implements View.OnClickListener {
	public MindItemClickListener(MindListAdapter arg) {
		adapter = arg;
	}

	final MindListAdapter adapter;

	public final void onClick(View view) {
		// The count views of the clicked row, beside its container.
		adapter.activity.commentCountView = (TextView) ((View) view.getParent()).findViewById(R.id.title_container);
		adapter.activity.praiseCountView = (TextView) ((View) view.getParent()).findViewById(R.id.nickname_container);
		MyMindListActivity.currentFeeling = (Advertisement) view.getTag();
		Intent intent = new Intent();
		// The detail screen gets the list's mode as "isMyMind".
		if (adapter.activity.isMyMind) {
			intent.putExtra("isMyMind", true);
		} else {
			intent.putExtra("isMyMind", false);
		}
		intent.setClass(adapter.activity, MindDetailActivity.class);
		intent.putExtra("mindModel", MyMindListActivity.currentFeeling);
		// Request code 100 marks this launch when its result returns to the activity.
		adapter.activity.startActivityForResult(intent, 100);
	}
}
