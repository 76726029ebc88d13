// Stand-in for Smack 3.3's org.jivesoftware.smackx.receipts.DeliveryReceipt (with its Provider),
// XEP-0184 Message Delivery Receipts ("urn:xmpp:receipts"); Smack 3.2.1 has none. Parses and writes
// <received id="..."/>.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class DeliveryReceipt implements PacketExtension {
    public static final String NAMESPACE = "urn:xmpp:receipts";

    private final String id;

    public DeliveryReceipt(String id) {
        this.id = id;
    }

    public String getElementName() {
        return "received";
    }

    public String getNamespace() {
        return NAMESPACE;
    }

    public String toXML() {
        return "<received xmlns=\"" + NAMESPACE + "\" id=\"" + id + "\"/>";
    }

    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            DeliveryReceipt receipt = new DeliveryReceipt(parser.getAttributeValue("", "id"));
            while (parser.next() != XmlPullParser.END_TAG) {
            }
            return receipt;
        }
    }
}
