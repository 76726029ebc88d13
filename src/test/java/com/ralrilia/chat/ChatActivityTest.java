/*
 * Checks the one-to-one chat screen. The first test registers two users, logs the friend in with
 * its own Smack XMPPConnection and checks that a text typed in ChatActivity arrives there, is
 * saved by IMMessageDao and shows in the chat adapter. The other tests skip the backend: they
 * write a fixed user id into the HONESTY_USERINFO preferences, seed history with
 * IMMessageDao.saveMessage and check how rows render, how a failed resend behaves and how the
 * hold-to-talk button opens and ends a recording. Every test starts from BackendTest.resetStatics,
 * and idle pumps the main looper and sleeps briefly so work from other threads can land.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.login.LoginTask;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.LoginConfig;
import com.cx.ralrilia.ui.VoiceRecorder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/** One-to-one chat: a text typed in ChatActivity goes out over XMPP to the friend, is stored and listed; history rows show. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void freshProcess() {
        BackendTest.resetStatics();
    }

    @Test
    public void sentTextReachesTheFriendAndIsStoredAndListed() throws Exception {
        // The friend is registered first; the second registration runs on the screen kept in me,
        // so that user is the current login afterwards.
        String friendId = register("secret2");
        RegisterActivity me = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register("secret1", me);
        // Read right after the second registration, so this is my id and not the friend's.
        String myId = Session.getInstance().getCurrentUserId(me);

        // The friend's own connection, to see what arrives.
        ConnectionConfiguration config = new ConnectionConfiguration("xmpp.example", 5222, "im.chat.example");
        // With SASL turned off, Smack logs in with its non-SASL authentication.
        config.setSASLAuthenticationEnabled(false);
        XMPPConnection friend = new XMPPConnection(config);
        friend.connect();
        friend.login(friendId, "secret2");
        // The collector exists before anything is sent, so it queues every Message that reaches
        // the friend from now on.
        PacketCollector inbox = friend.createPacketCollector(new PacketTypeFilter(Message.class));

        // Logged in to IM the way MainActivity does after login.
        LoginConfig login = me.getLoginConfig();
        // connect opens the app's own connection and LoginTask authenticates it in the background;
        // the loop below waits up to 300 idle passes for isAuthenticated.
        XmppManager.getInstance().connect(login);
        new LoginTask(me, login).execute(new String[0]);
        for (int i = 0; i < 300 && !XmppManager.getInstance().getConnection().isAuthenticated(); i++) {
            idle();
        }

        // start only queues an intent; intents the register answers queued earlier are skipped
        // until ChatActivity's comes up.
        ChatActivity.start(me, friendId, "1", "Friend", null, "0");
        Intent intent;
        do { // past the login screens the register answers start
            intent = org.robolectric.Shadows.shadowOf(me.getApplication()).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(ChatActivity.class.getName()));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The screen has to be laid out before the text is set and the send button clicked.
        idle(); // the screen is drawn before the user types
        ((EditText) chat.findViewById(R.id.inputBox)).setText("hello friend");
        idle();
        chat.findViewById(R.id.button_send).performClick();

        // Waits up to ten seconds for the friend's collector to receive a message.
        Message received = (Message) inbox.nextResult(10000);
        assertNotNull("the friend got no message", received);
        assertTrue(received.getBody(), received.getBody().contains("hello friend"));
        // The part of the sender's address before the @ must be the id from the session, so the
        // message went out under my account.
        assertEquals(myId, received.getFrom().split("@")[0]);
        List stored = null;
        // Saving can lag behind sending; history is queried by the friend's full address, page 1
        // with 20 rows, until a row appears or 300 passes are used.
        for (int i = 0; i < 300 && (stored == null || stored.isEmpty()); i++) {
            idle();
            stored = IMMessageDao.getInstance(chat).queryHistory(friendId + "@im.chat.example", 1, 20);
        }
        // Exactly one stored row: the message was saved once.
        assertEquals(1, stored.size());
        assertTrue(((IMMessage) stored.get(0)).getBody().contains("hello friend"));
        // The adapter also shows exactly that one message.
        assertEquals(1, chat.chatAdapter.getCount());
        assertTrue(((IMMessage) chat.chatAdapter.getItem(0)).getBody().contains("hello friend"));
        // Both connections are closed so neither stays open into the next test.
        friend.disconnect();
        XmppManager.getInstance().getConnection().disconnect();
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for both rows
    public void historyOfAReceivedAndASentMessageShowsBothRowsWhosePicturesOpenTheirWriters() throws Exception {
        // Makes user 1 the current user in the preferences the app reads, so history is between
        // user 1 and friend 2.
        RuntimeEnvironment.getApplication().getSharedPreferences("HONESTY_USERINFO", 0).edit()
                .putString("HONESTYUserid", "1").putString("HONESTYUserName", "1").commit();
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication()); // as the main screen does before any chat
        // The DAO instance is created with the application before the static saveMessage calls
        // below.
        IMMessageDao.getInstance(RuntimeEnvironment.getApplication());
        for (int readState = 0; readState < 2; readState++) { // 0: received (left row), 1: sent (right row)
            IMMessage message = new IMMessage();
            // The localId is the friend's full address, the same key the first test's queryHistory
            // uses for a friend.
            message.setLocalId("2@im.chat.example");
            message.setReadState(readState);
            // The body is text in the form type and msg; the rows are expected to show only the
            // msg part, as in line0.
            message.setBody("{type:'text',msg:'line" + readState + "'}");
            message.setSendTime("2026-01-01 10:00:00"); // one second: the rows keep the order they came in
            IMMessageDao.saveMessage(message);
        }
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("targetUserId", "2") // a friend with the default picture
                        .putExtra("headImgUrl", "http://www.chatserver.example:8088/images//defaultThumbUserIcon.png")).setup().get();
        idle();
        List<String> rows = new ArrayList<>();
        // Only children with a tv_chatcontent view count as message rows; any other child is
        // skipped.
        for (int i = 0; i < chat.listView.getChildCount(); i++) {
            TextView text = chat.listView.getChildAt(i).findViewById(R.id.tv_chatcontent);
            if (text != null) {
                rows.add(text.getText().toString());
                View picture = chat.listView.getChildAt(i).findViewById(R.id.headimg_iv);
                picture.performClick(); // the profile of the row's writer: the friend (2), or oneself (1)
                // A picture of zero height was never laid out and is recorded as "no picture", so
                // the final list shows the fault instead of failing on a missing intent.
                rows.add(picture.getHeight() > 0 ? shadowOf(chat).getNextStartedActivity().getStringExtra("targetUserId") : "no picture");
            }
        }
        // Expected order: the received row with friend 2 behind its picture, then the sent row
        // with user 1.
        assertEquals(List.of("line0", "2", "line1", "1"), rows);
    }

    @Test
    public void aResendThatCannotGoOutIsShownFailedAgain() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("HONESTY_USERINFO", 0).edit()
                .putString("HONESTYUserid", "1").putString("HONESTYUserName", "1").commit();
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        IMMessageDao.getInstance(RuntimeEnvironment.getApplication());
        IMMessage failed = new IMMessage();
        failed.setLocalId("3@im.chat.example"); // a friend of its own: the database outlives a test
        failed.setReadState(1); // sent
        failed.setSender("2"); // failed: the row offers a resend
        failed.setBody("{type:'text',msg:'again'}");
        failed.setSendTime("2026-01-01 10:00:00");
        IMMessageDao.saveMessage(failed);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetUserId", "3")).setup().get();
        idle();
        // The stored count before the resend, so a second insert by the resend would show in the
        // check at the end.
        int stored = IMMessageDao.getInstance(chat).queryHistory("3@im.chat.example", 1, 20).size();
        // The failed row is the last child; its status view opens the resend dialog whose positive
        // button is clicked next.
        chat.listView.getChildAt(chat.listView.getChildCount() - 1).findViewById(R.id.msg_status).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick(); // no IM connection: the send throws
        // Item 0 is the only row; the wait ends once the failed resend has put its sender back to
        // "2", the failed mark.
        IMMessage row = (IMMessage) chat.chatAdapter.getItem(0);
        BackendTest.waitFor(() -> "2".equals(row.getSender()));
        assertEquals(stored, IMMessageDao.getInstance(chat).queryHistory("3@im.chat.example", 1, 20).size()); // no second copy
    }

    @Test
    public void holdToTalkOnAFreshStartOpensTheRecordingDialog() throws Exception {
        ChatActivity chat = voiceChat();
        ReflectionHelpers.setStaticField(CacheDirectory.class, "cachePath", null); // no cache path found yet in this process
        try {
            touch(chat, MotionEvent.ACTION_DOWN);
            // The dialog must show even though no cache path has been found yet.
            assertTrue(chat.recordDialog.isShowing());
        } finally {
            ChatActivity.recordState = ChatActivity.STATE_IDLE; // ends the recording's timing thread
        }
    }

    @Test
    public void aPressTheSystemTakesAwayEndsTheRecordingAndTheNextPressRecordsAgain() throws Exception {
        ChatActivity chat = voiceChat();
        try {
            touch(chat, MotionEvent.ACTION_DOWN);
            // The first press's recorder is kept to compare with the one the next press makes.
            VoiceRecorder first = chat.voiceRecorder;
            // ACTION_CANCEL is the event the system sends when it takes a press away from a view.
            touch(chat, MotionEvent.ACTION_CANCEL);
            assertFalse(chat.recordDialog.isShowing());
            // The button's label must be back to its idle text.
            assertEquals("按住说话", ((TextView) chat.findViewById(R.id.button_press_to_talk)).getText().toString());
            touch(chat, MotionEvent.ACTION_DOWN);
            // The second press must build a new VoiceRecorder instead of reusing the cancelled
            // one.
            assertNotSame(first, chat.voiceRecorder);
        } finally {
            ChatActivity.recordState = ChatActivity.STATE_IDLE; // ends the recording's timing thread
        }
    }

    /** A chat screen switched to voice input, as its voice button does. */
    private static ChatActivity voiceChat() throws Exception {
        // recordState is static, so a state left by an earlier test would otherwise carry into
        // this screen.
        ChatActivity.recordState = ChatActivity.STATE_IDLE;
        RuntimeEnvironment.getApplication().getSharedPreferences("HONESTY_USERINFO", 0).edit()
                .putString("HONESTYUserid", "1").putString("HONESTYUserName", "1").commit();
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication());
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetUserId", "2")).setup().get();
        idle();
        // This button switches the input row to voice input, which makes the press-to-talk button
        // visible.
        chat.findViewById(R.id.button_hide_keyboard_send).performClick();
        idle();
        return chat;
    }

    private static void touch(ChatActivity chat, int action) throws Exception {
        View button = chat.findViewById(R.id.button_press_to_talk);
        // The button must be shown and laid out, so the touch lands on a view a user could
        // actually press.
        assertTrue(button.isShown() && button.getHeight() > 0);
        // The event has down and event times 0, the given action, the point x 5, y 5 inside the
        // button, and no meta state.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        idle();
    }

    private String register(String password) throws Exception {
        return register(password, Robolectric.buildActivity(RegisterActivity.class).setup().get());
    }

    /** Through the register screen's own request; its answer saves the account as the current login. */
    private String register(String password, RegisterActivity screen) throws Exception {
        // userId is emptied first, so the loop can tell when the register answer has written a new
        // one.
        Session.getInstance().userId = "";
        // The user name is built from the password, so secret2 registers as usersecret2.
        RegisterActivity.register(screen, password, "user" + password, "1", null);
        // Waits up to 300 idle passes for the answer to fill the session.
        for (int i = 0; i < 300 && Session.getInstance().userId.isEmpty(); i++) {
            idle();
        }
        return Session.getInstance().userId;
    }

    private static void idle() throws Exception {
        // Moves the main looper's clock 100 ms ahead and runs the tasks due, then sleeps 20 ms of
        // real time so other threads can post their answers.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }
}
