package com.hyphenate.chat;

/**
 * Stand-in for Hyphenate's EMMessage, text messages only: sent from the logged-in user.
 */
public class EMMessage {
    private final String text;
    private final String from;
    private final String to;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(String text, String from, String to) {
        this.text = text;
        this.from = from;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage(content, EMClient.getInstance().getCurrentUser(), toUser);
    }

    public String getText() {
        return text;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
