// Stand-in for aSmack's org.jivesoftware.smackx.carbons.Carbon (with Carbon.Provider), XEP-0280
// Message Carbons ("urn:xmpp:carbons:2"); Smack 3.2.1 has no carbons. Parses and writes the
// <sent/> and <received/> wrappers around a forwarded message.
package org.jivesoftware.smackx.carbons;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.forward.Forwarded;
import org.xmlpull.v1.XmlPullParser;

public class Carbon implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:carbons:2";

    private final String direction;
    private final Forwarded forwarded;

    public Carbon(String direction, Forwarded forwarded) {
        this.direction = direction;
        this.forwarded = forwarded;
    }

    public String getElementName() {
        return direction;
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        return "<" + direction + " xmlns=\"" + NAMESPACE + "\">" + (forwarded == null ? "" : forwarded.toXML())
                + "</" + direction + ">";
    }

    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            String direction = parser.getName();
            Forwarded forwarded = null;
            while (!(parser.next() == XmlPullParser.END_TAG && direction.equals(parser.getName()))) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "forwarded".equals(parser.getName())) {
                    forwarded = (Forwarded) PacketParserUtils.parsePacketExtension("forwarded", Forwarded.NAMESPACE, parser);
                }
            }
            // A <sent/> or <received/> without a <forwarded/> child gives a Carbon with a null
            // forwarded here, unlike aSmack, which throws.
            return new Carbon(direction, forwarded);
        }
    }
}
