/*
 * Robolectric tests that write to the app's local stores and read the data back: MessageStore for
 * chat notices and unread counts, ContactDao for the friend list, and ChatMessageDao for group
 * history. Each test starts from fresh singletons, and the user id in the login preferences
 * selects the database. The group test deletes both rooms' rows first, so leftovers from earlier
 * runs cannot change the counts.
 */
package com.cx.ralrilia.data;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.cx.ralrilia.model.FriendInfo;
import com.cx.ralrilia.model.MessageRecord;
import com.cx.ralrilia.model.Setting;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // MyApplication may still be out of the build
public class DataStoresTest {
    private Application app;

    /**
     * Nulling the cached instances makes getInstance build new stores bound to this test's
     * application, so no store carries over from another test.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The database name comes from the logged-in user id.
        app.getSharedPreferences("eim_login_set", Context.MODE_PRIVATE).edit().putString("userId", "7").commit();
        MessageStore.instance = null;
        ContactDao.instance = null;
        ChatMessageDao.instance = null;
    }

    /**
     * Builds a chat notice with the fixed 会话信息 label as sender, the message text as recipient and
     * the peer's jid as nickname. Status 3 is the same value the tests pass to getUnreadCount and
     * countByStatus.
     */
    private static MessageRecord chat(String from, String text) {
        MessageRecord record = new MessageRecord();
        record.setSender("会话信息");
        record.setStatus(3);
        record.setType(1);
        record.setRecipient(text);
        record.setNickname(from);
        record.setSendTime("2026-01-01 10:00:00");
        return record;
    }

    @Test
    public void savedChatNoticeIsReadBackAndCountedUnreadUntilMarkedRead() {
        MessageStore store = MessageStore.getInstance(app);
        MessageStore.save(chat("5@im.chat.example", "hi"));
        MessageStore.save(chat("5@im.chat.example", "again"));
        MessageStore.save(chat("6@im.chat.example", "yo"));

        List<MessageRecord> records = store.loadMessages();
        assertEquals(3, records.size());
        // The jid handed to chat() as the nickname comes back through getJid.
        assertEquals("5@im.chat.example", records.get(0).getJid());
        assertEquals(Integer.valueOf(3), records.get(0).getStatus());
        // Two of the three notices came from jid 5, so its unread count is 2. countByStatus
        // instead counts the two distinct senders, 5 and 6.
        assertEquals(2, MessageStore.getUnreadCount(3, "5@im.chat.example"));
        assertEquals(2, MessageStore.countByStatus("3")); // senders

        // Clearing jid 5 leaves only the single notice from 6, so the total drops from 3 to 1.
        MessageStore.setUnreadCount("5@im.chat.example", 0);
        assertEquals(0, MessageStore.getUnreadCount(3, "5@im.chat.example"));
        assertEquals(1, MessageStore.getTotalUnread());
    }

    /**
     * Checks that every constructor field survives a save and a load, including the sort key. The
     * sort key is set separately and read back through getSortLetters.
     */
    @Test
    public void contactsSavedFromTheFriendListLoadBackWithTheirFields() {
        // Built as ContactsActivity builds them: (fromWhere, distance, headImg, nickName, userId, sex).
        FriendInfo friend = new FriendInfo("1", "120", "http://img/5.png", "Ann", "5", "0");
        friend.setSortKey("ANN");
        ArrayList<FriendInfo> friends = new ArrayList<FriendInfo>();
        friends.add(friend);
        ContactDao dao = ContactDao.getInstance(app);
        // getInstance runs before the static save, after setUp has cleared the singleton.
        ContactDao.saveContacts(friends);

        List<FriendInfo> loaded = dao.loadContacts();
        assertEquals(1, loaded.size());
        FriendInfo back = loaded.get(0);
        assertEquals("5", back.getUserId());
        assertEquals("Ann", back.getNickname());
        assertEquals("http://img/5.png", back.getAvatarUrl());
        assertEquals("120", back.getDistance());
        assertEquals("ANN", back.getSortLetters());
        assertEquals("0", back.getGender());
    }

    /** A group message as the group chat stores it: incoming from the room's jid and the sender, outgoing to the room. */
    private static Setting groupMessage(String id, String from, String to) {
        Setting message = new Setting();
        message.setPacketId(id);
        message.setFromJid(from);
        message.setGroupJid(to);
        message.setTime("1767261600");
        message.setContent(id);
        return message;
    }

    /**
     * Stores one incoming and one outgoing message for room 1, plus one incoming message for room
     * 11. Room 1's query finds both of its messages, the one from its occupant and the one sent to
     * it. Deleting room 1 removes exactly those two, while room 11 keeps its one.
     */
    @Test
    public void aGroupsHistoryAndItsClearingKeepToThatGroup() {
        ChatMessageDao dao = ChatMessageDao.getInstance(app);
        // The other room's jid contains this room's jid as a substring, so the counts show that
        // matching does not spill across rooms.
        String room = "1@muc.im.chat.example", other = "11@muc.im.chat.example";
        ChatMessageDao.deleteChatMessages(room);
        ChatMessageDao.deleteChatMessages(other);
        ChatMessageDao.insertChatMessage(groupMessage("in", room + "/5", "7@im.chat.example"));
        ChatMessageDao.insertChatMessage(groupMessage("out", "7@im.chat.example", room));
        ChatMessageDao.insertChatMessage(groupMessage("elsewhere", other + "/5", "7@im.chat.example"));

        assertEquals(2, dao.queryChatMessages(room, 1, 20).size());
        // The delete returns the number of rows removed, here 2.
        assertEquals(2, ChatMessageDao.deleteChatMessages(room));
        assertEquals(1, dao.queryChatMessages(other, 1, 20).size());
    }
}
