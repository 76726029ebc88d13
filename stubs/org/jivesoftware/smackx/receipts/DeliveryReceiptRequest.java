// Stand-in for Smack 3.3's org.jivesoftware.smackx.receipts.DeliveryReceiptRequest (with its Provider),
// XEP-0184 Message Delivery Receipts ("urn:xmpp:receipts"); Smack 3.2.1 has none. Parses and writes <request/>.
package org.jivesoftware.smackx.receipts;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

public class DeliveryReceiptRequest implements PacketExtension {

    public String getElementName() {
        return "request";
    }

    public String getNamespace() {
        return DeliveryReceipt.NAMESPACE;
    }

    public String toXML() {
        return "<request xmlns=\"" + DeliveryReceipt.NAMESPACE + "\"/>";
    }

    public static class Provider implements PacketExtensionProvider {
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            while (parser.next() != XmlPullParser.END_TAG) {
            }
            return new DeliveryReceiptRequest();
        }
    }
}
