/*
 * Shows a list of items as a single-choice dialog and sizes the list to fit every row. The
 * constructor builds a ChoiceAdapter over the items ListDialog stored, installs it as both adapter
 * and click handler, then measures each row to fix the list height.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public final class ChoiceDialog extends ListDialog {
  public ChoiceListener listener;
  public ChoiceAdapter adapter;

  public ChoiceDialog(Context context, List items, ChoiceListener listener) {
    super(context, items);

    this.listener = listener;
    // If the list is null, the adapter keeps its own empty list.
    adapter = new ChoiceAdapter(this, context, this.items);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(adapter);

    ListView listView = this.listView;
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter != null) {
      Log.e("", "listAdapter.getCount() = " + listAdapter.getCount());
      // Each row is built fresh and measured unconstrained; the sum of the row heights, plus 10
      // pixels, plus one divider between each pair of rows becomes the fixed height, e.g. three
      // 48-pixel rows with 1-pixel dividers give 144 + 10 + 2 = 156.
      int totalHeight = 0;
      for (int index = 0; index < listAdapter.getCount(); index++) {
        View view = listAdapter.getView(index, null, listView);
        view.measure(0, 0);
        totalHeight += view.getMeasuredHeight();
        view.getMeasuredHeight();
      }

      ViewGroup.LayoutParams params = listView.getLayoutParams();
      params.height = (totalHeight + 10 + listView.getDividerHeight()
          * (listAdapter.getCount() - 1)); 
      listView.setLayoutParams(params);
    }
  }
}
