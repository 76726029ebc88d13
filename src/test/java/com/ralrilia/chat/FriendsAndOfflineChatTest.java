package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.login;
import static com.ralrilia.chat.BackendTest.register;
import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cx.ralrilia.data.ChatRecordDao;
import com.cx.ralrilia.data.IMMessageDao;
import com.cx.ralrilia.data.XmppManager;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.model.IMMessage;
import com.cx.ralrilia.model.Profile;
import com.cx.ralrilia.util.AppUtils;
import java.net.Socket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** Offline and held chat messages, an account switch, the conversation list's refresh, a tapped search result, and the main screen's banner and contacts tab, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndOfflineChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        BackendTest.resetStatics();
    }

    @Test(timeout = 90000)
    public void messagesSentWhileOfflineArriveAtLoginInTheNewUsersConversationTab() throws Exception {
        String b = register("Offline");
        XmppChatTest.registerAndLogIn("pass-a", "Sender");
        String a = Session.getInstance().getCurrentUserId(app);
        Start.letLocalActivityManagerRun(app);
        Robolectric.buildActivity(MainActivity.class).setup(); // A's main screen, A's conversation tab
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("targetUserId", b).putExtra("nickName", "Offline"))
                .setup().get();
        for (String text : new String[] {"message 1", "message 2"}) {
            ((EditText) chat.findViewById(R.id.inputBox)).setText(text);
            chat.findViewById(R.id.button_send).performClick();
        }
        waitFor(() -> history(b).size() == 2); // sent
        chat.finish();
        Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.setting_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // A logs out

        login(b, "secret1"); // B's main screen logs in to IM and starts the IM services, as on a device
        mainScreenOnTop();
        PausedExecutorService network = new PausedExecutorService(); // the IM login is on the network meanwhile:
        ShadowPausedAsyncTask.overrideExecutor(network); // the main thread creates the started services first
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(0, NewConversationActivity.conversationList.size()); // B's conversation tab: none of A's
        Start.startServices();
        network.runAll();
        // the history ChatActivity lists, and B's conversation tab: the one with A
        waitFor(() -> { Start.startServices(); return history(a).size() == 2; });
        waitFor(() -> NewConversationActivity.conversationList.size() == 1);
        assertEquals(a, ((Profile) NewConversationActivity.conversationList.get(0)).getUserId());
    }

    @Test(timeout = 120000)
    public void heldMessagesArriveOnceInOrderAtAFastLoginAndAfterASocketDrop() throws Exception {
        String a = register("Writer");
        String c = register("Another");
        String b = register("Reader");
        XMPPConnection fromA = online(a), fromC = online(c); // A and C write from their own devices
        write(fromA, b, "offline one");
        write(fromA, b, "offline two");
        write(fromC, b, "from c");

        login(b, "secret1");
        mainScreenOnTop();
        PausedExecutorService network = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(network);
        Robolectric.buildActivity(MainActivity.class).setup();
        network.runAll(); // the IM login answers before the main thread creates the services it started
        waitFor(() -> { Start.startServices(); return history(a).size() == 2 && history(c).size() == 1; });
        Notification notice = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("有2个用户发信息给你", notice.tickerText.toString()); // two senders, three messages

        XMPPConnection dropped = XmppManager.getInstance().getConnection();
        String address = dropped.getUser();
        ((Socket) ReflectionHelpers.getField(dropped, "socket")).close(); // B's socket drops
        waitFor(() -> ping(fromA, address) != null); // the server answers for it once it has ended B's session
        write(fromA, b, "dropped three");
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS); // the chat service's heartbeat finds B offline: a reconnect
        waitFor(() -> { Start.startServices(); return history(a).size() == 3; });
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetUserId", a)).setup().get();
        String rows = "";
        for (int i = 0; i < chat.chatAdapter.getCount(); i++) rows += AppUtils.parseMessage(((IMMessage) chat.chatAdapter.getItem(i)).getBody()).getTitle() + ",";
        assertEquals("offline one,offline two,dropped three,", rows);
        fromA.disconnect();
        fromC.disconnect();
    }

    @Test(timeout = 90000)
    public void aMessageThatArrivesAfterTheAppsTaskIsClosedIsStored() throws Exception {
        String a = register("Writer");
        String b = register("Reader");
        XMPPConnection fromA = online(a);
        write(fromA, b, "before");
        login(b, "secret1");
        mainScreenOnTop();
        PausedExecutorService network = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(network);
        Robolectric.buildActivity(MainActivity.class).setup();
        network.runAll();
        waitFor(() -> { Start.startServices(); return history(a).size() == 1; }); // the chat service listens
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.emptyList()); // task closed, service runs on
        write(fromA, b, "after");
        waitFor(() -> history(a).size() == 2);
        Message plain = new Message(b + "@im.chat.example", Message.Type.chat);
        plain.setBody("{\"type\":\"text\",\"msg\":\"hello 102610\"}"); // its letters and digits, read as Base64, decrypt without error
        fromA.sendPacket(plain);
        waitFor(() -> history(a).size() == 3);
        String bodies = "";
        for (Object row : history(a)) bodies += ((IMMessage) row).getBody();
        assertTrue(bodies, bodies.contains(plain.getBody())); // stored as sent
        fromA.disconnect();
    }

    @Test
    public void aRefreshAfterTheLastConversationIsDeletedElsewhereShowsItsRowNoMore() throws Exception {
        register("Holder");
        IMMessage received = new IMMessage();
        received.setLocalId("9@im.chat.example");
        received.setBody(AppUtils.buildTextMessage("hi"));
        ChatRecordDao.getInstance(app);
        ChatRecordDao.saveMessage(received, "0"); // as the chat service stores a received message
        ConversationActivity screen = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        int shown = screen.conversationListView.getCount();
        ChatRecordDao.deleteByUser("9"); // as deleting that friend on his page does
        screen.onRefresh(); // a pull
        ShadowLooper.idleMainLooper();
        assertEquals(shown - 1, screen.conversationListView.getCount());
    }

    private List history(String from) {
        return IMMessageDao.getInstance(app).queryHistory(from + "@im.chat.example", 1, 20);
    }

    private void mainScreenOnTop() { // a device has a top task
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        Start.letLocalActivityManagerRun(app);
    }

    /** Logged in on another device. */
    private static XMPPConnection online(String user) throws Exception {
        ConnectionConfiguration config = new ConnectionConfiguration("xmpp.example", 5222, "im.chat.example");
        config.setSASLAuthenticationEnabled(false);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(user, "secret1");
        return connection;
    }

    private static void write(XMPPConnection from, String to, String text) {
        Message message = new Message(to + "@im.chat.example", Message.Type.chat);
        message.setBody(AppUtils.buildTextMessage(text));
        from.sendPacket(message);
        assertNotNull(ping(from, null)); // the server answers after it has stored the message for B
    }

    private static IQ ping(XMPPConnection from, String to) {
        Ping ping = new Ping();
        ping.setTo(to);
        PacketCollector answer = from.createPacketCollector(new PacketIDFilter(ping.getPacketID()));
        from.sendPacket(ping);
        IQ got = (IQ) answer.nextResult(5000);
        answer.cancel();
        return got;
    }

    @Test
    public void tappingASearchResultOpensTheSayHelloScreen() throws Exception {
        String found = register("Findme");
        login(register("Seeker"), "secret1");
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        add.searchEdit.setText(found);
        add.findViewById(R.id.ll_showcontent).performClick();
        waitFor(() -> add.friendList.size() == 1);
        add.resultList.performItemClick(null, 0, 0); // not a friend yet: the say-hello screen
        assertEquals(SayHelloNewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsItsBannerAndItsContactsTabListsThreeFriendsSorted() throws Exception {
        String host = register("HostUser");
        MainActivity.currentUserId = null; // AddFriendsActivity fetches the invite code into it
        Robolectric.buildActivity(AddFriendsActivity.class).setup();
        waitFor(() -> MainActivity.currentUserId != null);
        for (String name : new String[] {"Zhangsan", "Bobby1", "Lisi88"}) { // friends through the inviter's code
            RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            RegisterActivity.register(screen, "secret1", name, "1", MainActivity.currentUserId);
            waitFor(screen::isFinishing);
        }
        login(host, "secret1");
        Start.letLocalActivityManagerRun(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = ((FirstActivity) main.localActivityManager.getActivity("FirstActivity")).bannerPager;
        waitFor(() -> banner.getHeight() > 0); // the first tab's ad banner, in its list's header
        main.findViewById(R.id.tab_second_layout).performClick(); // the conversations tab, then the contacts tab
        main.findViewById(R.id.tab_third_layout).performClick();
        waitFor(() -> ContactsActivity.friendList.size() == 3);
        String order = "";
        for (Object friend : ContactsActivity.friendList) order += ((FriendInfo) friend).getNickName() + " ";
        assertEquals("Bobby1 Lisi88 Zhangsan ", order);
        ListView list = main.localActivityManager.getActivity("ContactsActivity").findViewById(R.id.lv_contacts);
        list.setSelection(list.getHeaderViewsCount()); // the list has its height, and scrolled to the friends draws their rows
        waitFor(() -> {
            for (int i = 0; list.getHeight() > 0 && i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.name);
                if (name != null && name.getHeight() > 0 && "Bobby1".equals(name.getText().toString())) return true;
            }
            return false;
        });
    }
}
