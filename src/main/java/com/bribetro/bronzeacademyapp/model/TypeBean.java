/*
 * Describes one video category, with an id, name, image and sort order. Its getters and setters
 * store and return values unchanged.
 */
package com.bribetro.bronzeacademyapp.model;

public class TypeBean {
   /*"videTypeName": "视频类型名称",
            "videoTypeId": "视频类型id",
            "videoTypeImg": "视频类型图片",
            "videoTypeOrder": "视频类型排序"*/
   private String videTypeName;
   private int videoTypeId;
   private String videoTypeImg;
   /**
    * The sort position is an int. This class never sorts; it only carries the value for callers
    * that order categories by it.
    */
   private int videoTypeOrder;

    /**
     * The field and its accessors use the sample key's spelling, videTypeName. If it is renamed,
     * keep the field and both accessors in step.
     */
    public String getVideTypeName() {
        return videTypeName;
    }

    public void setVideTypeName(String videTypeName) {
        this.videTypeName = videTypeName;
    }

    public int getVideoTypeId() {
        return videoTypeId;
    }

    public void setVideoTypeId(int videoTypeId) {
        this.videoTypeId = videoTypeId;
    }

    public String getVideoTypeImg() {
        return videoTypeImg;
    }

    public void setVideoTypeImg(String videoTypeImg) {
        this.videoTypeImg = videoTypeImg;
    }

    public int getVideoTypeOrder() {
        return videoTypeOrder;
    }

    public void setVideoTypeOrder(int videoTypeOrder) {
        this.videoTypeOrder = videoTypeOrder;
    }
}
