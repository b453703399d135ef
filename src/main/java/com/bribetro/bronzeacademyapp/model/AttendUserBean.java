/*
 * Holds one listening user's id, name and head image link, as plain fields with getters and
 * setters.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 旁听用户，问题详情 userinfoList 的一项
 */
public class AttendUserBean {
    private int userId;
    private String userName;
    /**
     * Image address held as text.
     */
    private String userHeadImg;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }
}
