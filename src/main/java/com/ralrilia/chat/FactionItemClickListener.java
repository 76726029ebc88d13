/*
 * Opens FactionDeatilActivity for the tapped group, keeping it in selectedFaction and expecting a
 * result under request code 100.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.ChatRoom;

//点击部落跳出该部落详细信息面板
final class FactionItemClickListener implements AdapterView.OnItemClickListener {

	final MyFactionListActivity activity;
	FactionItemClickListener(MyFactionListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = new Intent(activity, FactionDeatilActivity.class);
		// List positions run one ahead of the factions list, so tapping position 1 picks factions
		// element 0.
		activity.selectedFaction = (ChatRoom) activity.factions.get(position - 1);
		intent.putExtra("group", activity.selectedFaction);
		activity.startActivityForResult(intent, 100);
	}

}
