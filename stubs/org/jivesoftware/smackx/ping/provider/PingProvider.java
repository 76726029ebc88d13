// Stand-in for aSmack's org.jivesoftware.smackx.ping.provider.PingProvider (XEP-0199, "urn:xmpp:ping");
// Smack 3.2.1 has none (3.3.0+ has it in org.jivesoftware.smack.ping.provider). Reads <ping/> into a Ping.
package org.jivesoftware.smackx.ping.provider;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smackx.ping.packet.Ping;
import org.xmlpull.v1.XmlPullParser;

public class PingProvider implements IQProvider {

    public IQ parseIQ(XmlPullParser parser) throws Exception {
        return new Ping();
    }
}
