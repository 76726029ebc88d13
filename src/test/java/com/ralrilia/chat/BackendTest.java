/*
 * Drives the app's real screens under Robolectric against the backend: one user posts a feeling
 * with a picture and a topic, a second user finds the post in the feed and comments on it, and a
 * wrong password must bring up the ack dialog. Its static helpers (register, login, logout,
 * resetStatics, withBackendData, waitFor) are shared by the other test classes. Answers come back
 * on other threads, so every step after a click goes through waitFor, which pumps the main looper
 * until a condition holds. The reset helpers clear the app's singletons and DAO instances so each
 * user, and each test, starts as in a new process.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.data.MessageStore;
import com.cx.ralrilia.data.TopicListStore;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.service.ReConnectReceiver;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The backend replacement (stubs/backend) through the app's screens: account, feed with a picture, topic, comment, ack error. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    /**
     * The one Robolectric application every screen in the test is built on, so they share its
     * preferences, cache directory and started-activity queue.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        // Runs before every test, so a user, DAO or IM connection left behind by an earlier test
        // in the same JVM cannot carry into this one.
        resetStatics();
    }

    @Test
    public void registerLoginPostPictureAndTopicSeeThePictureInTheFeedAndCommentFromASecondUser() throws Exception {
        MainActivity.initImageLoader(app); // as the main screen does before it offers the feed
        // register already leaves the new user in the session, but login is still run so the app
        // passes through its login screen to MainActivity as a real user would.
        String poster = register("Poster");
        login(poster, "secret1");
        // A 40 by 30 PNG written to the cache directory is the picture handed to the send screen
        // as a picked file.
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SendMindActivity send = Robolectric.buildActivity(SendMindActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.et_sendmessage)).setText("first feeling");
        ArrayList<String> files = new ArrayList<>();
        files.add(picture.getPath());
        // Delivers the path as the result of request code 2000 with a "files" string list, so no
        // picker activity has to run.
        send.onActivityResult(2000, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files", files));
        send.findViewById(R.id.tv_publish).performClick(); // the title bar's publish control
        // The wait ends when the send screen finishes itself, which the test takes as the post
        // having been accepted.
        waitFor(send::isFinishing);
        PublishMnsActivity topic = Robolectric.buildActivity(PublishMnsActivity.class).setup().get();
        ((EditText) topic.findViewById(R.id.contentEdit)).setText("first topic");
        topic.findViewById(R.id.tv_publish).performClick();
        waitFor(topic::isFinishing); // on the backend's answer

        // A second user reads the feed, so the post is seen by someone other than its poster.
        login(register("Reader"), "secret1");
        MyMindListActivity feed = Robolectric.buildActivity(MyMindListActivity.class).setup().get();
        // The feed loads asynchronously and its adapter stays empty until the backend's answer has
        // been handled on the main looper.
        waitFor(() -> feed.adapter.getCount() > 0);
        Advertisement post = (Advertisement) feed.adapter.getItem(0);
        // The content must hold both the typed text and an orientUrl beginning with http, which
        // shows the picture was uploaded and its address stored in the post; the content itself is
        // the failure message.
        assertTrue(post.getContent(), post.getContent().contains("first feeling") && post.getContent().contains("\"orientUrl\":\"http"));

        feed.adapter.getView(0, null, null).findViewById(R.id.container).performClick(); // the row opens the detail
        // The click only records an intent in Robolectric; the detail screen is then built from
        // that intent by hand.
        Intent open = shadowOf(feed).getNextStartedActivity();
        MindDetailActivity detail = Robolectric.buildActivity(MindDetailActivity.class, open).setup().get();
        detail.commentInput.setText("nice one");
        detail.findViewById(R.id.btn_send_comment).performClick();
        // The outcome is read from the text of the latest toast.
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wrongPasswordShowsTheAckDialog() throws Exception {
        // register always sets the password secret1, so wrong1 is refused by the backend.
        String userId = register("Forgetful");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.eim_login_user_edit)).setText(userId);
        ((EditText) login.findViewById(R.id.eim_login_password_edit)).setText("wrong1");
        login.findViewById(R.id.eim_login_btn).performClick();
        // ProgressDialog is a subclass of AlertDialog, so without the instanceof check the
        // progress dialog alone would end the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)); // after "正在登录..."
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is compared with the app string for that resource id, so the check follows
        // whatever the resource holds.
        assertEquals(app.getString(2131230917), shadowOf(dialog).getMessage().toString());
    }

    /** Registers through the register screen, as Start does; the session then holds the new user id. */
    static String register(String name) throws Exception {
        // Defaults to the male radio button.
        return register(name, R.id.male);
    }

    static String register(String name, int sexButton) throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.login_honesty_username)).setText(name);
        ((EditText) screen.findViewById(R.id.login_honesty_password)).setText("secret1");
        ((RadioButton) screen.findViewById(sexButton)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.login_checkbox)).setChecked(true);
        screen.findViewById(R.id.seazhan_registor_button).performClick();
        // The register screen finishes after the backend's answer has been handled, and by then
        // the session holds the id read next.
        waitFor(screen::isFinishing);
        return Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication());
    }

    /** The test classes share one JVM: what an earlier test left in the app's statics is reset, as a new process has it. */
    static void resetStatics() {
        logout(); // that user's DAOs, IM connection and user id
        // The singletons' instance fields are nulled through reflection, so the next use does not
        // reuse the earlier test's objects.
        ReflectionHelpers.setStaticField(Session.class, "instance", null);
        ReflectionHelpers.setStaticField(LoginConfig.class, "instance", null);
        ReflectionHelpers.setStaticField(ContactsActivity.class, "instance", null); // its contacts screen
        ReConnectReceiver.pendingList.clear(); // no reconnect pending
    }

    /** The user before logs out, as MainActivity.logout does, so the login screen does not log that user in again. */
    static void logout() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the LoginActivity built next already reads autologin as
        // false.
        app.getSharedPreferences("HONESTY_USERINFO", 0).edit().putBoolean("HONESTY_AUTOLOGIN", false).commit();
        MessageStore.instance = null; // the next user's DAOs open that user's database
        IMMessageDao.instance = null;
        TopicListStore.instance = null;
        ChatRecordDao.instance = null;
        MainActivity.currentUserId = null;
        // Only a live connection is disconnected; a null or closed one is just dropped by the
        // reset below.
        XMPPConnection connection = XmppManager.getInstance().getConnection();
        if (connection != null && connection.isConnected()) {
            connection.disconnect();
        }
        // reset comes after the disconnect, because getInstance above must still return the
        // manager that holds the old connection.
        XmppManager.reset();
    }

    static void login(String userId, String password) throws Exception {
        logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.eim_login_user_edit)).setText(userId);
        ((EditText) login.findViewById(R.id.eim_login_password_edit)).setText(password);
        // screens started before (ActivitySupport restarts MainActivity while no image loader is set up) are not the login's
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        login.findViewById(R.id.eim_login_btn).performClick();
        // Each poll takes one queued intent; intents for other screens are thrown away until one
        // for MainActivity appears, which marks a successful login.
        waitFor(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
        });
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so the steps can call the throwing
     * helpers above.
     */
    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps while the backend's data file stubs/backend/NAME (read at each request) holds the text, then restores it. */
    static void withBackendData(String name, String text, Steps steps) throws Exception {
        // The path is relative to the working directory the tests run in.
        Path file = Paths.get("stubs/backend", name);
        // The old bytes are read before anything is written, so the finally block puts back
        // exactly what was there even when the steps fail.
        byte[] held = Files.readAllBytes(file);
        try {
            Files.write(file, text.getBytes("UTF-8"));
            steps.run();
        } finally {
            Files.write(file, held);
        }
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Gives up after 30000 ms of wall-clock time; each pass costs about 20 ms of real sleep
        // plus the work it runs.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) { // a loaded machine is slower
            // Advances the main looper's clock by 100 ms and runs the tasks due in that window,
            // including callbacks other threads have posted.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The condition is checked only after idling, so results posted from background
            // threads have already reached the views and adapters.
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20); // answers from the server arrive on other threads
        }
        // Reaching the deadline fails the test instead of letting it hang.
        throw new AssertionError("timed out");
    }
}
