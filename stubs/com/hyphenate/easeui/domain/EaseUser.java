package com.hyphenate.easeui.domain;

/**
 * Stand-in for EaseUI's EaseUser, written from this app's callers (RobotUser; HXSdkHelper keeps the
 * current user's nick name and avatar in one).
 */
public class EaseUser {
    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
