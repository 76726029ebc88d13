package com.cx.ralrilia.adapter;

import android.content.Intent;
import android.view.View;

import com.ralrilia.chat.WomeanFactionListActivity;
import com.cx.ralrilia.model.FactionChild;

/**
 * Same as the first-column listener: opens the member list for the tagged member.
 */
final class FactionChildTwoClickListener implements View.OnClickListener {
	FactionChildTwoClickListener(FactionExpandableAdapter adapter) {
		outerAdapter = adapter;
	}

	/**
	 * The tag set in getChildView holds a FactionChild; any other tag fails the cast.
	 */
	public final void onClick(View liv) {
		FactionChild lChild = (FactionChild) liv.getTag();
		Intent intent = new Intent(outerAdapter.activity,
				WomeanFactionListActivity.class);
		intent.putExtra("typeChild", lChild);
		outerAdapter.activity.startActivity(intent);
	}

	final FactionExpandableAdapter outerAdapter;
}
