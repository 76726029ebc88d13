/*
 * Drives the app through one whole start in a single Robolectric test. Each started activity
 * intent becomes a freshly built activity, and each started or stopped service intent is applied
 * to a kept ServiceController. next(), show() and idle() share the application's shadow queues:
 * every looper step drains stopped and started services before the next activity intent is looked
 * for. The static running map keeps each service alive across screens. letLocalActivityManagerRun
 * is called before any screen is built, because the main screen reached at the end embeds
 * activities.
 */
package com.ralrilia.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric plays the device. It creates the application the manifest names, launches the
 * launcher activity, lets the app's own delayed hand-overs run, creates and starts each service the app
 * starts, and prints every screen it passes through. Run by the README's start command (servers up):
 * the guide and the guest main screen on a first start, the login screen from there, a user registered
 * through the register screen and logged in through the login screen, and the main screen with its tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Read once for this test instance; startServices is static and reads the current application
     * itself.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        letLocalActivityManagerRun(app);
        System.out.println("application: " + app.getClass().getName());
        Activity screen = show(new Intent(app, SplashActivity.class));
        screen = next(); // the guide on a first start
        ((ViewPager) screen.findViewById(R.id.guidePages)).setCurrentItem(4);
        screen = tap(R.id.finish_button, screen);
        Activity login = tap(R.id.activity_main_help, screen); // from the guest main screen to the login screen
        screen = tap(R.id.eim_register_tv, login); // the register screen
        type(screen, R.id.login_honesty_username, "Tester");
        type(screen, R.id.login_honesty_password, "secret1");
        ((RadioButton) screen.findViewById(R.id.male)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.login_checkbox)).setChecked(true);
        // Registering ends with the register screen finishing. The loop runs at most 300 rounds,
        // each of 100 ms looper time and a 20 ms sleep, and goes on even if the screen never
        // finishes.
        screen.findViewById(R.id.seazhan_registor_button).performClick();
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            idle();
        }
        // The id stored in the session by registering is the login name typed on the login screen
        // below.
        String userId = Session.getInstance().getCurrentUserId(app);
        System.out.println("registered user " + userId + ", back on the login screen");
        // Each getNextStartedActivity call consumes one queued intent, so this empty loop empties
        // the queue. The next() inside the login tap then sees only what that tap starts.
        while (shadowOf(app).getNextStartedActivity() != null) { // what registering started is not the login's answer
        }
        type(login, R.id.eim_login_user_edit, userId);
        type(login, R.id.eim_login_password_edit, "secret1");
        // The cast holds only if the login hands over straight to MainActivity; any other screen
        // ends the run with a ClassCastException.
        MainActivity main = (MainActivity) tap(R.id.eim_login_btn, login);
        System.out.println("main screen tabs: " + main.viewPager.getAdapter().getCount());
    }

    /**
     * The host's part for the tab screens, which embed activities through LocalActivityManager: Robolectric's
     * ActivityThread has no system context and its package manager does not answer the SDK-sandbox question
     * that ActivityThread.performLaunchActivity asks on SDK 35 (a device answers it).
     */
    static void letLocalActivityManagerRun(Application app) {
        Object thread = ActivityThread.currentActivityThread();
        // The application's base context serves as the system context that ActivityThread lacks
        // here.
        ReflectionHelpers.setField(thread, "mSystemContext", ((ContextWrapper) app).getBaseContext());
        Object pm = ActivityThread.getPackageManager();
        // The proxy answers getSdkSandboxPackageName itself with a fixed package name and passes
        // every other IPackageManager call through to the original package manager.
        Object proxy = Proxy.newProxyInstance(pm.getClass().getClassLoader(), new Class<?>[] {IPackageManager.class},
                (p, m, a) -> m.getName().equals("getSdkSandboxPackageName") ? "com.android.sdksandbox" : m.invoke(pm, a));
        // Both the static copy that ActivityThread hands out and the app package manager's own
        // reference are replaced, so either lookup path reaches the proxy.
        ReflectionHelpers.setStaticField(ActivityThread.class, "sPackageManager", proxy);
        ReflectionHelpers.setField(app.getPackageManager(), "mPM", proxy);
    }

    /**
     * The view must be on the given screen: findViewById gives null otherwise, and the click
     * throws.
     */
    private Activity tap(int id, Activity screen) throws Exception {
        screen.findViewById(id).performClick();
        return next();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Runs the main looper until the app starts its next screen, answering with each service it starts. */
    private Activity next() throws Exception {
        // At most 300 rounds of 100 ms looper time, so a hand-over delayed beyond about 30 s of
        // looper time ends in "no next screen".
        for (int i = 0; i < 300; i++) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return show(intent);
            }
        }
        throw new AssertionError("no next screen");
    }

    private void idle() throws Exception {
        // The looper runs first, so services that posted work starts are created and started in
        // the same round, before the sleep gives server threads time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        startServices();
        Thread.sleep(20); // answers from the servers arrive on other threads
    }

    private Activity show(Intent intent) throws Exception {
        // The component names the class. asSubclass throws ClassCastException at once if the
        // started class is not an activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the returned screen
        // already has its views.
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getSimpleName());
        // Services started during create or resume are brought up here, before the caller idles.
        startServices();
        return screen;
    }

    /**
     * Keyed by service class name. It is static, so entries outlive a test within the same JVM;
     * that is why startServices drops entries that belong to another application.
     */
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();

    /** As a device does: a stopped service is destroyed, a started one created once, and each start reaches it. */
    static void startServices() {
        Application app = RuntimeEnvironment.getApplication();
        // A controller of an earlier test's application is dropped without destroy; the next start
        // of that service builds a new one.
        running.values().removeIf(service -> service.get().getApplication() != app); // an earlier test's
        Intent intent;
        // All stops are drained before any start, whatever order the app made them in, so a stop
        // and a start queued in one round leave a freshly created instance.
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = running.remove(intent.getComponent().getClassName());
            // A stop for a service that was never started here is ignored.
            if (service != null) service.destroy();
        }
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            // Created only on its first start; later starts reuse the same controller.
            if (!running.containsKey(name)) {
                Class<? extends Service> type = ReflectionHelpers.loadClass(app.getClassLoader(), name).asSubclass(Service.class);
                running.put(name, Robolectric.buildService(type, intent).create());
                System.out.println("service: " + type.getSimpleName());
            }
            // Every start, first or not, delivers the intent to onStartCommand with flags 0 and
            // start id 1.
            running.get(name).withIntent(intent).startCommand(0, 1);
        }
    }
}
