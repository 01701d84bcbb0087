/*
 * Holds a child record: ids and names for the child, branch and class, a birthday, picture and
 * remark strings, parent fields, an int sex, a teacherStr string and a vip_end_time string. Each
 * field has one getter and one setter that store or return the value as given, with no checks and
 * no derived fields. Dates stay strings, so any parsing or comparison happens outside this class.
 */
package com.ellevio.kindergarten.teacher.model;

public class ChildInfoModel {

    /**
     * Kept as a string; this class never parses it, so a bad format only shows up where a caller
     * reads it.
     */
    private String birthday;
    /**
     * Stored independently of branch_name, and nothing keeps the id and the name in agreement.
     */
    private int branch_id;
    private String branch_name;
    /**
     * Like branch_id, it is not tied to class_name by any code here.
     */
    private int class_id;
    private String class_name;
    private int id;
    private String name;
    private String parent_name;
    /**
     * An int code with no range check; the class gives the numbers no meaning.
     */
    private int parent_relation;
    private String picture;
    private String remark;
    /**
     * Also an int with no range check; any value a caller sets is returned as is.
     */
    private int sex;
    private String teacherStr;
    /**
     * A string, not a date type, so an empty or null value passes through unchanged.
     */
    private String vip_end_time;

    public String getBirthday() {
        return birthday;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParent_name() {
        return parent_name;
    }

    public int getParent_relation() {
        return parent_relation;
    }

    public String getPicture() {
        return picture;
    }

    public String getRemark() {
        return remark;
    }

    public int getSex() {
        return sex;
    }

    public String getTeacherStr() {
        return teacherStr;
    }

    public String getVip_end_time() {
        return vip_end_time;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public void setParent_relation(int parent_relation) {
        this.parent_relation = parent_relation;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setTeacherStr(String teacherStr) {
        this.teacherStr = teacherStr;
    }

    public void setVip_end_time(String vip_end_time) {
        this.vip_end_time = vip_end_time;
    }
}
