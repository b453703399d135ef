/*
 * Plain data holder for one academy entry. Each field has a matching getter and setter that read
 * or store it with no checks or conversion. The field names follow the keys in the sample block
 * above the fields, so any code that maps those keys onto this class relies on the names staying
 * the same.
 */
package com.bribetro.bronzeacademyapp.model;

public class MyAcademyBean {
   /*"collegeId": 23,
            "collegeImg": "",
            "collegePrice": 111,
            "collegeState": 1,
            "collegeTitle": "11",
            "courseCount": 0,
            "currentStudentCount": 121,
            "teacherName": "",
            "teacherTypeName": "老板"*/
   private int collegeId;
   /**
    * The image reference is plain text, and nothing here checks that it is non-empty before
    * callers use it.
    */
   private String collegeImg;
   /**
    * The price is held as a String, not a number, so code that sums or compares prices must parse
    * it first. The setter accepts any text, including null.
    */
   private String collegePrice;
   /**
    * A raw int code with no range check; the setter keeps whatever value it is given.
    */
   private int collegeState;
   private String collegeTitle;
   /**
    * The counts are ints that read 0 until they are set, which looks the same as a real count of
    * zero.
    */
   private int courseCount;
   private int currentStudentCount;
   private String teacherName;
   private String teacherTypeName;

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

    public String getCollegePrice() {
        return collegePrice;
    }

    public void setCollegePrice(String collegePrice) {
        this.collegePrice = collegePrice;
    }

    public int getCollegeState() {
        return collegeState;
    }

    public void setCollegeState(int collegeState) {
        this.collegeState = collegeState;
    }

    public String getCollegeTitle() {
        return collegeTitle;
    }

    public void setCollegeTitle(String collegeTitle) {
        this.collegeTitle = collegeTitle;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }

    public int getCurrentStudentCount() {
        return currentStudentCount;
    }

    public void setCurrentStudentCount(int currentStudentCount) {
        this.currentStudentCount = currentStudentCount;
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
}
