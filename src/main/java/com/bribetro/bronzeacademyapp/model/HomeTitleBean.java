/*
 * Section heading text, plus the view type from CommonBean.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 首页分区标题 (type 2)
 */
public class HomeTitleBean extends CommonBean {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
