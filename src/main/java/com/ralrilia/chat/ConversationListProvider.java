/*
 * Parses a conversation-list IQ into a ConversationListPacket by walking pull-parser events until
 * the closing query tag or the end of the document. The iq start tag sets the packet type. Each
 * conversation start tag creates a Credentials from its sender, receiver and createDate
 * attributes. Text inside it becomes the secret, and its end tag adds it to the packet.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.model.Credentials;

import java.io.IOException;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class ConversationListProvider implements IQProvider {
   @Override
   public final IQ parseIQ(XmlPullParser paramXmlPullParser) throws IOException, XmlPullParserException {
      ConversationListPacket packet = new ConversationListPacket();
      int eventType = paramXmlPullParser.getEventType();
      boolean isQuery = false;
      String name = "";
      Credentials conversation = null;

      // Event codes are XmlPullParser constants: 1 END_DOCUMENT, 2 START_TAG, 3 END_TAG, 4 TEXT.
      for(; eventType != 1; eventType = paramXmlPullParser.next()) {
         if(eventType == 2) {
            if("iq".equals(paramXmlPullParser.getName())) {
               // Any type other than result, including a missing attribute, marks the packet as an
               // error.
               if("result".equals(paramXmlPullParser.getAttributeValue(null, "type"))) {
                  packet.setType(IQ.Type.RESULT);
               } else {
                  packet.setType(IQ.Type.ERROR);
               }
            } else if("query".equals(paramXmlPullParser.getName())) {
               isQuery = true;
            } else if("conversation".equals(paramXmlPullParser.getName())) {
               conversation = new Credentials();
               conversation.setAppId(paramXmlPullParser.getAttributeValue(null, "sender"));
               conversation.setAppKey(paramXmlPullParser.getAttributeValue(null, "receiver"));
               conversation.setToken(paramXmlPullParser.getAttributeValue(null, "createDate"));
               paramXmlPullParser.getAttributeValue(null, "subject");
            }

            // Remembers the last opened tag so text events know whether they belong to a
            // conversation; it is reset when a conversation closes.
            name = paramXmlPullParser.getName();
         } else if(eventType == 3) {
            if("query".equals(paramXmlPullParser.getName())) {
               return packet;
            }

            if("conversation".equals(paramXmlPullParser.getName())) {
               packet.addConversation(conversation);
               conversation = null;
               name = "";
            }
         } else if(eventType == 4 && isQuery && "conversation".equals(name)) {
            conversation.setSecret(paramXmlPullParser.getText());
         }
      }

      return packet;
   }
}
