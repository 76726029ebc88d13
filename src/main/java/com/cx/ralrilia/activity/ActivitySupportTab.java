/*
 * Tab-style variant of the activity base. onCreate creates a ProgressDialog, opens the
 * "eim_login_set" preferences and fetches the notification service, but skips the "switch"
 * preferences and the ImageLoader check done by ActivitySupport. It starts and stops the same
 * services in the same order, keeps the all-networks check, and adds an external storage check.
 * Its dialogs send button presses to the SupportTab listeners, which reach back through this
 * activity's activity field to open settings screens.
 */
package com.cx.ralrilia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;

import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.service.IMContactService;
import com.cx.ralrilia.service.IMSystemMsgService;
import com.cx.ralrilia.service.ReConnectService;
import com.ralrilia.chat.R;

public class ActivitySupportTab extends Activity
  implements ChatActivity2
{
  public Activity activity = null;
  public Context context;

  protected ProgressDialog progressDialog = null;
  protected NotificationManager notificationManager;
  /**
   * Uses the same file name that ActivitySupport.saveLoginConfig writes, so getLoginConfig here
   * sees values saved from either base class.
   */
  protected SharedPreferences loginPrefs;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activity = this;
    this.context = this;

    this.progressDialog = new ProgressDialog(this.activity);
    this.loginPrefs = getSharedPreferences("eim_login_set", 0);
    this.notificationManager = ((NotificationManager)getSystemService("notification"));
  }

  protected void onStart()
  {
    super.onStart();
  }

  protected void onResume()
  {
    super.onResume();
  }

  protected void onPause()
  {
    super.onPause();
  }

  protected void onStop()
  {
    super.onStop();
  }

  public void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Same four services in the same order as ActivitySupport.startServices, so either base class
   * can bring them up.
   */
  @Override
  public final void startServices() {
    Intent contactservice = new Intent(this.activity, IMContactService.class);
    this.activity.startService(contactservice);
    Intent chatservice = new Intent(this.activity, IMChatService.class);
    this.activity.startService(chatservice);
    Intent reconnectService = new Intent(this.activity, ReConnectService.class);
    this.activity.startService(reconnectService);
    Intent systemMsgService = new Intent(this.activity, IMSystemMsgService.class);
    this.activity.startService(systemMsgService);
  }

  public final void stopServices() {
    Intent contactservice = new Intent(this.activity, IMContactService.class);
    this.activity.stopService(contactservice);
    Intent intent = new Intent(this.activity, IMChatService.class);
    this.activity.stopService(intent);
    Intent reconnectService = new Intent(this.activity, ReConnectService.class);
    this.activity.stopService(reconnectService);
    Intent systemMsgService = new Intent(this.activity, IMSystemMsgService.class);
    this.activity.stopService(systemMsgService);
  }

  /**
   * Returns true at the first network whose state is CONNECTED. In every other case, including a
   * null service or a null array, it shows the network dialog and returns false. This class has no
   * check limited to the active network.
   */
  public final boolean checkAllNetworksConnected()
  {
    ConnectivityManager connectivity = (ConnectivityManager)this.activity.getSystemService("connectivity");
    if (connectivity == null)
    {
      showNetworkErrorDialog();
      return false;
    }
    NetworkInfo[] info = connectivity.getAllNetworkInfo();
    if (info != null)
      for (int i = 0; i < info.length; ++i)
      {
        if (info[i].getState() != NetworkInfo.State.CONNECTED)
          continue;
        return true;
      }
    showNetworkErrorDialog();
    return false;
  }

  /**
   * Shows a dialog only when the storage state is anything other than "mounted", for example
   * "removed" or "shared". The positive button opens general system settings and the negative
   * button only cancels. Nothing is returned, so callers cannot tell whether the dialog appeared.
   */
  public final void showSdCardError()
  {
    if (!("mounted".equals(Environment.getExternalStorageState())))
      new AlertDialog.Builder(this.activity).setTitle(R.string.prompt).setMessage("请检查内存卡").setPositiveButton(R.string.menu_settings, new SupportTabSettingsListener(this)).setNegativeButton("退出", new SupportTabCancelListener(this)).create().show();
  }

  /**
   * The positive button opens wireless settings through SupportTabWirelessListener, and the
   * negative button cancels through SupportTabDismissListener.
   */
  private void showNetworkErrorDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle(R.string.prompt).setMessage(this.activity.getString(R.string.check_connection)).setPositiveButton(R.string.menu_settings, new SupportTabWirelessListener(this)).setNegativeButton(R.string.close, new SupportTabDismissListener(this));

    builder.show();
  }

  @Override
  public final Activity getActivity()
  {
    return this.activity;
  }

  /**
   * Builds a LoginConfig from loginPrefs, which is set only in onCreate.
   */
  public final LoginConfig getLoginConfig()
  {
    return LoginConfig.getInstance(this, this.loginPrefs);
  }
}
