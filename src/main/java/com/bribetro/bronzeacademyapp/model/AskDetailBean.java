/*
 * Holds the full detail of one question. It covers the question itself, its state and payment
 * flags, the answering teacher, an optional voice answer URL, the counts of answering experts and
 * students, and the list of users who joined. It has 26 private fields, each with a plain getter
 * and setter, and no logic. It does not extend CommonBean, unlike the list bean.
 */
package com.bribetro.bronzeacademyapp.model;

import java.util.ArrayList;

/**
 * 问答详情bean
 */

public class AskDetailBean {


    /**
     answerTime (string): 回复时间 ,
     answerVoice (string): 语音回答url ,
     attendCount (integer): 累积加入人数 ,
     commitTime (string): 提问时间 ,
     isCancel (integer): 是否可取消 ,
     isPay (integer): 是否已付款 ,
     probelemState (integer): 问题状态 ,
     probelemUserHeadImg (string): 用户头像 ,
     probelemUserName (string): 用户昵称 ,
     problemContent (string): 症状详述 ,
     problemId (integer): 问题id ,
     problemImgs (string): 问题图片 ,
     problemMoney (number): 回答金额 ,
     problemType (integer): 问题类型
     */

    private String answerTime;
    /**
     * URL of the recorded voice answer, or null when none was set.
     */
    private String answerVoice;
    /**
     * An int here, while the list bean keeps the same count as a String.
     */
    private int attendCount;
    private String commitTime;
    private int isCancel;
    /**
     * isPay and isCancel are int flags, and their meanings are not decoded in this class.
     */
    private int isPay;
    private int probelemState;
    private String probelemUserHeadImg;
    private String probelemUserName;
    private String problemContent;
    private int problemId;
    private String problemImgs;
    /**
     * Both money fields, problemMoney and attendMoney, are Strings and must be parsed before any
     * arithmetic.
     */
    private String problemMoney;
    private String teacherName;
    private String teacherTypeName;
    private int problemType;
    /**
     * Null until set. The getter returns this same list instance, so changes made through it
     * change the bean.
     */
    private ArrayList<AttendUserBean> userinfoList;
    private String attendMoney;
    private String teacherHeadImg;
    /**
     * Separate counters for replying experts and replying students, with 0 when unset.
     */
    private int answerCount;//回复专家
    private int studentCount;//回复同学
    /**
     * The asker's id is an int, while the teacher id below is a String.
     */
    private int probelemUserId;//楼主的id
    /**
     * A ready-made remaining-time string. Nothing here computes it from the commit time.
     */
    private String surplusTime;//剩余时间
    private String probelemNo;
    private String userDesc;
    /**
     * teacherId is a String here but an int in AcademyDetailBean.
     */
    private String teacherId;
    private String teacherDesc;


    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getAnswerVoice() {
        return answerVoice;
    }

    public void setAnswerVoice(String answerVoice) {
        this.answerVoice = answerVoice;
    }

    public int getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(int attendCount) {
        this.attendCount = attendCount;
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

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getProbelemState() {
        return probelemState;
    }

    public void setProbelemState(int probelemState) {
        this.probelemState = probelemState;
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

    public int getProblemType() {
        return problemType;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<AttendUserBean> getUserinfoList() {
        return userinfoList;
    }

    /**
     * Keeps the caller's list, so later changes the caller makes to that list show through this
     * bean.
     */
    public void setUserinfoList(ArrayList<AttendUserBean> userinfoList) {
        this.userinfoList = userinfoList;
    }

    public String getAttendMoney() {
        return attendMoney;
    }

    public void setAttendMoney(String attendMoney) {
        this.attendMoney = attendMoney;
    }

    public String getTeacherHeadImg() {
        return teacherHeadImg;
    }

    public void setTeacherHeadImg(String teacherHeadImg) {
        this.teacherHeadImg = teacherHeadImg;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    /**
     * Returns 0 when the asker's id was never set.
     */
    public int getProbelemUserId() {
        return probelemUserId;
    }

    public void setProbelemUserId(int probelemUserId) {
        this.probelemUserId = probelemUserId;
    }

    public String getSurplusTime() {
        return surplusTime;
    }

    public void setSurplusTime(String surplusTime) {
        this.surplusTime = surplusTime;
    }

    public String getProbelemNo() {
        return probelemNo;
    }

    public void setProbelemNo(String probelemNo) {
        this.probelemNo = probelemNo;
    }

    public String getUserDesc() {
        return userDesc;
    }

    public void setUserDesc(String userDesc) {
        this.userDesc = userDesc;
    }

    /**
     * Returns the id as text, with no conversion.
     */
    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherDesc() {
        return teacherDesc;
    }

    public void setTeacherDesc(String teacherDesc) {
        this.teacherDesc = teacherDesc;
    }
}
