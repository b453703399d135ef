package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * Stand-in for Hyphenate's EMClient, written from this app's callers (MainActivity,
 * SharedPreferencesUtil). No chat server: login always succeeds and makes the user the current
 * one; messages live in memory (EMChatManager) until logout.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();
    private EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Ignores the password and always succeeds; Hyphenate checks it against its server.
     */
    public void login(String username, String password, EMCallBack callback) {
        currentUser = username;
        callback.onSuccess();
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        chatManager = new EMChatManager();
        return 0;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
