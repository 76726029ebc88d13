package com.ralrilia.chat;

import static com.ralrilia.chat.BackendTest.login;
import static com.ralrilia.chat.BackendTest.register;
import static com.ralrilia.chat.BackendTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.data.IMMessageDao;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Offline chat messages, a tapped search result and the main screen's banner and contacts tab, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class FriendsAndOfflineChatTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshProcess() {
        BackendTest.resetStatics();
    }

    @Test(timeout = 90000)
    public void messagesSentWhileOfflineArriveAtLogin() throws Exception {
        String b = register("Offline");
        XmppChatTest.registerAndLogIn("pass-a", "Sender");
        String a = Session.getInstance().getCurrentUserId(app);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("targetUserId", b).putExtra("nickName", "Offline"))
                .setup().get();
        for (String text : new String[] {"message 1", "message 2"}) {
            ((EditText) chat.findViewById(R.id.inputBox)).setText(text);
            chat.findViewById(R.id.button_send).performClick();
        }
        waitFor(() -> IMMessageDao.getInstance(app).queryHistory(b + "@im.chat.example", 1, 20).size() == 2); // sent
        chat.finish();

        login(b, "secret1"); // A logs out first; B's main screen logs in to IM and starts the IM services, as on a device
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo(); // a device has a top task
        top.topActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        Start.letLocalActivityManagerRun(app);
        PausedExecutorService network = new PausedExecutorService(); // the IM login is on the network meanwhile:
        ShadowPausedAsyncTask.overrideExecutor(network); // the main thread creates the started services first
        Robolectric.buildActivity(MainActivity.class).setup();
        Start.startServices();
        network.runAll();
        // the history ChatActivity lists, and the conversation tab
        waitFor(() -> IMMessageDao.getInstance(app).queryHistory(a + "@im.chat.example", 1, 20).size() == 2);
        waitFor(() -> NewConversationActivity.conversationList.size() == 1);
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
