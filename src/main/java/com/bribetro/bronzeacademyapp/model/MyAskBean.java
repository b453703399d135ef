/*
 * Holds one question entry as flat fields, each with a getter and a setter. Nothing is computed,
 * validated or converted, so every value reaches callers exactly as it was set. Field names follow
 * the sample keys in the block above them, spelling included. If a field is renamed, its accessors
 * and any mapping keyed on that name must change in step.
 */
package com.bribetro.bronzeacademyapp.model;

public class MyAskBean{
/*"attendCount": "答疑个数",
            "probelemState": "问题状态0已撤销1已经解决2待解决3已有答疑",
              "answerTime":"多少小时后超时",
            "isCancel":"是否可撤销1可以0不可以",
            "problemImgs": "{多个用英文;分号隔开}",
            "probelemUserHeadImg": "头像",
            "probelemUserName": "名字",
            "problemId": "问题编号",
            "problemMoney": "悬赏金额",
            "problemContent":"",
            "surplusTime": "1:12:33",
            "teacherName": "发布老师",
            "teacherTypeName": "所属科目老师分类"
            "commitTime": "2018-09-04 12:12:57"
            */
    private String attendCount;
    /**
     * The state is an int code. The sample block above lists the codes, but the setter accepts any
     * int without checking it against that list.
     */
    private int probelemState;
    private String probelemUserHeadImg;
    private String probelemUserName;
    /**
     * Numeric id; a bean whose id was never set reports 0 here.
     */
    private int problemId;
    /**
     * Several image entries are packed into one String. No list form is offered, so callers split
     * it themselves.
     */
    private String problemImgs;
    /**
     * The reward amount is held as text, not a number, so parse it before any arithmetic.
     */
    private String problemMoney;
    private String teacherName;
    private String teacherTypeName;
    /**
     * The submission time is a formatted String, not a date object, so any ordering by it depends
     * on that string format.
     */
    private String commitTime;
    /**
     * The flag is stored as an int rather than a boolean, matching the sample's 1 and 0 values.
     * Any other int is stored too.
     */
    private int isCancel;
    private String problemContent;
    /**
     * The remaining time is preformatted text in the sample's hours:minutes:seconds form, and no
     * parsing or countdown happens here.
     */
    private String surplusTime;
    /**
     * Held as text like the other time fields, so converting it to a number is left to the caller.
     */
    private String answerTime;

    public String getProbelemUserHeadImg() {
        return probelemUserHeadImg;
    }

    public void setProbelemUserHeadImg(String probelemUserHeadImg) {
        this.probelemUserHeadImg = probelemUserHeadImg;
    }

    public String getProbelemUserName() {
        return probelemUserName;
    }

    public void setProbelemUserName(String probelemUserName) {
        this.probelemUserName = probelemUserName;
    }

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public int getProbelemState() {
        return probelemState;
    }

    public void setProbelemState(int probelemState) {
        this.probelemState = probelemState;
    }

    public int getProblemId() {
        return problemId;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }

    public String getProblemContent() {
        return problemContent;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    public String getProblemImgs() {
        return problemImgs;
    }

    public void setProblemImgs(String problemImgs) {
        this.problemImgs = problemImgs;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getProblemMoney() {
        return problemMoney;
    }

    public void setProblemMoney(String problemMoney) {
        this.problemMoney = problemMoney;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherTypeName() {
        return teacherTypeName;
    }

    public void setTeacherTypeName(String teacherTypeName) {
        this.teacherTypeName = teacherTypeName;
    }

    /**
     * The count comes back as a String rather than an int, so parse it before using it as a
     * number.
     */
    public String getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(String attendCount) {
        this.attendCount = attendCount;
    }

    public int getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(int isCancel) {
        this.isCancel = isCancel;
    }

}
