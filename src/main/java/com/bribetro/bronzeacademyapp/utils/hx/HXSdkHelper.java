/*
 * An eagerly created singleton holding a current user name set by callers, plus one
 * UserProfileManager.
 */
package com.bribetro.bronzeacademyapp.utils.hx;

import android.content.Context;

/**
 * 环信帮助类（单例）：保存当前聊天用户名和当前用户资料。
 */
public class HXSdkHelper {
    private static HXSdkHelper instance = new HXSdkHelper();
    private UserProfileManager userProfileManager;
    private String currentUserName;

    private HXSdkHelper() {
    }

    public static HXSdkHelper getInstance() {
        return instance;
    }

    /**
     * 在 Application.onCreate 中调用；EMClient 无需另外初始化，这里只重建当前用户资料。
     */
    public void init(Context context) {
        // Replaces any earlier manager and drops its cached EaseUser. If init is never called,
        // getUserProfileManager creates a manager lazily.
        userProfileManager = new UserProfileManager();
    }

    public UserProfileManager getUserProfileManager() {
        if (userProfileManager == null) {
            userProfileManager = new UserProfileManager();
        }
        return userProfileManager;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    public String getCurrentUserName() {
        return currentUserName;
    }
}
