/*
 * Checks the XMPP packet helpers against Smack's serialization and parsing. One test writes sender
 * fields into a group message, turns it into XML and parses it back; the nickname must survive and
 * a null avatar must read back as null. The other registers two IQ providers and parses a sample
 * packet for each.
 */
package com.cx.ralrilia.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.Test;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmppPacketsTest {

    /**
     * Namespace processing is on so providers are matched by namespace. next() moves to the root
     * start tag, where Smack's parse methods expect to begin.
     */
    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        parser.next();
        return parser;
    }

    @Test
    public void senderFieldsOfAGroupMessageReachTheReceiver() throws Exception {
        Message sent = new Message("1@muc.im.chat.example", Message.Type.groupchat);
        sent.setBody("hi");
        PacketFields.set(sent, "nickname", "Li");
        PacketFields.set(sent, "avatar", null);
        Message received = (Message) PacketParserUtils.parseMessage(parser(sent.toXML()));
        assertEquals("Li", PacketFields.get(received, "nickname"));
        assertEquals(null, PacketFields.get(received, "avatar"));
    }

    /**
     * Fails the test if parsing runs longer than ten seconds.
     */
    @Test(timeout = 10000)
    public void uniqueRoomNameAndModifyQueriesParseIntoTheirPackets() throws Exception {
        ProviderManager.getInstance().addIQProvider("unique", "http://jabber.org/protocol/muc#unique", new UniqueRoomName.Provider());
        ProviderManager.getInstance().addIQProvider("query", "jabber:iq:modify", new ModifyInfo.Provider());
        IQ unique = PacketParserUtils.parseIQ(parser("<iq type='result' id='u1' from='muc.im.chat.example'>"
                + "<unique xmlns='http://jabber.org/protocol/muc#unique'>6d9423a55f</unique></iq>"), null);
        // The unique packet must reproduce its child element with double quotes. The modify query
        // must come back as a ModifyInfo, not a generic IQ.
        assertEquals("<unique xmlns=\"http://jabber.org/protocol/muc#unique\">6d9423a55f</unique>", unique.getChildElementXML());
        IQ modify = PacketParserUtils.parseIQ(parser("<iq type='set' id='m1'><query xmlns='jabber:iq:modify'>"
                + "<item uid='7'><nick>x</nick></item></query></iq>"), null);
        assertTrue(modify instanceof ModifyInfo);
    }
}
