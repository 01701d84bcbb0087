/*
 * Holds the details of one clock-in entry for a child: ids, names, content text, counts, a ctime
 * string, status, remark text and audio, a single picture string and a list of attached media
 * built from the nested PicBean. Every member stores or returns its value with no checks. The
 * outer record and each PicBean both carry a clock_id and a ctime, but nothing here keeps them in
 * agreement, and the two ctime fields differ in type (String outside, int inside).
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

public class ClockInDetailModel {

    private int child_id;
    private String child_name;
    private String clock_content;
    private int clock_id;
    /**
     * An int set by the caller; it is not derived from day_num or from the size of pic.
     */
    private int clock_num;
    /**
     * A String here, while PicBean.ctime is an int, so the two cannot be compared directly without
     * conversion.
     */
    private String ctime;
    private int day_num;
    /**
     * Null until setPic is called and stored by reference; distinct from the single picture string
     * below, which has no link to this list.
     */
    private List<PicBean> pic;
    /**
     * Stands apart from pic; setting one does not affect the other.
     */
    private String picture;
    /**
     * Kept as a string like remark_text; this class does not load or check what it refers to.
     */
    private String remark_audio;
    private String remark_text;
    /**
     * A plain int with no allowed range enforced here; PicBean has a separate status of its own.
     */
    private int status;

    public int getChild_id() {
        return child_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getClock_content() {
        return clock_content;
    }

    public int getClock_id() {
        return clock_id;
    }

    public int getClock_num() {
        return clock_num;
    }

    public String getCtime() {
        return ctime;
    }

    public int getDay_num() {
        return day_num;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    public String getPicture() {
        return picture;
    }

    public String getRemark_audio() {
        return remark_audio;
    }

    public String getRemark_text() {
        return remark_text;
    }

    public int getStatus() {
        return status;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public void setClock_content(String clock_content) {
        this.clock_content = clock_content;
    }

    public void setClock_id(int clock_id) {
        this.clock_id = clock_id;
    }

    public void setClock_num(int clock_num) {
        this.clock_num = clock_num;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public void setPic(List<PicBean> pic) {
        this.pic = pic;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRemark_audio(String remark_audio) {
        this.remark_audio = remark_audio;
    }

    public void setRemark_text(String remark_text) {
        this.remark_text = remark_text;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * One attached media item with its own id, status and paths; its clock_id is only stored, not
     * checked against the enclosing record's clock_id.
     */
    public static class PicBean {

        private int clock_id;
        private String cover_path;
        /**
         * An int, unlike the outer ctime string, so a value set on one cannot be copied to the
         * other without conversion.
         */
        private int ctime;
        private String file_path;
        private int id;
        private int status;
        private String thumbnail;
        /**
         * A free-form string; nothing here restricts which values are allowed.
         */
        private String type;

        public int getClock_id() {
            return clock_id;
        }

        public String getCover_path() {
            return cover_path;
        }

        public int getCtime() {
            return ctime;
        }

        public String getFile_path() {
            return file_path;
        }

        public int getId() {
            return id;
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

        public void setClock_id(int clock_id) {
            this.clock_id = clock_id;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setId(int id) {
            this.id = id;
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
