/*
 * Presses LoginActivity's WeChat button with a preset PlatformDb account and checks the nickname
 * the session ends with. A preset LocationClient fix is expected in MyApplication's static
 * coordinates.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.wechat.friends.Wechat;
import com.baidu.location.LocationClient;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The sign-in and location services (stand-ins in stubs/) as the app's own code uses them. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyServicesTest {

    @Test
    public void wechatLoginSignsInThroughTheBackend() throws Exception {
        // The account is keyed by Wechat.NAME; its nickname "wx user" is what the session must
        // hold at the end.
        PlatformDb.accounts.put(Wechat.NAME, new PlatformDb("wx-openid-1", "wx user", "http://img.example/w.png", "wx-token", "m"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.eim_login_wechat).performClick();
        // At most 300 rounds of 100 ms looper time and a 20 ms sleep; the assertion after the loop
        // reports a login that never finished.
        for (int i = 0; i < 300 && !login.isFinishing(); i++) { // the backend answers on another thread
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("the WeChat login did not end", login.isFinishing());
        assertEquals("wx user", Session.getInstance().getNickName()); // sent to /wxLogin, given back by it
    }

    @Test
    public void locationFixReachesMyApplication() {
        // The coordinates are set on LocationClient's static fields before the looper runs, so the
        // fix it delivers carries them. A delta of 0 demands exactly equal doubles.
        LocationClient.latitude = 31.2304;
        LocationClient.longitude = 121.4737;
        ShadowLooper.idleMainLooper(); // MyApplication started its client on create
        assertEquals(31.2304, MyApplication.latitude, 0);
        assertEquals(121.4737, MyApplication.longitude, 0);
    }
}
