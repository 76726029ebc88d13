package com.ralrilia.chat;

import com.cx.ralrilia.model.Credentials;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.IQ;

/**
 * Result IQ holding the parsed conversations; getChildElementXML() returns no child XML, so this packet is only
 * read, never sent.
 */
public final class ConversationListPacket extends IQ {
   List conversations = new ArrayList();

   @Override
   public final String getChildElementXML() {
      return null;
   }

   final void addConversation(Credentials conversation) {
      // Null conversations are skipped, so an end tag with no start tag adds nothing.
      if(conversation != null) {
         this.conversations.add(conversation);
      }

   }
}
