/*
 * A Dialog fixed to the ActionSheetDialogStyle theme, which ActionSheetDialog builds on.
 */
package com.cx.ralrilia.view;

import android.app.Dialog;
import android.content.Context;

import com.ralrilia.chat.R;

public final class CustomDialog extends Dialog {

  public CustomDialog(Context context) {
    super(context, R.style.ActionSheetDialogStyle);
  }
}
