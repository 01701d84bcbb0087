/*
 * Holds one courseware file offered for selection, plus a selected flag kept only on the client.
 */
package com.ellevio.kindergarten.teacher.model;

public class CoursewareListModel {

    private String extension;
    /**
     * id, extension and title are the server's values, passed through unchanged.
     */
    private int id;
    /**
     * Set only on the client. The spelling "Selcet" is the one the callers use.
     */
    private boolean isSelcet;
    private String title;

    public String getExtension() {
        return extension;
    }

    public int getId() {
        return id;
    }

    /**
     * A newly parsed item starts false until setSelcet changes it.
     */
    public boolean isSelcet() {
        return isSelcet;
    }

    public String getTitle() {
        return title;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelcet(boolean selcet) {
        isSelcet = selcet;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
