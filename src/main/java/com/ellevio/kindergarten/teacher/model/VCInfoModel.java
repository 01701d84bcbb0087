/*
 * Holds one record with an int id and three String fields, title, cover and etime, each exposed
 * through a plain getter and setter; the Strings are null until set.
 */
package com.ellevio.kindergarten.teacher.model;

public class VCInfoModel {

    private int id;
    private String title;
    private String cover;
    private String etime;

    public String getCover() {
        return cover;
    }

    public String getEtime() {
        return etime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEtime(String etime) {
        this.etime = etime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
