/*
 * Carries the detail answer for one assigned parent-child task. taskInfo describes the task and
 * its media, and performance holds one page of children's clock-ins, each with its own pictures
 * and remark state. A separate status field appears at each level, each with its own codes, so one
 * level's meaning must not be read into another. PicBeanX reuses every PicBean field and adds only
 * the thumbnail state.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

/**
 * One assigned parent-child task: its description and one page of the children's clock-ins.
 */
public class CreatedTaskChildDetailModel {

    /**
     * Null when the answer has no performance or taskInfo key, so check before use.
     */
    private List<PerformanceBean> performance;
    private TaskInfoBean taskInfo;

    public List<PerformanceBean> getPerformance() {
        return performance;
    }

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setPerformance(List<PerformanceBean> performance) {
        this.performance = performance;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    /**
     * Fields describing the task as a whole, not any single child.
     */
    public static class TaskInfoBean {

        private String introduce;
        private String name;
        /**
         * participants is a count sent by the server, not the size of performance, which covers
         * only one page.
         */
        private int participants;
        private List<PicBean> pic;
        /**
         * remainingDays is a whole-day count; status, not this field, says whether the task has
         * ended.
         */
        private int remainingDays;
        /**
         * 1 means the task has ended.
         */
        private int status;

        public String getIntroduce() {
            return introduce;
        }

        public String getName() {
            return name;
        }

        public int getParticipants() {
            return participants;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public int getRemainingDays() {
            return remainingDays;
        }

        public int getStatus() {
            return status;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParticipants(int participants) {
            this.participants = participants;
        }

        public void setPic(List<PicBean> pic) {
            this.pic = pic;
        }

        public void setRemainingDays(int remainingDays) {
            this.remainingDays = remainingDays;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * One media item of the task: type is the server's type string, and file_path, cover_path
         * and thumbnail are path strings kept as sent.
         */
        public static class PicBean {

            private String cover_path;
            private String file_path;
            private String thumbnail;
            private String type;

            public String getCover_path() {
                return cover_path;
            }

            public String getFile_path() {
                return file_path;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getType() {
                return type;
            }

            public void setCover_path(String cover_path) {
                this.cover_path = cover_path;
            }

            public void setFile_path(String file_path) {
                this.file_path = file_path;
            }

            public void setThumbnail(String thumbnail) {
                this.thumbnail = thumbnail;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * One child's clock-in. status and remark_text are also set on the client after a remark
     * is sent.
     */
    public static class PerformanceBean {

        /**
         * child_id identifies the child, and clock_id identifies this clock-in.
         */
        private int child_id;
        private String child_name;
        private String clock_content;
        private int clock_id;
        private int clock_num;
        private String ctime;
        private int day_num;
        /**
         * pic holds this clock-in's pictures as PicBeanX, each with its own thumbnail state;
         * picture is a separate single string.
         */
        private List<PicBeanX> pic;
        private String picture;
        private String remark_text;
        /**
         * 1 means the teacher has remarked on this clock-in.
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

        /**
         * ctime is the clock-in time as the server's text.
         */
        public String getCtime() {
            return ctime;
        }

        public int getDay_num() {
            return day_num;
        }

        public List<PicBeanX> getPic() {
            return pic;
        }

        public String getPicture() {
            return picture;
        }

        public String getRemark_text() {
            return remark_text;
        }

        /**
         * Distinct from TaskInfoBean's status: here 1 means remarked, while there 1 means the task
         * has ended.
         */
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

        public void setPic(List<PicBeanX> pic) {
            this.pic = pic;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setRemark_text(String remark_text) {
            this.remark_text = remark_text;
        }

        /**
         * Changes only this object; nothing is sent to the server.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * A clock-in picture: TaskInfoBean's picture with the thumbnail state.
         */
        public static class PicBeanX extends TaskInfoBean.PicBean {

            /**
             * 2 means the server has made a thumbnail, shown instead of file_path.
             */
            private int status;

            /**
             * Unrelated to the clock-in's own status; compare with 2 exactly to pick the
             * thumbnail.
             */
            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
