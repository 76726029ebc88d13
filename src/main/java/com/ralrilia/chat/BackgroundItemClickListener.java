/*
 * Handles a tap on a background choice. It moves the selection mark from the saved position to the
 * tapped one, stores the choice and the time in preferences, and redraws the list. An item's total
 * serves as the mark: 1 for the chosen item, 0 otherwise.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Response;

import java.util.Date;

final class BackgroundItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChangeBackgroundActivty activity;
	
	BackgroundItemClickListener(ChangeBackgroundActivty changeBackgroundActivty) {
		activity = changeBackgroundActivty;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.pendingItem = (Response) activity.bgItems.get(position);
		activity.bgType = activity.pendingItem.getCode();
		// The saved index (0 if none is stored) must lie within bgItems. The old mark is cleared
		// before the new one is set, so tapping the current choice, e.g. 2 then 2, leaves it
		// marked.
		int index = activity.prefs.getInt("position", 0);
		activity.spareItem = (Response) activity.bgItems.get(index);
		activity.spareItem.setTotal(0);
		activity.bgItems.set(index, activity.spareItem);
		activity.prefsEditor.putInt("position", position);
		long currentTime = (new Date()).getTime();
		// Milliseconds are cut to whole seconds, e.g. 12,345 ms becomes 12.
		activity.prefsEditor.putLong("dateDrable", currentTime / 1000L);
		activity.prefsEditor.commit();
		activity.pendingItem.setTotal(1);
		activity.bgItems.set(position, activity.pendingItem);
		activity.adapter.notifyDataSetChanged();
	}
}
