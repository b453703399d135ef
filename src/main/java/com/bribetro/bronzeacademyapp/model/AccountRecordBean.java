/*
 * Holds one transaction record: its time, type id, type name and amount. Each field has a plain
 * getter and setter.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 交易记录列表
 */

public class AccountRecordBean {

    /**
     payMentTime (string): 交易时间 ,
     payMentTypeId (integer): 交易类型 ,
     payMentTypeName (string): 交易名称 ,
     payMentMoney (number): 交易金额
     */

    private String payMentTime;
    /**
     * An unset type id reads as 0.
     */
    private int payMentTypeId;
    private String payMentTypeName;
    /**
     * The amount is kept as text even though the note above lists it as a number, so any
     * arithmetic has to parse it first.
     */
    private String payMentMoney;

    public String getPayMentTime() {
        return payMentTime;
    }

    public void setPayMentTime(String payMentTime) {
        this.payMentTime = payMentTime;
    }

    public int getPayMentTypeId() {
        return payMentTypeId;
    }

    public void setPayMentTypeId(int payMentTypeId) {
        this.payMentTypeId = payMentTypeId;
    }

    public String getPayMentTypeName() {
        return payMentTypeName;
    }

    public void setPayMentTypeName(String payMentTypeName) {
        this.payMentTypeName = payMentTypeName;
    }

    public String getPayMentMoney() {
        return payMentMoney;
    }

    public void setPayMentMoney(String payMentMoney) {
        this.payMentMoney = payMentMoney;
    }
}
