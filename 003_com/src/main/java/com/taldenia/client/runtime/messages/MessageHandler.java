package com.taldenia.client.runtime.messages;

// Receives messages of any concrete type through the root type
public interface MessageHandler {
    /**
     * Handlers receive the root type and have to rely on accept to reach the concrete handler.
     */
    void handle(Message message);
}
