package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Hyphenate's EMChatManager: the conversations of the logged-in user, in memory.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public void loadAllConversations() {
    }

    public synchronized EMConversation getConversation(String username) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(username, conversation);
        }
        return conversation;
    }

    /**
     * Only files the message locally; Hyphenate's sends it to the server.
     */
    public void sendMessage(EMMessage message) {
        getConversation(message.getTo()).add(message);
    }
}
