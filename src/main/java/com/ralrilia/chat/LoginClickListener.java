/*
 * Validates the password and invite code typed on the login screen, then asks the activity to
 * register the account.
 */
package com.ralrilia.chat;

import android.view.View;
import android.widget.Toast;

import com.cx.ralrilia.util.AppUtils;

import java.io.UnsupportedEncodingException;

final class LoginClickListener
  implements View.OnClickListener
{
  final TencentLoginActivity activity;

  LoginClickListener(TencentLoginActivity paramTencentLoginActivity)
  {
    this.activity = paramTencentLoginActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The trimmed password is stored on the activity in nickNameHint before any check, so it stays
    // set even if validation fails.
    this.activity.nickNameHint = this.activity.passwordEdit.getText().toString().trim();
    String str = this.activity.inviteEdit.getText().toString().trim();
    if (this.activity.nickNameHint == null)
    {
      AppUtils.showToast(this.activity, "密码不能为空");
    }
    else if (!this.activity.agreeCheckBox.isChecked())
    {
      // If the license box is not ticked, nothing is sent; this toast uses the long duration.
      Toast.makeText(this.activity, R.string.you_must_agree_license, 1).show();
    }
    else
    {
      try
      {
        // Length is counted in GBK bytes, so six ASCII characters or three Chinese characters both
        // give 6 and pass, while 11 bytes is rejected.
        int i = this.activity.nickNameHint.toString().getBytes("GBK").length;
        if ((i < 6) || (i > 10))
        {
          AppUtils.showToast(this.activity, "密码为6——10个字符");
        }
        else
        {
          TencentLoginActivity localTencentLoginActivity = this.activity;
          String str2 = this.activity.nickNameHint;
          localTencentLoginActivity.registerQqAccount(str2, str);
        }
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }
    }
  }
}
