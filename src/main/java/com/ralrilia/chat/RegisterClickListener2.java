/*
 * Validates the account and password entered on the login screen and, if both pass, asks the
 * activity to bind the account. Both values are stored on the activity before any check. Each
 * failed check shows a toast and returns.
 */
package com.ralrilia.chat;

import android.view.View;

import com.cx.ralrilia.util.AppUtils;

import java.io.UnsupportedEncodingException;

final class RegisterClickListener2
  implements View.OnClickListener
{
  final TencentLoginActivity activity;

  RegisterClickListener2(TencentLoginActivity paramTencentLoginActivity)
  {
    this.activity = paramTencentLoginActivity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.pendingLogin = this.activity.accountEdit.getText().toString().trim();
    this.activity.pendingRegister = this.activity.codeEdit.getText().toString().trim();
    try
    {
      // Account length is counted in GBK bytes and must be 6 to 12, so "1234567" with 7 bytes
      // passes and "12345" does not.
      int j = this.activity.pendingLogin.toString().getBytes("GBK").length;
      if ((j > 12) || (j < 6))
      {
        AppUtils.showToast(this.activity, "示例号应是6——12位数字");
        return;
      }
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localUnsupportedEncodingException.printStackTrace();
    }
    if (this.activity.pendingRegister == null)
    {
      AppUtils.showToast(this.activity, "密码不能为空");
      return;
    }
    try
    {
      // The password must be 6 to 10 GBK bytes; an encoding failure here aborts the click.
      int i = this.activity.pendingRegister.toString().getBytes("GBK").length;
      if ((i < 6) || (i > 10))
      {
        AppUtils.showToast(this.activity, "密码为6——10个字符");
        return;
      }
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException2)
    {
      localUnsupportedEncodingException2.printStackTrace();
      return;
    }
    TencentLoginActivity localTencentLoginActivity = this.activity;
    String str1 = this.activity.pendingLogin;
    String str2 = this.activity.pendingRegister;
    localTencentLoginActivity.bindQqAccount(str1, str2);
  }
}
