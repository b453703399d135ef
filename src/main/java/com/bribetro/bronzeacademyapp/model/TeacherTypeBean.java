/*
 * Describes one teacher subject category: an int id plus image and name strings. Each has a getter
 * and setter that store or return the value as given.
 */
package com.bribetro.bronzeacademyapp.model;

/**
 * 老师科目
 */
public class TeacherTypeBean{
  /*"teacherTypeId": "科目id",
            "teacherTypeImg": "图片",
            "teacherTypeName": "科目名称"*/
   private int teacherTypeId;
   private String teacherTypeImg;
   private String teacherTypeName;

    /**
     * Returns 0 for a bean whose id was never set.
     */
    public int getTeacherTypeId() {
        return teacherTypeId;
    }

    public void setTeacherTypeId(int teacherTypeId) {
        this.teacherTypeId = teacherTypeId;
    }

    public String getTeacherTypeImg() {
        return teacherTypeImg;
    }

    public void setTeacherTypeImg(String teacherTypeImg) {
        this.teacherTypeImg = teacherTypeImg;
    }

    public String getTeacherTypeName() {
        return teacherTypeName;
    }

    public void setTeacherTypeName(String teacherTypeName) {
        this.teacherTypeName = teacherTypeName;
    }
}
