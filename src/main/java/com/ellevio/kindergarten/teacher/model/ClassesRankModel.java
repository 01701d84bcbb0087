/*
 * Holds one ranking row for a child: an id, a name, a picture string and a count. The count is a
 * String, so any numeric sorting or arithmetic needs parsing by the caller.
 */
package com.ellevio.kindergarten.teacher.model;

public class ClassesRankModel {

    private int child_id;
    private String child_name;
    /**
     * Kept as text; comparing two counts as strings would order "10" before "9".
     */
    private String count;
    private String picture;

    public int getChild_id() {
        return child_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getCount() {
        return count;
    }

    public String getPicture() {
        return picture;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
