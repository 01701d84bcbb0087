/*
 * Holds one row of a picker or one tile of an upload grid, with server fields and client fields
 * side by side in a single flat object. Nothing in the class ties the fields together: a tile's
 * kind comes only from the flags that whoever builds it chooses to set.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * One choice in a picker, or one tile of an upload grid.
 * The server fills id and name for grade and field pickers. key and value, and the upload
 * fields add, video, path and mimeType, are set only on the client.
 */
public class SelectModel {

    /**
     * add, video, path and mimeType default to false or null; this class never sets them itself.
     */
    private boolean add;
    private int id;
    private String key;
    private String mimeType;
    private String name;
    private String path;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;
    /**
     * value pairs with key, and both stay null on rows that come from the server.
     */
    private String value;
    private boolean video;

    public boolean isAdd() {
        return add;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public String getValue() {
        return value;
    }

    public boolean isVideo() {
        return video;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Selection is kept per object; for a single-choice picker, the caller must also clear the
     * flags of the other rows.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
