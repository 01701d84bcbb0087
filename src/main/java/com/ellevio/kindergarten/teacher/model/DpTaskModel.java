/*
 * Holds one piece of children's work in the remark queue, with its kind and remark state kept as
 * integer codes.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * One piece of children's work waiting for, or carrying, the teacher's remark.
 */
public class DpTaskModel {

    /**
     * child_exercise_id is the key of this piece of work.
     */
    private int child_exercise_id;
    /**
     * ctime is the server's time text, kept unparsed.
     */
    private String ctime;
    private String description;
    /**
     * 0 means not yet remarked, 1 means remarked.
     */
    private int status;
    /**
     * 1 is a teaching result, 2 a task, 3 an expansion thinking exercise.
     */
    private int type;

    public int getChild_exercise_id() {
        return child_exercise_id;
    }

    public String getCtime() {
        return ctime;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Only 1, 2 and 3 are given a meaning for type.
     */
    public int getType() {
        return type;
    }

    public void setChild_exercise_id(int child_exercise_id) {
        this.child_exercise_id = child_exercise_id;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }
}
