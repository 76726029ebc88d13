/*
 * Logs the user into the shared XMPP connection off the UI thread, then reacts on the UI thread to
 * the result. doInBackground runs login(), which turns success or the caught exception into an
 * integer code. onPostExecute switches on that code to start the activity's services, drop the
 * connection and schedule a reconnect, or show a toast. For every code but 0 it builds a short
 * report holding the user id with the password masked, and posts it through RequestHelper with an
 * ErrorReportCallback.
 */
package com.cx.ralrilia.login;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ralrilia.chat.R;
import com.cx.ralrilia.activity.ChatActivity2;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.LoginConfig;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

public final class LoginTask extends AsyncTask {

	private ChatActivity2 activity;
	private LoginConfig account;
	/**
	 * Taken from activity.getActivity(); supplies the toasts, string resources and the reconnect
	 * call.
	 */
	private Activity context;
	
	public LoginTask(ChatActivity2 activity, LoginConfig account) {
		this.activity = activity;
		this.account = account;
		context = activity.getActivity();
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected final Object doInBackground(Object... arg0) {
		return login();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
		// The cast holds because doInBackground always returns login()'s Integer.
		Integer i = (Integer) result;
		super.onPostExecute(i);
		String exception = "";
		XmppManager xxx = XmppManager.getInstance();
		// Read before the switch so codes 4 and 5 can close a live connection before asking for a
		// reconnect.
		XMPPConnection conn = xxx.getConnection();
		
		// login() returns 0, 3, 4, 5 or 6; an empty password arrives as 6.
		switch (i) {
		case 0:
			Log.i("flashchat", "IM登录成功");
			activity.startServices();
			break;
		case 3:
			// A rejected login still starts the services, unlike code 6, which only warns.
			activity.startServices();
			exception = new StringBuilder("LOGIN_ERROR_ACCOUNT_PASS:userId,").append(account.getUserId()).append(",passwd:").append("***").toString();
			Toast.makeText(context, context.getResources().getString(R.string.login_error_account_pass), Toast.LENGTH_SHORT).show();
			break;
		case 4:
			// Only a non-null, connected connection is closed; a null or closed one is left as is.
			if (conn!=null && conn.isConnected()) {
				conn.disconnect();
			}
			activity.startServices();
			com.cx.ralrilia.service.ReConnectReceiver.reconnect(context);
			exception = new StringBuilder("SERVER_UNAVAILABLE:userId," ).append(account.getUserId()).append(",passwd:").append("***").toString();
			break;
		case 5:
			if (conn!=null && conn.isConnected()) {
				conn.disconnect();
			}
			exception = new StringBuilder("LOGIN_ERROR:userId,").append(account.getUserId()).append(",passwd:").append("***").toString();
			activity.startServices();
			com.cx.ralrilia.service.ReConnectReceiver.reconnect(context);
			break;
		case 6:
			// The password text is never reported: a non-null (blank) password adds the masked
			// marker, a null one leaves the report ending at passwd:.
			exception = new StringBuilder("LOGIN_ERROR:userId,").append(account.getUserId()).append(",passwd:").toString();
			if (account.getImPassword()!=null) {
				exception = new StringBuilder(String.valueOf(exception)).append("***").toString();
			}
			Toast.makeText(context, "IM登录密码是空的，请退出重新登录", Toast.LENGTH_LONG).show();
			break;
		}
		
		// Code 0 leaves exception empty, so only failures send a report.
		if (!"".equals(exception)) {
			Bundle bundle = new Bundle();
			bundle.putString("stack_trace",exception);
			// The report travels under the stack_trace key; the callback passes the server's reply
			// straight to JsonResponseHandler.
			com.cx.ralrilia.net.RequestHelper.request("http://api.example/flashchat/1.3/postErrInfo", bundle, Boolean.valueOf(false), new com.cx.ralrilia.login.ErrorReportCallback(this));
		}
	}
	
	@Override
	protected final void onProgressUpdate(Object... values) {
	}
	
	// Result codes: 0 success, 3 wrong account or password, 4 server unavailable, 5 other failure, 6 empty password
	private Integer login() {
		String userId = account.getUserId();
		String password = account.getImPassword();
		Integer i;
		// A blank or whitespace-only password skips the network entirely and yields 6.
		if (password==null || password.trim().equals("")) {
			i = Integer.valueOf(6);
		} else {
			try {
				// If the singleton hands back null, isConnected throws NullPointerException, which
				// is not an XMPPException and so ends as code 5.
				XMPPConnection conn = XmppManager.getInstance().getConnection();
				// Connect runs only when not yet connected and authenticate only when not yet
				// authenticated. The presence goes out from IMChatService once its listeners are on.
				if (!conn.isConnected()) {
					conn.connect();
				}
				if (!conn.isAuthenticated()) {
					conn.login(userId, password);
				}
				// Account state is written only after the login succeeds, so any exception
				// leaves it untouched.
				account.setUserId(userId);
				account.setPassword(password);
				account.markLoggedIn();//标记为已经登陆
				return Integer.valueOf(0);
			} catch (Exception e) {
				e.printStackTrace();
				if (e instanceof XMPPException) {
					XMPPException xme = (XMPPException) e;
					// With no XMPPError attached, code stays 0, falls to default and gives 4.
					int code = 0;
					XMPPError xe = xme.getXMPPError();
					if (xe!=null) {
						code = xe.getCode();
					}
					switch (code) {
					// 401 and 403 both mean the server refused the credentials and give 3; any
					// other code, such as 503, gives 4.
					case 401:
						i = Integer.valueOf(3);
						break;
					case 403:
						i = Integer.valueOf(3);
						break;
					default:
						i = Integer.valueOf(4);
						break;
					}
				} else {
					// Any exception that is not an XMPPException gives 5.
					i = Integer.valueOf(5);
				}
			}
		}
		return i;
	}
	
}
