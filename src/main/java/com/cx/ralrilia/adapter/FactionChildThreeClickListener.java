/*
 * Handles clicks on the third cell of a faction child row. Like the first- and second-cell
 * handlers, it sends the tagged FactionChild to WomeanFactionListActivity as "typeChild".
 */
package com.cx.ralrilia.adapter;

import android.content.Intent;
import android.view.View;

import com.ralrilia.chat.WomeanFactionListActivity;
import com.cx.ralrilia.model.FactionChild;

final class FactionChildThreeClickListener implements View.OnClickListener {
	FactionChildThreeClickListener(FactionExpandableAdapter adapter) {
		outerAdapter = adapter;
	}

	public final void onClick(View liv) {
		FactionChild lChild = (FactionChild) liv.getTag();
		Intent intent = new Intent(outerAdapter.activity,
				WomeanFactionListActivity.class);
		intent.putExtra("typeChild", lChild);
		outerAdapter.activity.startActivity(intent);
	}

	final FactionExpandableAdapter outerAdapter;

}
