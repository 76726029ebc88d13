/*
 * An empty IQ for the custom modify namespace: parsing skips the element's content, and
 * serializing writes an empty query.
 */
package com.cx.ralrilia.data;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * The server's "jabber:iq:modify" query; PacketDispatchListener hands it to IMChatService.
 */
public final class ModifyInfo extends IQ {

	@Override
	public String getChildElementXML() {
		return "<query xmlns=\"jabber:iq:modify\"/>";
	}

	/** Reads a "jabber:iq:modify" query up to its end tag into a ModifyInfo. */
	public static final class Provider implements IQProvider {
		@Override
		public IQ parseIQ(XmlPullParser parser) throws Exception {
			// Advances until the closing query tag, so the parser stops right after this element
			// and any child data is dropped.
			while (!(parser.next() == XmlPullParser.END_TAG && "query".equals(parser.getName()))) {
			}
			return new ModifyInfo();
		}
	}
}
