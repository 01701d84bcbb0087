/*
 * Holds the possible answers to an upload or create request. A reader uses whichever field the
 * request fills, and the others stay 0 or null.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * The answer to an upload or a create request: the new item's id, or the uploaded files' ids and
 * address.
 */
public class UploadPicModel {

    private int id;
    /**
     * The ids of several uploaded files, joined with commas.
     */
    private String ids;
    private String url;

    public int getId() {
        return id;
    }

    public String getIds() {
        return ids;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Three files with ids 12, 13 and 14 come back as "12,13,14"; split the string on commas to
     * get each id back as text.
     */
    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
