/*
 * Keeps a description field free of a trailing @ and records the field's current length on the
 * activity.
 */
package com.ralrilia.chat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

final class DescriptionTextWatcher
  implements TextWatcher
{
  final CGangDesActivity activity;

  DescriptionTextWatcher(CGangDesActivity paramCGangDesActivity)
  {
    this.activity = paramCGangDesActivity;
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // Only the final character is checked. For "abc@", i is 3, the @ is deleted and textLength
    // becomes 3. Empty text gives i = -1 and is skipped.
    int i = -1 + paramEditable.length();
    if ((i >= 0) && (paramEditable.charAt(i) == '@'))
    {
      paramEditable.delete(i, i + 1);
      Toast.makeText(this.activity, "不能输入特殊字符@", 0).show();
    }
    this.activity.textLength = paramEditable.length();
  }
}
