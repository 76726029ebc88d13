package backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.cx.ralrilia.data.ModifyInfo;
import com.cx.ralrilia.util.PasswordEncoder;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.packet.MUCOwner;
import org.junit.Test;

/**
 * The running servers (stubs/servers.sh start, as .ci/run does): users registered at the backend (over https,
 * host names through stubs/hosts) log in to prosody with the password whose MD5 the backend holds, chat,
 * get the backend's change notices, and a room created the app's way becomes a group at the backend.
 */
public class XmppServerTest {
    private final HttpClient http = HttpClient.newHttpClient();

    @SuppressWarnings("unchecked")
    private Map<String, Object> call(String endpoint, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2)
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpResponse<String> r = http.send(HttpRequest.newBuilder(URI.create("https://www.chatapp.example/flashchat/1.3/" + endpoint))
                .header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form.toString())).build(),
                HttpResponse.BodyHandlers.ofString());
        return Json.object(r.body());
    }

    private static XMPPConnection login(String user, String password) throws XMPPException {
        ConnectionConfiguration config = new ConnectionConfiguration("xmpp.example", 5222, "im.chat.example");
        config.setSASLAuthenticationEnabled(false); // as XmppManager has it: non-SASL auth, the password in clear
        XMPPConnection c = new XMPPConnection(config);
        c.connect();
        c.login(user, password, "test");
        return c;
    }

    /** The room name the room service hands out (mod_chat_groups: the next free number), as the app asks for it. */
    private static String uniqueRoomName(XMPPConnection c) throws Exception {
        ProviderManager.getInstance().addIQProvider("unique", "http://jabber.org/protocol/muc#unique", (IQProvider) parser -> {
            String name = parser.nextText();
            return new IQ() {
                @Override
                public String getChildElementXML() {
                    return name;
                }
            };
        });
        IQ ask = new IQ() {
            @Override
            public String getChildElementXML() {
                return "<unique xmlns='http://jabber.org/protocol/muc#unique'/>";
            }
        };
        ask.setTo("muc.im.chat.example");
        PacketCollector answer = c.createPacketCollector(new PacketIDFilter(ask.getPacketID()));
        c.sendPacket(ask);
        IQ got = (IQ) answer.nextResult(5000);
        assertEquals(IQ.Type.RESULT, got.getType());
        return got.getChildElementXML();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void registeredUsersLogInChatAndMakeAGroup() throws Exception {
        Map<String, Object> a = call("userReg", "password", PasswordEncoder.encode("pass-a".getBytes()), "nickName", "xa", "sex", "0");
        Map<String, Object> b = call("userReg", "password", PasswordEncoder.encode("pass-b".getBytes()), "nickName", "xb", "sex", "1");
        String ida = (String) a.get("userId"), idb = (String) b.get("userId");
        try {
            login(ida, PasswordEncoder.encode("pass-a".getBytes())).disconnect();
            fail("the MD5 itself is no XMPP password");
        } catch (XMPPException expected) {
            // not-authorized
        }
        XMPPConnection ca = login(ida, "pass-a"), cb = login(idb, "pass-b");
        PacketCollector inbox = cb.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
        Chat chat = ca.getChatManager().createChat(idb + "@im.chat.example", null);
        chat.sendMessage("{\"type\":\"text\",\"msg\":\"hi\"}");
        Message got = (Message) inbox.nextResult(5000);
        assertNotNull("one-to-one message delivered", got);
        assertTrue(got.getFrom().startsWith(ida + "@im.chat.example"));

        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:modify", new ModifyInfo.Provider());
        PacketCollector notices = cb.createPacketCollector(p -> p instanceof ModifyInfo);
        call("askAsFriend", "userId", ida, "token", (String) a.get("token"), "friendUserId", idb, "content", "{\"type\":\"text\",\"msg\":\"hi\"}");
        assertNotNull("the backend's change notice reaches the client", notices.nextResult(5000));

        String room = uniqueRoomName(ca);
        // as XmppManager.createRoom does: the owner's form, to a room never entered, no FORM_TYPE, fields of its own
        Form form = new Form(Form.TYPE_SUBMIT);
        for (String[] f : new String[][] {{"muc#roomconfig_roomname", "帮派"}, {"muc#roomconfig_roomimg", Api.DEFAULT_HEAD},
                {"muc#roomconfig_roomclassifyid", "2"}, {"muc#roomconfig_membersonly", null}}) {
            FormField field = new FormField(f[0]);
            field.setType(f[1] == null ? FormField.TYPE_BOOLEAN : FormField.TYPE_TEXT_SINGLE);
            form.addField(field);
            if (f[1] == null) form.setAnswer(f[0], true);
            else form.setAnswer(f[0], f[1]);
        }
        MUCOwner config = new MUCOwner();
        config.setTo(room + "@muc.im.chat.example");
        config.setType(IQ.Type.SET);
        config.addExtension(form.getDataFormToSend());
        PacketCollector configured = ca.createPacketCollector(new PacketIDFilter(config.getPacketID()));
        ca.sendPacket(config);
        assertEquals(IQ.Type.RESULT, ((IQ) configured.nextResult(5000)).getType());
        MultiUserChat muc = new MultiUserChat(ca, room + "@muc.im.chat.example");
        muc.join(ida);
        muc.grantMembership(idb + "@im.chat.example");
        MultiUserChat mucb = new MultiUserChat(cb, room + "@muc.im.chat.example");
        mucb.join(idb);
        muc.sendMessage("{\"type\":\"text\",\"msg\":\"all\"}");
        Message group = mucb.nextMessage(5000);
        for (int i = 0; group != null && group.getBody() == null && i < 5; i++) group = mucb.nextMessage(5000);
        assertEquals("group message delivered", "{\"type\":\"text\",\"msg\":\"all\"}", group.getBody());
        ca.disconnect();
        cb.disconnect();

        Thread.sleep(500); // prosody reports the room to the backend asynchronously
        List<Map<String, Object>> groups = (List<Map<String, Object>>) call("getMyGroupsList", "userId", idb, "token", (String) b.get("token"),
                "pageIndex", "1", "pageSize", "20").get("groupList");
        assertEquals(1, groups.size());
        assertEquals(room + "@muc.im.chat.example", groups.get(0).get("groupNode"));
        assertEquals("帮派", groups.get(0).get("groupTitle"));
    }
}
