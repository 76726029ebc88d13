/*
 * Builds a CustomDialog from an inflated layout whose two clickable rows call DialogInterface
 * listeners the caller supplies. The setters store text and listeners and return the builder for
 * chaining. create() then inflates the layout chosen by setDefaultLayout, so that setter must run
 * first, or layoutId stays 0 and there is no layout to inflate. A row whose text was never set is
 * hidden. A row with text but no listener stays visible but does nothing on a tap.
 */
package com.cx.ralrilia.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrilia.chat.R;

public final class ActionSheetDialog {

  private Context context;
  private String title;
  private String message;
  private String positiveText;
  private String negativeText;
  DialogInterface.OnClickListener positiveListener;
  DialogInterface.OnClickListener negativeListener;
  private int layoutId;

  public ActionSheetDialog(Context context) {
    this.context = context;
  }

  public final ActionSheetDialog setMessage(String message) {
    this.message = message;
    return this;
  }

  public final ActionSheetDialog setDefaultLayout() {
    layoutId = R.layout.dialog_actionsheet;
    return this;
  }

  public final ActionSheetDialog setTitle(String title) {
    this.title = title;
    return this;
  }

  public final ActionSheetDialog setPositiveButton(String content,
      DialogInterface.OnClickListener listener) {
    positiveText = content;
    positiveListener = listener;
    return this;
  }

  public final ActionSheetDialog setNegativeButton(String content,
      DialogInterface.OnClickListener listener) {
    negativeText = content;
    negativeListener = listener;
    return this;
  }

  public final CustomDialog create() {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final CustomDialog dialog = new CustomDialog(context);

    View view = inflater.inflate(layoutId, null);
    dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    TextView messageTextView = (TextView) view.findViewById(R.id.dialog_actionsheet_message);
    messageTextView.setText(title);

    // The text decides whether a row appears at all; the listener decides whether it reacts to
    // taps.
    if (positiveText != null) {
      if (positiveListener != null) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_actionsheet_positivelayout);
        // The builder itself is handed over, so the click reads positiveListener when tapped, and
        // a later setPositiveButton still takes effect on this dialog; the dialog is not dismissed
        // here, but is passed to the listener.
        layout.setOnClickListener(new PositiveClickListener(this, dialog));
      }
    } else {
      View layout = view.findViewById(R.id.dialog_actionsheet_positivelayout);
      layout.setVisibility(View.GONE);
    }

    if (negativeText != null) {
      if (negativeListener != null) {
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_actionsheet_negativelayout);
        layout.setOnClickListener(new NegativeClickListener(this, dialog));
      }
    } else {
      View layout = view.findViewById(R.id.dialog_actionsheet_negativelayout);
      layout.setVisibility(View.GONE);
    }

    dialog.setContentView(view);
    return dialog;
  }
}
