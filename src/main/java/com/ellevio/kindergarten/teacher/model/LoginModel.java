/*
 * Holds the teacher's id, name, phone, branch, class and avatar path.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * The signed-in teacher, from login and from the own-info endpoint.
 */
public class LoginModel {

    private int id;
    private String name;
    /**
     * phone is text, so leading zeros and separators are kept.
     */
    private String phone;
    private String branch_name;
    private String class_name;
    /**
     * A path relative to the server host; callers prepend the host.
     */
    private String head_portrait;

    public String getBranch_name() {
        return branch_name;
    }

    public String getClass_name() {
        return class_name;
    }

    /**
     * Returns the relative path as stored; join it to the host before loading the image.
     */
    public String getHead_portrait() {
        return head_portrait;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
