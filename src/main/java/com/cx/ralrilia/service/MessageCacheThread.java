/*
 * Runs IMChatService.cacheMessage for one parsed message on its own thread, reaching the service
 * through the ChatMessageListener that started it; a null message does nothing.
 */
package com.cx.ralrilia.service;

import com.cx.ralrilia.model.ParsedMessage;

final class MessageCacheThread extends Thread {
    private final ParsedMessage message;
    final ChatMessageListener parent;

    MessageCacheThread(ChatMessageListener parent2, ParsedMessage dataObject) {
        this.parent = parent2;
        this.message = dataObject;
    }

    @Override
    public final void run() {
        if (this.message != null) {
            this.parent.parent.cacheMessage(this.message);
        }
    }
}
