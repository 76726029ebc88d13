package com.ralrilia.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: Robolectric plays the device. It creates the application the manifest names, launches the
 * launcher activity, lets the app's own delayed hand-overs run, creates and starts each service the app
 * starts, and prints every screen it passes through. Run by the README's start command (servers up):
 * the guide and the login screen on a first start, then a user registered and logged in through the
 * screens, and the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        System.out.println("application: " + app.getClass().getName());
        Activity screen = show(new Intent(app, SplashActivity.class));
        screen = next(); // the guide on a first start
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.guidePages)).setCurrentItem(4);
        screen = tap(R.id.finish_button, screen);
        screen = tap(R.id.eim_register_tv, screen); // the register screen, from the login screen
        type(screen, R.id.login_honesty_username, "Tester");
        type(screen, R.id.login_honesty_password, "secret1");
        ((android.widget.CheckBox) screen.findViewById(R.id.login_checkbox)).setChecked(true);
        screen = tap(R.id.seazhan_registor_button, screen);
        String userId = Session.getInstance().getCurrentUserId(app);
        System.out.println("registered user " + userId);
        if (!(screen instanceof LoginActivity)) {
            screen = show(new Intent(app, LoginActivity.class));
        }
        type(screen, R.id.eim_login_user_edit, userId);
        type(screen, R.id.eim_login_password_edit, "secret1");
        tap(R.id.eim_login_btn, screen);
    }

    private Activity tap(int id, Activity screen) throws Exception {
        screen.findViewById(id).performClick();
        return next();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the app starts its next screen, answering with each service it starts. */
    private Activity next() throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            startServices();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return show(intent);
            }
            Thread.sleep(20); // answers from the servers arrive on other threads
        }
        throw new AssertionError("no next screen");
    }

    private Activity show(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        startServices();
        return screen;
    }

    private void startServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
            System.out.println("service: " + type.getSimpleName());
        }
    }
}
