/*
 * Data holder for one carousel image: its id and the image address.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 首页轮播图
 */
public class Banner {
    private int bannerId;
    /**
     * Image location held as text.
     */
    private String bannerImg;

    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }
}
