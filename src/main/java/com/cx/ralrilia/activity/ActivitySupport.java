/*
 * Base Android activity that sets up shared state in onCreate and offers helpers to its
 * subclasses. onCreate opens the "switch" and "eim_login_set" preference files, creates a
 * ProgressDialog, fetches the notification service and the ImageLoader singleton, and sends the
 * user back through MainActivity.restartMain when that loader is not initialised. The helpers read
 * these fields, so they work only after onCreate has run. startServices and stopServices start and
 * stop the same four background services. The connectivity checks report network state and may
 * show a dialog whose buttons are handled by WirelessSettingsListener and SupportCancelListener,
 * while saveLoginConfig and getLoginConfig store and rebuild login settings.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrilia.chat.MainActivity;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.service.IMChatService;
import com.cx.ralrilia.service.IMContactService;
import com.cx.ralrilia.service.IMSystemMsgService;
import com.cx.ralrilia.service.ReConnectService;
import com.ralrilia.chat.R;

public class ActivitySupport extends Activity implements ChatActivity2
{
  /**
   * Stays null until onCreate assigns this, and every helper below calls through it, so none of
   * them may run before onCreate.
   */
  public Activity activity = null;
  public Context context;

  protected ProgressDialog progressDialog = null;
  protected ProgressDialog waitDialog = null;
  protected NotificationManager notificationManager;
  public SharedPreferences loginPrefs;
  protected SharedPreferences switchPrefs;
  /**
   * Holds the ImageLoader singleton, not a chat session; onCreate checks isInited() on it.
   */
  public ImageLoader imSession;

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activity = this;
    this.context = this;

    // Mode 0 keeps the preference files private to the app. saveLoginConfig and getLoginConfig both
    // use "eim_login_set".
    this.switchPrefs = getSharedPreferences("switch", 0);
    // Created once per activity instance and handed out by getProgressDialog, so every caller
    // shares this same dialog.
    this.progressDialog = new ProgressDialog(this.activity);
    this.loginPrefs = getSharedPreferences("eim_login_set", 0);
    this.notificationManager = ((NotificationManager)getSystemService("notification"));

    this.imSession = ImageLoader.getInstance();
    // MainActivity is restarted only when ImageLoader.getInstance() returns a non-null value whose isInited() is false. A
    // null value leaves this activity running.
    if ((this.imSession != null) && (!(this.imSession.isInited()))) MainActivity.restartMain(this.activity);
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
   * Starts the four services in a fixed order: contact, chat, reconnect, system message. Calling
   * it while they already run makes Android deliver another start request to each running service
   * rather than create new instances.
   */
  @Override
  public final void startServices()
  {
    Intent contactservice = new Intent(this.activity, IMContactService.class);
    this.activity.startService(contactservice);
    Intent chatservice = new Intent(this.activity, IMChatService.class);
    this.activity.startService(chatservice);
    Intent reconnectService = new Intent(this.activity, ReConnectService.class);
    this.activity.startService(reconnectService);
    Intent systemMsgService = new Intent(this.activity, IMSystemMsgService.class);
    this.activity.startService(systemMsgService);
  }

  /**
   * Builds fresh Intents naming the same four classes that startServices uses, because stopService
   * matches on the component only.
   */
  public final void stopServices()
  {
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
   * Looks only at the active network, and returns true when it is connected or still connecting. A
   * missing ConnectivityManager or no active network returns false without a dialog, unlike
   * checkAllNetworksConnected.
   */
  public final boolean isNetworkConnected()
  {
    ConnectivityManager connectivity = (ConnectivityManager)this.activity.getSystemService("connectivity");
    if (connectivity != null)
    {
      NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
      if ((networkInfo != null) && (networkInfo.isConnectedOrConnecting()))
        return true;
    }
    return false;
  }

  /**
   * Scans every network from getAllNetworkInfo and returns true at the first one in state
   * CONNECTED; a network that is only CONNECTING does not count. Example: wifi DISCONNECTED then
   * mobile CONNECTED returns true on the second entry. A null service, a null array or no
   * connected entry shows the network error dialog before returning false.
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
   * The positive button opens the wireless settings screen through WirelessSettingsListener, and
   * the negative button only cancels the dialog through SupportCancelListener.
   */
  private void showNetworkErrorDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
    builder.setTitle(R.string.prompt).setMessage(this.activity.getString(R.string.check_connection)).setPositiveButton(R.string.menu_settings, new WirelessSettingsListener(this)).setNegativeButton(R.string.close, new SupportCancelListener(this));

    builder.show();
  }

  /**
   * editText must be non-null because its window token is read directly; the keyboard is hidden
   * for that field's window.
   */
  public final void hideKeyboard(EditText editText)
  {
    InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  @Override
  public final Activity getActivity()
  {
    return this.activity;
  }

  /**
   * Each value gets its own edit() and commit(), so every key is written synchronously and on its
   * own; a failure partway leaves earlier keys saved and later ones unchanged. Host, port, service
   * name and the three flags are always written. User id, nickname, password and IM password are
   * written only when non-null, so a null keeps the value stored before.
   */
  public final void saveLoginConfig(LoginConfig loginConfig)
  {
    this.loginPrefs.edit().putString("xmpp_host", loginConfig.getHost()).commit();
    this.loginPrefs.edit().putInt("xmpp_port", loginConfig.getPort()).commit();
    this.loginPrefs.edit().putString("xmpp_service_name", loginConfig.getServer()).commit();
    if (loginConfig.getUserId() != null)
      this.loginPrefs.edit().putString("userId", loginConfig.getUserId()).commit();
    if (loginConfig.getNickname() != null)
      this.loginPrefs.edit().putString("nickname", loginConfig.getNickname()).commit();
    if (loginConfig.getPassword() != null)
      this.loginPrefs.edit().putString("password", loginConfig.getPassword()).commit();
    if (loginConfig.getImPassword() != null)
      this.loginPrefs.edit().putString("impassword", loginConfig.getImPassword()).commit();
    this.loginPrefs.edit().putBoolean("isAutoLogin", loginConfig.isAutoLogin()).commit();
    this.loginPrefs.edit().putBoolean("is_online", loginConfig.isLoggedIn()).commit();
    this.loginPrefs.edit().putBoolean("isFirstStart", loginConfig.isFirstStart()).commit();
  }

  /**
   * Reads the same "eim_login_set" preferences that saveLoginConfig writes.
   */
  public final LoginConfig getLoginConfig()
  {
    return LoginConfig.getInstance(this, this.loginPrefs);
  }

  /**
   * Returns the dialog built in onCreate, or null if onCreate has not run yet.
   */
  public final ProgressDialog getProgressDialog()
  {
    return this.progressDialog;
  }
}
