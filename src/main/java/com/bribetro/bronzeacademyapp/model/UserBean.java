/*
 * Holds the signed-in user's profile fields: id, phone, name, head image, sex code, description
 * and role id, each with a plain getter and setter.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 当前用户资料，来自 my/user/getUserInfo 和登录接口；roleId 1 为普通用户，其余为导师。
 */
public class UserBean {
    private int userId;
    private String userPhone;
    private String userName;
    private String userHeadImg;
    /**
     * Sex held as an int code; this class gives its values no meaning.
     */
    private int userSex;
    private String userDesc;
    /**
     * Compared as an int, so any value other than 1 counts as the mentor role.
     */
    private int roleId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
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

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }
}
