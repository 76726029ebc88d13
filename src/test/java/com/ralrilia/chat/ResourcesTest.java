/*
 * Checks that the app's string resources reach the test runtime, using app_name as the probe.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication is still out of the build
public class ResourcesTest {
    @Test
    public void aaptPackageServesTheAppResources() {
        Application app = RuntimeEnvironment.getApplication();
        // A resolved "Chat" shows the resources were packaged with the test build.
        assertEquals("Chat", app.getString(R.string.app_name));
    }
}
