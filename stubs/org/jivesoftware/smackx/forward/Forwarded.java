// Stand-in for aSmack's org.jivesoftware.smackx.forward.Forwarded (with Forwarded.Provider),
// XEP-0297 Stanza Forwarding ("urn:xmpp:forward:0"); Smack 3.2.1 has none. Parses and writes a
// forwarded message with its optional delay stamp.
package org.jivesoftware.smackx.forward;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.provider.DelayInfoProvider;
import org.xmlpull.v1.XmlPullParser;

public class Forwarded implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:forward:0";

    private final PacketExtension delay;
    private final Packet packet;

    public Forwarded(PacketExtension delay, Packet packet) {
        this.delay = delay;
        this.packet = packet;
    }

    public String getElementName() {
        return "forwarded";
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        return "<forwarded xmlns=\"" + NAMESPACE + "\">" + (delay == null ? "" : delay.toXML())
                + (packet == null ? "" : packet.toXML()) + "</forwarded>";
    }

    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            PacketExtension delay = null;
            Packet packet = null;
            while (!(parser.next() == XmlPullParser.END_TAG && "forwarded".equals(parser.getName()))) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("delay".equals(parser.getName())) {
                    delay = new DelayInfoProvider().parseExtension(parser);
                } else if ("message".equals(parser.getName())) {
                    packet = PacketParserUtils.parseMessage(parser);
                }
            }
            // A <forwarded/> with no <message/> inside gives a Forwarded with a null packet here,
            // unlike aSmack, which throws.
            return new Forwarded(delay, packet);
        }
    }
}
