/*
 * Handles clicks on the first cell of a faction child row. It takes the FactionChild from the
 * clicked view's tag and starts WomeanFactionListActivity with it under the extra key "typeChild",
 * using the adapter's activity as context.
 */
package com.cx.ralrilia.adapter;

import android.content.Intent;
import android.view.View;

import com.ralrilia.chat.WomeanFactionListActivity;
import com.cx.ralrilia.model.FactionChild;

final class FactionChildOneClickListener implements View.OnClickListener {
	FactionChildOneClickListener(FactionExpandableAdapter adapter) {
		outerAdapter = adapter;
	}

	public final void onClick(View liv) {
		FactionChild lChild = (FactionChild) liv.getTag();
		Intent intent = new Intent(outerAdapter.activity,
				WomeanFactionListActivity.class);
		// Passed as an Intent extra, so FactionChild must be Serializable or Parcelable.
		intent.putExtra("typeChild", lChild);
		outerAdapter.activity.startActivity(intent);
	}

	final FactionExpandableAdapter outerAdapter;

}
