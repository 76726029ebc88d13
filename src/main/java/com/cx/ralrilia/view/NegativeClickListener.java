/*
 * Turns a click on an ActionSheetDialog's negative row into a call to the builder's
 * negativeListener with the created dialog and BUTTON_NEGATIVE; the listener is read at click
 * time.
 */
package com.cx.ralrilia.view;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
  final ActionSheetDialog builder;
  private final CustomDialog dialog;

  NegativeClickListener(ActionSheetDialog builder, CustomDialog dialog) {
    this.builder = builder;
    this.dialog = dialog;
  }

  public final void onClick(View view) {
    builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
  }
}
