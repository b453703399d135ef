/*
 * Holds one teacher or expert shown on the home page: name, type, description, head image, id and
 * answer and student counts. It extends CommonBean and is Serializable, so it can be stored in a
 * Bundle or Intent with putSerializable. Fields inherited from CommonBean are serialized only if
 * CommonBean itself implements Serializable.
 */
package com.bribetro.bronzeacademyapp.model;

import java.io.Serializable;

/**
 * 首页导师和专家
 */
public class HomeTeacher extends CommonBean implements Serializable{
    /**
     * No serialVersionUID is declared, so one is computed from the class structure. Changing the
     * fields makes previously serialized forms unreadable.
     */
    private int answerCount;
    private int studentCount;
    private String teacherDesc;
    private String teacherHeadImg;
    private String teacherName;
    private String teacherTypeName;
    /**
     * The id is a String here, while AcademyDetailBean keeps teacherId as an int.
     */
    private String teacherId;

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
     * Returns the id text exactly as stored.
     */
    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
