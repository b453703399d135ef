/*
 * Holds one teacher's profile summary as flat fields with plain getters and setters. Values pass
 * through unchanged, and the field names follow the sample keys in the block above them.
 */
package com.bribetro.bronzeacademyapp.model;

public class TeacherHomeBean{
   /*"answerCount": 0,
            "studentCount": 0,
            "teacherDesc": "测试老师描述",
            "teacherHeadImg": "",
            "teacherId": 8,
            "teacherName": "",
            "teacherTypeName": "补习老师",
            "teacherUserId": 0*/
   private int answerCount;
   /**
    * This counter and answerCount are ints that read 0 until set, so an unset bean looks like a
    * teacher with no answers and no students.
    */
   private int studentCount;
   private String teacherDesc;
   /**
    * The head image reference is text and may be an empty string, as in the sample, so callers
    * need a fallback before showing it.
    */
   private String teacherHeadImg;
   /**
    * Two separate ids are kept. teacherId and teacherUserId are set independently, and nothing
    * here ties one to the other.
    */
   private int teacherId;
   private String teacherName;
   /**
    * The category name is stored as display text, not as an id.
    */
   private String teacherTypeName;
   private int teacherUserId;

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

    public int getTeacherUserId() {
        return teacherUserId;
    }

    public void setTeacherUserId(int teacherUserId) {
        this.teacherUserId = teacherUserId;
    }
}
