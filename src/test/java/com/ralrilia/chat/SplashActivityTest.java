/*
 * Checks which screen the splash screen hands over to: the guide when nothing is stored, and the
 * login screen once the first-start flag is false and no session is held.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds a fresh SplashActivity and runs the main looper one second ahead so its delayed
     * hand-over fires. If nothing was started within that second, next is null and the test ends
     * with an exception instead of an assertion message.
     */
    private String nextScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstStartShowsTheGuide() {
        assertEquals(GuideActivity.class.getName(), nextScreen());
    }

    @Test
    public void laterStartWithoutSessionShowsLogin() {
        // Stores the first-start flag as false, so only the missing session decides the screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        Session.getInstance().clearUserInfo(RuntimeEnvironment.getApplication()); // the app's logout: no session
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }
}
