/*
 * Holds the small flag-and-id answers that several endpoints share.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * A small answer shared by several endpoints; each fills only the fields it has.
 * haveMsg, haveNotice and sstatus use 1 for yes. id is the id of a newly created album.
 */
public class NormalModel {

    /**
     * Any field an endpoint does not send stays 0, so 0 reads the same as no, and an id of 0 means
     * no album id was returned.
     */
    private int haveMsg;
    private int haveNotice;
    private int id;
    private int sstatus;

    public int getHaveMsg() {
        return haveMsg;
    }

    public int getHaveNotice() {
        return haveNotice;
    }

    /**
     * Meaningful only on the answer to creating an album.
     */
    public int getId() {
        return id;
    }

    public int getSstatus() {
        return sstatus;
    }

    public void setHaveMsg(int haveMsg) {
        this.haveMsg = haveMsg;
    }

    public void setHaveNotice(int haveNotice) {
        this.haveNotice = haveNotice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSstatus(int sstatus) {
        this.sstatus = sstatus;
    }
}
