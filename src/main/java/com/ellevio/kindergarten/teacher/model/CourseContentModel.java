/*
 * Holds a month string, an int score and a list of dated entries built from the nested DataBean,
 * each with a date string, an id and a status. Every member stores or returns its value unchanged.
 * The score is set on its own and is never computed from the entries.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

public class CourseContentModel {

    /**
     * Null until setData is called and stored by reference, so a caller's later edits to the list
     * show here.
     */
    private List<DataBean> data;
    private String month;
    /**
     * Independent of data; changing the entries does not change this value.
     */
    private int score;

    public List<DataBean> getData() {
        return data;
    }

    public String getMonth() {
        return month;
    }

    public int getScore() {
        return score;
    }


    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * One entry with a date string, an id and an int status, none of them checked.
     */
    public static class DataBean {


        private String date;
        private int id;
        private int status;

        public String getDate() {
            return date;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
