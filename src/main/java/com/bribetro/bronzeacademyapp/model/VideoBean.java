/*
 * Carries one video listing as flat fields, each with a getter and setter. The fields cover
 * category, timing, state, teacher, address, pricing, payment count and rating. No method derives
 * one field from another, so discountPrice is not computed from videoPrice and isDiscount; whoever
 * fills the bean must set all three consistently. Prices and rating are floats, so values such as
 * 0.1 are not held exactly.
 */
package com.bribetro.bronzeacademyapp.model;

public class VideoBean {

   /*        "//视频分类id
        //视频价格
        //视频简介
        //视频开始
        //视频图片
        //视频状态
        //视频老师id
        //视频标题
        //音视频授权地址
        //视频分类名称*/
private int count;
    private String videoTypeName;
    /**
     * The commit time is kept as text, not as a date.
     */
    private String commitTime;
    //音视频持久化id
    private String persistentId;
    //是否享受充值折扣0否1是
    private int isDiscount;
    //是否开始直播
    private int isStartUp;

    private String videoDesc;
    private int videoId;
    private String videoImg;
    /**
     * The state is a raw int code with no checks in this class.
     */
    private int videoState;
    /**
     * The teacher link here is a user id. VideoDetailBean instead keeps a teacherId, so the two
     * are not interchangeable.
     */
    private int videoTeacherUserId;
    private String videoTitle;
    private int videoTypeId;
    /**
     * The address is a String, and nothing here checks or resolves it.
     */
    private String videoUrl;
   //视频价格
    private float  videoPrice;
   //折扣后视频价格
    private float discountPrice;
    //支付次数
    private int payCount;
    //视频评分
    private float scoreLevel;

    /**
     * The count is an int here, but VideoDetailBean keeps its count as a String, so moving a value
     * between them needs parsing.
     */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getVideoTypeName() {
        return videoTypeName;
    }

    public void setVideoTypeName(String videoTypeName) {
        this.videoTypeName = videoTypeName;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    /**
     * The value is an int flag, 0 or 1 per the field comment, and the setter does not enforce that
     * range.
     */
    public int getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(int isDiscount) {
        this.isDiscount = isDiscount;
    }

    /**
     * An int rather than a boolean, so callers compare it against specific values instead of
     * testing it directly.
     */
    public int getIsStartUp() {
        return isStartUp;
    }

    public void setIsStartUp(int isStartUp) {
        this.isStartUp = isStartUp;
    }

    public String getPersistentId() {
        return persistentId;
    }

    public void setPersistentId(String persistentId) {
        this.persistentId = persistentId;
    }

    public String getVideoDesc() {
        return videoDesc;
    }

    public void setVideoDesc(String videoDesc) {
        this.videoDesc = videoDesc;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public int getVideoState() {
        return videoState;
    }

    public void setVideoState(int videoState) {
        this.videoState = videoState;
    }

    public int getVideoTeacherUserId() {
        return videoTeacherUserId;
    }

    public void setVideoTeacherUserId(int videoTeacherUserId) {
        this.videoTeacherUserId = videoTeacherUserId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public int getVideoTypeId() {
        return videoTypeId;
    }

    public void setVideoTypeId(int videoTypeId) {
        this.videoTypeId = videoTypeId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Float arithmetic on prices is approximate: 0.1f + 0.2f is only close to 0.3. Round or format
     * the result before showing or comparing it.
     */
    public float getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(float videoPrice) {
        this.videoPrice = videoPrice;
    }

    /**
     * This value is stored independently of videoPrice and isDiscount; nothing here recalculates
     * it when either one changes.
     */
    public float getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(float discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getPayCount() {
        return payCount;
    }

    public void setPayCount(int payCount) {
        this.payCount = payCount;
    }

    /**
     * The rating is a float that reads 0.0 until it is set, which looks the same as a real score
     * of zero.
     */
    public float getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(float scoreLevel) {
        this.scoreLevel = scoreLevel;
    }
}
