/*
 * Pairs two int codes, an auth type and a bind flag, each with a plain getter and setter and no
 * range checks.
 */
package com.bribetro.bronzeacademyapp.model;

public class PayAuthBean {
   private int authType;
   private int isBind;


    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public int getIsBind() {
        return isBind;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }
}
