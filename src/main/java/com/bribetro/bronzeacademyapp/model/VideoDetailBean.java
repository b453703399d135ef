/*
 * Carries the detail view of one video (text, pricing, counters and teacher info) as fields with
 * plain getters and setters and no logic. Unlike VideoBean, it implements Serializable, so Java
 * serialization can write it out. It declares no serialVersionUID, so the JVM computes one from
 * the class shape, and adding or removing fields changes that value. Data saved under the old
 * shape then fails to read back.
 */
package com.bribetro.bronzeacademyapp.model;

import java.io.Serializable;

public class VideoDetailBean implements Serializable{
  /*        "//答疑个数
        //视频时评论时间
        //视频点赞次数
        //视频是否享受充值折扣0否1是
        //视频分类名称
        //视频状态
        //视频学习人数
        //视频老师简介
        //视频老师头像
        //视频老师id
        //视频老师姓名
        //视频简介
        //视频图片
        //视频价格
        //视频标题
        //视频地址
        //老师分类
*/      private int answerCount;
    /**
     * The comment time is a String, and no date parsing is done.
     */
    private String commitTime;
    /**
     * The count is a String here, unlike the int count in VideoBean, so parse it before any
     * arithmetic.
     */
    private String count;
    /**
     * A 0 or 1 flag per the comment above, held as an int with no range check.
     */
    private int isDiscount;
    /**
     * This field is named state, while VideoBean calls it videoState, so code copying between the
     * two must map it by hand.
     */
    private int state;
    private int studentCount;
    /**
     * Teacher data sits in flat fields here rather than in a nested teacher object, so each field
     * is set on its own.
     */
    private String teacherDesc;
    private String teacherHeadImg;
    /**
     * The teacher is identified by teacherId here. VideoBean instead carries videoTeacherUserId.
     */
    private int teacherId;
    private String teacherName;
    private String videoDesc;
    private String videoImg;
    /**
     * Prices are Strings here but floats in VideoBean, so moving values between them needs
     * conversion. For example, Float.parseFloat("9.9") gives 9.9f, but it throws
     * NumberFormatException on non-numeric text and NullPointerException on null.
     */
    private String videoPrice;
    /**
     * Stored apart from videoPrice and isDiscount; no method checks that the three agree.
     */
    private String discountPrice;
    private String videoTitle;
    private String videoUrl;
    private String teacherTypeName;
    //分数
    private float scoreLevel;

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }

    public String getTeacherHeadImg() {
        return teacherHeadImg;
    }

    public void setTeacherHeadImg(String teacherHeadImg) {
        this.teacherHeadImg = teacherHeadImg;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTeacherTypeName() {
        return teacherTypeName;
    }

    public void setTeacherTypeName(String teacherTypeName) {
        this.teacherTypeName = teacherTypeName;
    }

    /**
     * The score stays a float even though the prices here are Strings, and it reads 0.0 until it
     * is set.
     */
    public float getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(float scoreLevel) {
        this.scoreLevel = scoreLevel;
    }
}
