/*
 * Homepage section that holds a list of Banner items; as a CommonBean it also carries its view
 * type.
 */
package com.bribetro.bronzeacademyapp.model;

import java.util.ArrayList;

/**
 * 首页轮播图区块 (type 0)
 */
public class HomeBanerBean extends CommonBean {
    private ArrayList<Banner> bannerList;

    public ArrayList<Banner> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<Banner> bannerList) {
        this.bannerList = bannerList;
    }
}
