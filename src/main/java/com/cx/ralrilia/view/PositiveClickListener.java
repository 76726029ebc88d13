/*
 * Turns a click on an ActionSheetDialog's positive row into a call to the builder's
 * positiveListener with the created dialog and BUTTON_POSITIVE; the listener is read at click
 * time.
 */
package com.cx.ralrilia.view;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
  final ActionSheetDialog builder;
  private final CustomDialog dialog;

  PositiveClickListener(ActionSheetDialog builder, CustomDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
  }
}
