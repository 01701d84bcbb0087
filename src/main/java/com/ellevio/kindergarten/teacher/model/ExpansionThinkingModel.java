package com.ellevio.kindergarten.teacher.model;

import java.util.List;

/**
 * The remark view of one child's work, shaped like TaskDetailModel, the answer of the sibling
 * endpoint. Plain holder with no logic. Int fields read 0 and String and list fields read null
 * until their setters run.
 */
public class ExpansionThinkingModel {

    private String clock_content;
    private String ctime;
    private String name;
    private int notice_status;
    private String picture;
    private String remark_audio;
    private String remark_text;
    private int status;
    /**
     * The list is stored and returned by reference. Changes made through getPic(), or to a list
     * passed to setPic(), show up in this object.
     */
    private List<PicBean> pic;

    public String getClock_content() {
        return clock_content;
    }

    public String getCtime() {
        return ctime;
    }

    public String getName() {
        return name;
    }

    public int getNotice_status() {
        return notice_status;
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

    public void setClock_content(String clock_content) {
        this.clock_content = clock_content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotice_status(int notice_status) {
        this.notice_status = notice_status;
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
     * This is a separate type from TaskModel.PicBean. It carries clock_id instead of belongs and
     * task_id, and it is not Parcelable, so the two cannot be swapped.
     */
    public static class PicBean {
        private int clock_id;
        private String cover_path;
        /**
         * ctime is an int here but a String in the outer class. A value cannot be copied from one
         * to the other without conversion.
         */
        private int ctime;
        private String file_path;
        private int id;
        private int status;
        private String thumbnail;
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
