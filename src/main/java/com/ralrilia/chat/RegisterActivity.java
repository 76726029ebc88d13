/*
 * Runs the account sign-up screen. onCreate looks up the form views and hands this activity to
 * small listener objects that drive the rest. The static register method posts the sign-up request
 * with the password encoded and gives the plain password to a RegisterResponseHandler.
 * onRegisterSuccess then fills the shared Session, the saved-login preferences and the
 * LoginConfig, with auto-login switched on, and finishes. Nickname lookups go through
 * checkNickNameExists and NicknameCheckHandler in the same way, and a result code of 200 from
 * child screens or dialogs is passed up as this screen's own result.
 */
package com.ralrilia.chat;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cx.ralrilia.activity.ActivitySupport;
import com.cx.ralrilia.net.RequestHelper;
import com.cx.ralrilia.util.PasswordEncoder;
import com.cx.ralrilia.model.LoginConfig;

import org.json.JSONObject;

public class RegisterActivity extends ActivitySupport implements DialogInterface.OnClickListener, GroupEventListener {
    final String tag = RegisterActivity.class.getSimpleName();
    ClickableSpan clickableSpan = new LicenseLinkSpan(this);
    CheckBox agreeCheckBox;
    EditText userNameInput;
    EditText passwordInput;
    EditText inviteCodeInput;
    RadioButton maleRadio;
    RadioButton femaleRadio;
    private RadioGroup sexRadioGroup;

    Session sessionManager;
    String deviceId;
    int counter = 0;
    Boolean agreed = true;

    String nickName;
    String password;
    String sex;
    String inviteCode;

    private TextView loginLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is set, so this call has to come
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_register);
        MyApplication.getInstance().addActivity(this);
        sessionManager = Session.getInstance();
        deviceId = Session.getToken(this);

        TextView seazhanHost = findViewById(R.id.seazhan_host);
        loginLink = findViewById(R.id.btn_login);
        loginLink.setOnClickListener(new BackClickListener(this));
        agreeCheckBox = findViewById(R.id.login_checkbox);
        userNameInput = (EditText) findViewById(R.id.login_honesty_username);
        passwordInput = (EditText) findViewById(R.id.login_honesty_password);
        inviteCodeInput = (EditText) findViewById(R.id.invite_code);
        maleRadio = (RadioButton) findViewById(R.id.male);
        femaleRadio = (RadioButton) findViewById(R.id.female);
        sexRadioGroup = (RadioGroup) findViewById(R.id.sex_group);
        Button registerButton = findViewById(R.id.seazhan_registor_button);
        passwordInput.addTextChangedListener(new NameLengthWatcher(this));
        registerButton.setOnClickListener(new RegisterClickListener(this));
        sexRadioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
        seazhanHost.setOnClickListener(new OpenLicenseClickListener(this));
    }

    /**
     * Static, so the activity is passed in and bound to the handler, which gets the server's
     * answer. The bundle names the remote operation and carries the nickname and the token.
     */
    static void checkNickNameExists(RegisterActivity activity, String nickName, String token) {
        NicknameCheckHandler callback = new NicknameCheckHandler(activity);
        Bundle bundle = new Bundle();
        bundle.putString("request", "isUserNickNameExist");
        bundle.putString("nickName", nickName);
        bundle.putString("token", token);
        RequestHelper.request("http://api.example/flashchat/1.3/isNickNameExist", bundle, Boolean.valueOf(false), callback);
    }

    // The password is sent encoded; the plain one goes to the callback for the saved login.
    static void register(RegisterActivity activity, String password, String nickName, String sex, String inviteCode) {
        Bundle bundle = new Bundle();
        bundle.putString("request", "userReg");
        bundle.putString("password", PasswordEncoder.encode(password.getBytes()));
        bundle.putString("nickName", nickName);
        bundle.putString("sex", sex);
        // If the invite code is null or empty, the key is left out rather than sent as an empty
        // value.
        if (inviteCode != null && !inviteCode.isEmpty()) {
            bundle.putString("inviteCode", inviteCode);
        }
        // The handler keeps the unencoded password so onRegisterSuccess can store it for later
        // logins.
        RequestHelper.request("http://api.example/flashchat/1.3/userReg", bundle, Boolean.valueOf(false), new RegisterResponseHandler(activity, password));
    }

    static void launch(Activity activity) {
        Intent welcome = new Intent(activity, RegisterActivity.class);
        activity.startActivity(welcome);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child result of 111 ticks the agreement box. A result of 200 only sets this screen's
        // result and does not close it.
        if (resultCode == 111) {
            agreeCheckBox.setChecked(true);
        } else if (resultCode == 200) {
            setResult(200);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        setResult(200);
        finish();
    }

    /**
     * If any key is missing, or tokenExpires is not numeric, this throws partway through. The
     * exception is printed and the screen stays open, possibly with some values already saved.
     * tokenExpires is read twice, once as a string parsed to int and once with getInt, so "3600"
     * gives 3600 both times.
     */
    public final void onRegisterSuccess(JSONObject response, String password) {
        try {
            sessionManager.userId = response.getString("userId");
            sessionManager.setNickName(response.getString("nickName"));
            sessionManager.saveTokenExpire(this, Integer.parseInt(response.getString("tokenExpires")));
            sessionManager.saveToken(this, response.getString("token"));
            String userId = response.getString("userId");
            SharedPreferences.Editor editor = getSharedPreferences(
                    "HONESTY_USERINFO", Context.MODE_PRIVATE).edit();
            // The saved-login name is the returned userId, not the nickname that was typed.
            editor.putString("HONESTYUserName", userId);
            editor.putString("HONESTYUserPwd", password);
            editor.putBoolean("HONESTYUserInfoSave", true);
            editor.putBoolean("HONESTY_AUTOLOGIN", true);
            // commit writes the preferences synchronously before the LoginConfig is built.
            editor.commit();
            final LoginConfig loginConfig = getLoginConfig();
            loginConfig.setUserId(sessionManager.getCurrentUserId(this));
            loginConfig.setNickname(sessionManager.getNickName());
            // The LoginConfig password fields change only when a password was passed. When they
            // do, the login password and the IM password get the same plain value.
            if (password != null) {
                loginConfig.setPassword(password);
                loginConfig.setImPassword(password);
            }
            loginConfig.enableAutoLogin();
            if (sessionManager != null) {
                sessionManager.saveSession(this, response.getString("token"), response.getInt("tokenExpires"));
            }
            saveLoginConfig(loginConfig);
            sessionManager.setAutoLoginEnabled(this, true);
            // finish runs only after the session, preferences and login config have all been
            // saved.
            finish();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
