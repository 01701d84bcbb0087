/*
 * Holds a list of album entries together with a ctime string and an int position, plus the nested
 * DataBean type that describes each entry. Every member is a plain field with a getter and setter;
 * nothing is derived, validated or copied, so a caller sees exactly the values and list reference
 * last set.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

public class AlbumModel {

    private String ctime;
    /**
     * Stays null until setData is called, and setData keeps the caller's list itself, so later
     * edits to that list show through getData.
     */
    private List<DataBean> data;
    /**
     * Stored as given; no member checks it against the size of data, so it can point past the end
     * of the list.
     */
    private int position;

    public String getCtime() {
        return ctime;
    }

    public List<DataBean> getData() {
        return data;
    }

    public int getPosition() {
        return position;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * One album entry: paths, a type string, flags and ids, each kept exactly as set with no
     * cross-field checks.
     */
    public static class DataBean {

        private String cover_path;
        private String ctime;
        private int id;
        /**
         * Kept as an int rather than a boolean, so callers compare it to whatever numbers they
         * use; no values are enforced here.
         */
        private int is_collect;
        private String path;
        /**
         * Defaults to false and is changed only through setSelect; no member here reads or updates
         * it alongside the other fields.
         */
        private boolean select;
        private int status;
        private String thumbnail;
        private String type;

        public String getCover_path() {
            return cover_path;
        }

        public String getCtime() {
            return ctime;
        }

        public int getId() {
            return id;
        }

        public int getIs_collect() {
            return is_collect;
        }

        public String getPath() {
            return path;
        }

        public int getStatus() {
            return status;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getType() {
            return type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_collect(int is_collect) {
            this.is_collect = is_collect;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
