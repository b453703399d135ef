/*
 * Holds one income entry: the user's head image and name, the time, a type name and the amount.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 收入明细
 */
public class ShouRuBean {
    private String userHeadImg;
    private String userName;
    /**
     * Time held as text, with no parsing here.
     */
    private String incomeTime;
    private String incomeTypeName;
    /**
     * Money held as text, not as a number, so no arithmetic happens on it here.
     */
    private String incomeMoney;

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

    public String getIncomeTime() {
        return incomeTime;
    }

    public void setIncomeTime(String incomeTime) {
        this.incomeTime = incomeTime;
    }

    public String getIncomeTypeName() {
        return incomeTypeName;
    }

    public void setIncomeTypeName(String incomeTypeName) {
        this.incomeTypeName = incomeTypeName;
    }

    public String getIncomeMoney() {
        return incomeMoney;
    }

    public void setIncomeMoney(String incomeMoney) {
        this.incomeMoney = incomeMoney;
    }
}
