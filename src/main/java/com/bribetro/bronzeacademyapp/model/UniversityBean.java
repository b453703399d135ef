/*
 * Holds one college category entry (order, id, image and name) as fields with plain getters and
 * setters. The field list follows the names in the block above.
 */
package com.bribetro.bronzeacademyapp.model;

public class UniversityBean {
   /*collegeOrder	大学排序
collegeTypeId	科目id
collegeTypeImg	图片
collegeTypeName*/
   private int collegeOrder;
   /**
    * The category id reads 0 until it is set.
    */
   private int collegeTypeId;
   private String collegeTypeImg;
   private String collegeTypeName;

    /**
     * Ordering value only; no comparison or sorting happens in this class.
     */
    public int getCollegeOrder() {
        return collegeOrder;
    }

    public void setCollegeOrder(int collegeOrder) {
        this.collegeOrder = collegeOrder;
    }

    public int getCollegeTypeId() {
        return collegeTypeId;
    }

    public void setCollegeTypeId(int collegeTypeId) {
        this.collegeTypeId = collegeTypeId;
    }

    public String getCollegeTypeImg() {
        return collegeTypeImg;
    }

    public void setCollegeTypeImg(String collegeTypeImg) {
        this.collegeTypeImg = collegeTypeImg;
    }

    public String getCollegeTypeName() {
        return collegeTypeName;
    }

    public void setCollegeTypeName(String collegeTypeName) {
        this.collegeTypeName = collegeTypeName;
    }
}
