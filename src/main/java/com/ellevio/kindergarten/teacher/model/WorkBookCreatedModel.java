/*
 * Groups a list of ListBean entries under one date String. Every method here only stores or
 * returns a field, with no sorting, filtering or checks on the list. ListBean carries ids and
 * names as ints and Strings, plus two long fields, countDown and downTime.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

public class WorkBookCreatedModel {

    private String date;

    /**
     * Null until setList is called; getList returns this same reference, so changes to the
     * returned list show up in the model.
     */
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the list; entries are independent of the outer date field, which is not copied
     * into them.
     */
    public static class ListBean {
        private int branch_id;
        private int class_id;
        /**
         * ctime is held as a String, so no date parsing happens in this class.
         */
        private String ctime;
        private int homework_id;
        private int id;
        private int is_think;
        private String name;
        private int teacher_id;
        private int textbook_id;
        private String url;
        /**
         * countDown and downTime are long while every other number here is int; like those, they
         * start at 0, and the setters store the value as given with no range check.
         */
        private long countDown;
        private long downTime;

        public int getBranch_id() {
            return branch_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public String getCtime() {
            return ctime;
        }

        public int getHomework_id() {
            return homework_id;
        }

        public int getId() {
            return id;
        }

        public int getIs_think() {
            return is_think;
        }

        public String getName() {
            return name;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public int getTextbook_id() {
            return textbook_id;
        }

        public String getUrl() {
            return url;
        }

        public long getCountDown() {
            return countDown;
        }

        public long getDownTime() {
            return downTime;
        }

        public void setBranch_id(int branch_id) {
            this.branch_id = branch_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setHomework_id(int homework_id) {
            this.homework_id = homework_id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_think(int is_think) {
            this.is_think = is_think;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public void setTextbook_id(int textbook_id) {
            this.textbook_id = textbook_id;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCountDown(long countDown) {
            this.countDown = countDown;
        }

        public void setDownTime(long downTime) {
            this.downTime = downTime;
        }
    }
}
