/*
 * Exercises the app's XMPP layer against a live server. registerAndLogIn makes a user through
 * RegisterActivity and logs that user in as MainActivity does, leaving XmppManager's singleton
 * connected. Because the manager is reset on each call, the test takes B's connection before
 * registering A, and both connections stay open until the end. Incoming messages are read from
 * packet collectors made on B's connection before A sends anything.
 */
package com.ralrilia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.cx.ralrilia.activity.ChatActivity2;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.login.LoginTask;
import com.cx.ralrilia.model.LoginConfig;

import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two users registered through the register screen log in to the XMPP server through LoginTask; the chat
 * screen sends one a message addressed by the friend's JID it builds itself, and a room made through
 * XmppManager (name from the server) carries a group message from one to the other.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppChatTest {

    @Before
    public void freshProcess() {
        BackendTest.resetStatics();
    }

    /**
     * One round: 100 ms of looper time, then 20 ms of real time for answers arriving on server
     * threads.
     */
    private static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    /** Registers through RegisterActivity, then logs in as MainActivity does: XmppManager.connect + LoginTask. */
    static XmppManager registerAndLogIn(String password, String nick) throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Success is only visible as the register screen finishing, which the loop below waits
        // for.
        RegisterActivity.register(reg, password, nick, "1", null);
        for (int i = 0; i < 300 && !reg.isFinishing(); i++) idle();
        assertTrue("registered", reg.isFinishing());
        // Runs for every user, so the second call replaces the manager. The first user's
        // connection must be taken from it before that call.
        XmppManager.reset();
        LoginConfig config = reg.getLoginConfig();
        XmppManager.getInstance().connect(config);
        boolean[] started = {false};
        // LoginTask is given a ChatActivity2 that supplies the register screen as its activity.
        // Its startServices callback only marks the login as done in started.
        new LoginTask(new ChatActivity2() {
            public Activity getActivity() { return reg; }
            public void startServices() { started[0] = true; }
        }, config).execute();
        for (int i = 0; i < 300 && !started[0]; i++) idle();
        // After at most 300 rounds, the connection itself is checked, so a login that never called
        // back fails here.
        assertTrue("logged in", XmppManager.getInstance().getConnection().isAuthenticated());
        return XmppManager.getInstance();
    }

    /**
     * Polls for a message with exactly this body and skips any other. It idles only when nothing
     * was waiting, so the 100 tries are shared between skipped messages and waiting rounds.
     */
    private static Message await(PacketCollector inbox, String body) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Message m = (Message) inbox.pollResult();
            if (m != null && body.equals(m.getBody())) return m;
            if (m == null) idle();
        }
        throw new AssertionError("not delivered: " + body);
    }

    @Test(timeout = 60000)
    public void registeredUsersChatOneToOneAndInARoom() throws Exception {
        XmppManager mb = registerAndLogIn("pass-b", "xmpp-b");
        String idb = Session.getInstance().getCurrentUserId(RuntimeEnvironment.getApplication());
        XMPPConnection cb = mb.getConnection();
        cb.sendPacket(new Presence(Presence.Type.available)); // as B's chat service does once it listens
        // Made before A logs in and sends, so a chat message to B cannot arrive before the
        // collector exists.
        PacketCollector inbox = cb.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        XmppManager ma = registerAndLogIn("pass-a", "xmpp-a");
        XMPPConnection ca = ma.getConnection();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("targetUserId", idb).putExtra("nickName", "xmpp-b");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The chat screen must address B by the bare JID of B's connected user, that is without
        // the resource part.
        assertEquals("the friend's JID the chat screen builds", StringUtils.parseBareAddress(cb.getUser()), chat.targetId);
        Message hi = new Message();
        hi.setBody("{\"type\":\"text\",\"msg\":\"hi b\"}");
        chat.sendOutbound(hi); // the screen's XMPP chat with the JID it built
        Message got = await(inbox, "{\"type\":\"text\",\"msg\":\"hi b\"}");
        // The sender is compared by bare JID too, since the from address carries A's resource.
        assertEquals(StringUtils.parseBareAddress(ca.getUser()), StringUtils.parseBareAddress(got.getFrom()));

        String roomJid = ma.generateRoomJid();
        // generateRoomJid gives null when the server handed out no room name.
        assertNotNull("unique room name from the server", roomJid);
        assertEquals("success", ma.createRoom(roomJid, "帮派", "a group made by the xmpp test", "", "group", "2"));
        // parseName keeps the part before the @, which sendPresence takes as the room.
        String room = StringUtils.parseName(roomJid);
        assertEquals("success", ma.sendPresence(room, "xmpp-a", StringUtils.parseName(ca.getUser())));
        // The room is opened to non-members before B sends presence to it.
        assertEquals("success", ma.setMembersOnly(roomJid, false));
        // Made before B joins and before A posts, so the group message cannot be missed.
        PacketCollector groupInbox = cb.createPacketCollector(new MessageTypeFilter(Message.Type.groupchat));
        assertEquals("success", mb.sendPresence(room, "xmpp-b", idb));
        Message out = new Message();
        out.setBody("{\"type\":\"text\",\"msg\":\"all\"}");
        out.setType(Message.Type.groupchat);
        out.setTo(roomJid);
        // sendPacket is static and is called here without an activity, so the room it uses and the
        // session it reads are set first.
        MulChatActivity.groupJid = roomJid;
        MulChatActivity.session = null;
        MulChatActivity.sendPacket(null, out);
        await(groupInbox, "{\"type\":\"text\",\"msg\":\"all\"}");
        ca.disconnect();
        cb.disconnect();
    }
}
