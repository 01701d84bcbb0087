/*
 * Holds one class the teacher can switch to.
 */
package com.ellevio.kindergarten.teacher.model;

public class ClassesListModel {

    /**
     * class_id identifies the class; the field names are the JSON keys the converter matches, so
     * renaming one stops it being filled.
     */
    private int class_id;
    private String class_name;
    /**
     * 1 marks the teacher's current class; any other value means it is not.
     */
    private int is_current;

    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public int getIs_current() {
        return is_current;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setIs_current(int is_current) {
        this.is_current = is_current;
    }
}
