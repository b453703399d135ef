/*
 * Mutable holder for the detail data of one academy, covering its course, price, state, times,
 * teacher and room. It has 20 private fields, each with a plain getter and setter pair, and no
 * validation or derived values. int fields read 0 and String fields read null until they are set.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 学院详情model
 */

public class AcademyDetailBean {
    /**
     * Count fields are ints, so an unset count reads as 0, not as missing.
     */
    private int answerCount;
    private String collegeDesc;
    private int collegeId;
    private String collegeImg;
    /**
     * The price is held as a whole int here, while the question beans hold money as String.
     */
    private int collegePrice;
    /**
     * The state codes are stored raw and are not interpreted in this class.
     */
    private int collegeState;
    private String collegeTitle;
    private String collegeTypeName;
    /**
     * Course, start and end times are plain strings, and nothing here parses or orders them.
     */
    private String courseTime;
    private int currentStudentCount;
    private String endTime;
    private int payState;
    private String startTime;
    private int studentCount;
    private String teacherDesc;
    private String teacherHeadImg;
    /**
     * The teacher id is an int here but a String in AskDetailBean and HomeTeacher.
     */
    private int teacherId;
    private String teacherName;
    private String teacherTypeName;
    /**
     * The room id is kept as a String, unlike the numeric college and teacher ids.
     */
    private String roomId;

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public String getCollegeDesc() {
        return collegeDesc;
    }

    public void setCollegeDesc(String collegeDesc) {
        this.collegeDesc = collegeDesc;
    }

    public int getCollegeId() {
        return collegeId;
    }

    public void setCollegeId(int collegeId) {
        this.collegeId = collegeId;
    }

    public String getCollegeImg() {
        return collegeImg;
    }

    public void setCollegeImg(String collegeImg) {
        this.collegeImg = collegeImg;
    }

    public int getCollegePrice() {
        return collegePrice;
    }

    public void setCollegePrice(int collegePrice) {
        this.collegePrice = collegePrice;
    }

    public String getCollegeTitle() {
        return collegeTitle;
    }

    public void setCollegeTitle(String collegeTitle) {
        this.collegeTitle = collegeTitle;
    }

    public String getCourseTime() {
        return courseTime;
    }

    public void setCourseTime(String courseTime) {
        this.courseTime = courseTime;
    }

    public int getCurrentStudentCount() {
        return currentStudentCount;
    }

    public void setCurrentStudentCount(int currentStudentCount) {
        this.currentStudentCount = currentStudentCount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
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

    public String getTeacherTypeName() {
        return teacherTypeName;
    }

    public void setTeacherTypeName(String teacherTypeName) {
        this.teacherTypeName = teacherTypeName;
    }

    /**
     * The state accessors come after the teacher accessors, not in field order. This has no effect
     * on behaviour.
     */
    public int getCollegeState() {
        return collegeState;
    }

    public void setCollegeState(int collegeState) {
        this.collegeState = collegeState;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }

    public String getCollegeTypeName() {
        return collegeTypeName;
    }

    public void setCollegeTypeName(String collegeTypeName) {
        this.collegeTypeName = collegeTypeName;
    }

    /**
     * Returns null until setRoomId is called.
     */
    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
