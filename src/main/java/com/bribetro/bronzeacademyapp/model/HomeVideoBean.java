/*
 * Homepage section that holds a list of VideoBean items, plus the view type from CommonBean.
 */
package com.bribetro.bronzeacademyapp.model;

import java.util.ArrayList;

/**
 * 首页视频区块 (type 5)
 */
public class HomeVideoBean extends CommonBean {
    private ArrayList<VideoBean> videoList;

    public ArrayList<VideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(ArrayList<VideoBean> videoList) {
        this.videoList = videoList;
    }
}
