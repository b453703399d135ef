/*
 * Homepage menu item: a local drawable id and a label, plus the view type from CommonBean.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 首页菜单项 (type 1)，图标是本地资源id
 */
public class HomeMenuBean extends CommonBean {
    private int resId;
    private String name;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
