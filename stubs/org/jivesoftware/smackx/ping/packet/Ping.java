// Stand-in for aSmack's org.jivesoftware.smackx.ping.packet.Ping, the XEP-0199 XMPP Ping IQ
// ("urn:xmpp:ping"); Smack 3.2.1 has none (3.3.0+ has it in org.jivesoftware.smack.ping).
package org.jivesoftware.smackx.ping.packet;

import org.jivesoftware.smack.packet.IQ;

public class Ping extends IQ {

    public String getChildElementXML() {
        return "<ping xmlns=\"urn:xmpp:ping\"/>";
    }
}
