/*
 * Holds a single name used to reach the support account.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 在线客服，loginName 是环信用户名
 */
public class OnlineService {
    private String loginName;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }
}
