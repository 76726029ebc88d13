/*
 * Feeds a single-choice list in a ChoiceDialog: each row shows an item's text and a checkbox
 * ticked only at the checked position, and a tap reports that position and closes the dialog. The
 * adapter is also the list's item click listener, so the selection lives here and the dialog only
 * holds the callback.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralrilia.chat.R;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceAdapter extends BaseAdapter implements
    AdapterView.OnItemClickListener {
  final ChoiceDialog dialog;
  private Context context;
  private List items = new ArrayList();
  private int checkDrawable = 0;
  /**
   * Starts at 0, so the first row shows ticked until setCheckedPosition or a tap changes it.
   */
  private int checkedPosition = 0;
  private LayoutInflater inflater;

  public ChoiceAdapter(ChoiceDialog dialog, Context context, List items) {
    this.dialog = dialog;
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    checkDrawable = R.drawable.common_dialog_selection;

    if (items != null) {
      this.items = items;
    }
  }

  /**
   * Out-of-range values are ignored, e.g. 5 on a three-item list keeps the old tick; rows are
   * refreshed only when a value is accepted.
   */
  public final void setCheckedPosition(int position) {
    if ((position >= 0) && (position < this.items.size())) {
      checkedPosition = position;
      notifyDataSetChanged();
    }
  }

  public final int getCount() {
    return items.size();
  }

  public final Object getItem(int position) {
    return items.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  /**
   * Recycled rows are reused through the ViewHolder tag, so the custom check drawable is applied
   * only when a row is first inflated.
   */
  public final View getView(int position, View view, ViewGroup parent) {
    ViewHolder holder;
    if (view == null) {
      view = inflater.inflate(R.layout.dialog_choice_item, null);

      holder = new ViewHolder(this);
      holder.textView = (TextView) view.findViewById(R.id.choice_item_textview);
      holder.checkBox = (CheckBox) view.findViewById(R.id.choice_item_checkbox);
      view.setTag(holder);

      if (checkDrawable != 0)
        holder.checkBox.setButtonDrawable(checkDrawable);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    // Set on every bind, because a recycled row may still carry the tick from another position.
    holder.checkBox
        .setChecked(this.checkedPosition == position);

    // CharSequence items keep their styling; any other item falls back to toString, so elements
    // must be non-null.
    Object item = getItem(position);
    if ((item instanceof CharSequence))
      holder.textView.setText((CharSequence) item);
    else {
      holder.textView.setText(item.toString());
    }
    return view;
  }

  /**
   * Records the tap and notifies the dialog's listener before refreshing and dismissing, so that
   * listener must be non-null.
   */
  public final void onItemClick(AdapterView parent, View view, int position,
      long id) {
    checkedPosition = position;
    dialog.listener.onChoice(checkedPosition);
    notifyDataSetChanged();
    dialog.dismiss();
  }
}
