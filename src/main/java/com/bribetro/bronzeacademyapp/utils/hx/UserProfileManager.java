/*
 * Caches one EaseUser for the client's current user. Nick and avatar are set on that cached
 * object, so they are dropped when a different user logs in.
 */
package com.bribetro.bronzeacademyapp.utils.hx;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

/**
 * 当前聊天用户的昵称和头像，保存在一个 EaseUser 中；换了登录用户就重新建一个。
 */
public class UserProfileManager {
    private EaseUser currentUser;

    public EaseUser getCurrentUserInfo() {
        String name = EMClient.getInstance().getCurrentUser();
        // Rebuilds when nothing is cached or the client reports a different name. A null name
        // keeps any cached user; with nothing cached, it builds an EaseUser with null.
        if (currentUser == null || (name != null && !name.equals(currentUser.getUsername()))) {
            currentUser = new EaseUser(name);
        }
        return currentUser;
    }

    public boolean updateCurrentUserNickName(String nickName) {
        getCurrentUserInfo().setNick(nickName);
        return true;
    }

    public void setCurrentUserAvatar(String avatar) {
        getCurrentUserInfo().setAvatar(avatar);
    }
}
