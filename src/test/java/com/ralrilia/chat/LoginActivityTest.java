/*
 * Drives the login screens directly. It hands LoginActivity a canned third-party login answer and
 * checks that the IM password is stored, then taps the mode buttons on the QQ and WeChat login
 * screens and checks which panels show.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void qqLoginLogsInToImWithTheAccountPasswordTheServerGave() throws Exception {
        // setup() runs the whole create, start and resume sequence before the answer is handed
        // over.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The answer of /qqLogin for a new account (stubs/backend/Api.thirdPartyLogin)
        login.handleThirdPartyLogin(new JSONObject("{\"userId\":\"100001\",\"passwd\":\"5f2c9a01\",\"nickName\":\"qq user\","
                + "\"tokenExpires\":\"2000000000\",\"token\":\"t0k\",\"headImg\":\"http://img.example/q.png\",\"sex\":\"1\",\"new\":1}"));
        // The passwd field of the answer ends up as impassword in the eim_login_set preferences,
        // which the IM login reads.
        assertEquals("5f2c9a01", login.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE).getString("impassword", null));
    }

    @Test
    public void qqAndWechatLoginModeButtonsSwitchTheirPanels() {
        // Both screens are given openid and access_token extras, the way a completed sign-in
        // passes them.
        Activity qq = Robolectric.buildActivity(TencentLoginActivity.class, // with the sign-in's extras
                new Intent().putExtra("openid", "o").putExtra("access_token", "a")).setup().get();
        qq.findViewById(R.id.login_type_second).performClick(); // the register mode
        // Register mode hides the login button container.
        assertEquals(View.GONE, qq.findViewById(R.id.loginbuttoncontaint).getVisibility());
        qq.findViewById(R.id.login_type_first).performClick();
        assertEquals(View.VISIBLE, qq.findViewById(R.id.loginbuttoncontaint).getVisibility());
        // Switching back to login mode shows the container and hides login_botton_top.
        assertEquals(View.GONE, qq.findViewById(R.id.login_botton_top).getVisibility());

        Activity wx = Robolectric.buildActivity(WXLoginActivity.class,
                new Intent().putExtra("openid", "o").putExtra("access_token", "a")).setup().get();
        // Choosing the WeChat option hides the normal login layout.
        wx.findViewById(R.id.wxRadio).performClick();
        assertEquals(View.GONE, wx.findViewById(R.id.normal_login_layout).getVisibility());
        wx.findViewById(R.id.phoneRadio).performClick();
        assertEquals(View.VISIBLE, wx.findViewById(R.id.normal_login_layout).getVisibility());
        // Choosing the phone option shows the normal login layout again and hides the WeChat bind
        // layout.
        assertEquals(View.GONE, wx.findViewById(R.id.wx_bindlayout).getVisibility());
    }
}
