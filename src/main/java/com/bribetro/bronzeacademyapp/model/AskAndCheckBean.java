/*
 * Holds one question entry for the ask screens' discussion or review lists. It covers the asker,
 * times, state, content, images, reward, answering teacher and join count. It extends CommonBean
 * and adds 16 private fields, each with a plain getter and setter, and no logic. int fields read 0
 * and String fields read null until set.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 问答界面的讨论区boss，或者审核区boss
 */

public class AskAndCheckBean extends CommonBean {

    /**
     * isAnonymous (integer): 是否匿名 ,
     * probelemUserHeadImg (string): 用户头像 ,
     * probelemUserName (string): 用户昵称 ,
     * answerTime (string): 回复时间 ,
     * commitTime (string): 提交时间 ,
     * isCancel (integer): 是否可取消 ,
     * probelemState (integer): 问题状态 ,
     * problemContent (string): 问题内容 ,
     * problemId (integer): 问题id ,
     * problemImgs (string): 问题图片 ,
     * problemMoney (number): 悬赏金额
     */

    private int isAnonymous;
    private String probelemUserHeadImg;
    private String probelemUserName;
    /**
     * The remaining time is a ready-made string and is not computed here.
     */
    private String surplusTime;//剩余时间
    private String answerTime;
    private String commitTime;
    /**
     * isAnonymous, isCancel and the state are stored as int codes, not booleans, and nothing here
     * interprets their values.
     */
    private int isCancel;
    private int probelemState;
    private String problemContent;
    private int problemId;
    /**
     * problemImgs is one String even though a question may carry several images. Any splitting
     * happens outside this class.
     */
    private String problemImgs;
    /**
     * The reward is text, not a number, so it must be parsed before comparing or adding.
     */
    private String problemMoney;
    private String teacherName;
    private String teacherTypeName;
    /**
     * The join count is a String here but an int in AskDetailBean, so copying it between the two
     * needs a conversion.
     */
    private String attendCount;//累计几人加入
    /**
     * An unset problem type reads as 0.
     */
    private int problemType;//问题类型

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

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

    public String getSurplusTime() {
        // Returns the stored text unchanged.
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

    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    public int getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(int isCancel) {
        this.isCancel = isCancel;
    }

    public int getProbelemState() {
        return probelemState;
    }

    public void setProbelemState(int probelemState) {
        this.probelemState = probelemState;
    }

    public String getProblemContent() {
        return problemContent;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    public int getProblemId() {
        return problemId;
    }

    public void setProblemId(int problemId) {
        this.problemId = problemId;
    }

    public String getProblemImgs() {
        return problemImgs;
    }

    public void setProblemImgs(String problemImgs) {
        this.problemImgs = problemImgs;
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

    public String getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(String attendCount) {
        this.attendCount = attendCount;
    }

    /**
     * Returns the raw type code.
     */
    public int getProblemType() {
        return problemType;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }
}
