/*
 * Gathers one transfer record as fields with plain getters and setters and no logic: amount, order
 * and payment numbers, time, type, user id and an auth code.
 */
package com.bribetro.bronzeacademyapp.model;

public class TransferBean {

   /**
    * The auth code is a plain String that the setter stores as given.
    */
   private String authCode;
   /**
    * The amount is kept as a String, so callers parse it before any arithmetic or comparison.
    */
   private String transferMoney;
   private String transferOrderNo;
   private String transferPayNo;
   /**
    * The pay time is text, not a date type, and no format is enforced.
    */
   private String transferPayTime;
   /**
    * The type and user id are ints that read 0 when never set.
    */
   private int transferType;
   private int transferUserId;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getTransferMoney() {
        return transferMoney;
    }

    public void setTransferMoney(String transferMoney) {
        this.transferMoney = transferMoney;
    }

    public String getTransferOrderNo() {
        return transferOrderNo;
    }

    public void setTransferOrderNo(String transferOrderNo) {
        this.transferOrderNo = transferOrderNo;
    }

    public String getTransferPayNo() {
        return transferPayNo;
    }

    public void setTransferPayNo(String transferPayNo) {
        this.transferPayNo = transferPayNo;
    }

    public String getTransferPayTime() {
        return transferPayTime;
    }

    public void setTransferPayTime(String transferPayTime) {
        this.transferPayTime = transferPayTime;
    }

    public int getTransferType() {
        return transferType;
    }

    public void setTransferType(int transferType) {
        this.transferType = transferType;
    }

    public int getTransferUserId() {
        return transferUserId;
    }

    public void setTransferUserId(int transferUserId) {
        this.transferUserId = transferUserId;
    }
}
