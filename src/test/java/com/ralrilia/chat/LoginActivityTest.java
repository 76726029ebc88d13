package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void qqLoginLogsInToImWithTheAccountPasswordTheServerGave() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The answer of /qqLogin for a new account (stubs/backend/Api.thirdPartyLogin)
        login.handleThirdPartyLogin(new JSONObject("{\"userId\":\"100001\",\"passwd\":\"5f2c9a01\",\"nickName\":\"qq user\","
                + "\"tokenExpires\":\"2000000000\",\"token\":\"t0k\",\"headImg\":\"http://img.example/q.png\",\"sex\":\"1\",\"new\":1}"));
        assertEquals("5f2c9a01", login.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE).getString("impassword", null));
    }
}
