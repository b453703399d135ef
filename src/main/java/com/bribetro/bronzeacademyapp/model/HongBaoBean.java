/*
 * Holds one reward entry: who sent it (head image and name), its title and its amount.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 学院打赏（红包）记录
 */
public class HongBaoBean {
    private String userHeadImg;
    private String userName;
    private String rewardTitle;
    /**
     * The amount is held as text, not as a number, so no arithmetic happens on it here.
     */
    private String rewardAmount;

    public String getUserHeadImg() {
        return userHeadImg;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    public void setRewardAmount(String rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
