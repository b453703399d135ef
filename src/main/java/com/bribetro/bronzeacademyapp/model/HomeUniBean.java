/*
 * Carries a list of UniversityBean entries on top of whatever CommonBean holds, through one getter
 * and one setter.
 */
package com.bribetro.bronzeacademyapp.model;

import java.util.ArrayList;

public class HomeUniBean extends CommonBean{
    private ArrayList<UniversityBean> uniList;

    public ArrayList<UniversityBean> getUniList() {
        return uniList;
    }

    public void setUniList(ArrayList<UniversityBean> uniList) {
        this.uniList = uniList;
    }
}
