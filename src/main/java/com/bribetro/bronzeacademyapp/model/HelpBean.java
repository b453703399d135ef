/*
 * Holds one help entry's id, type code and title.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 帮助中心条目
 */
public class HelpBean {
    private int helpId;
    /**
     * Type code held as an int; this class gives its values no meaning.
     */
    private int helpType;
    private String helpTitle;

    public int getHelpId() {
        return helpId;
    }

    public void setHelpId(int helpId) {
        this.helpId = helpId;
    }

    public int getHelpType() {
        return helpType;
    }

    public void setHelpType(int helpType) {
        this.helpType = helpType;
    }

    public String getHelpTitle() {
        return helpTitle;
    }

    public void setHelpTitle(String helpTitle) {
        this.helpTitle = helpTitle;
    }
}
