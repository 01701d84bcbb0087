/*
 * Holds one date's group of parent-child tasks, each with an id, a name and a countdown. getList
 * returns the stored list itself, and the list stays null until setList runs.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

/**
 * The parent-child tasks assigned on one date. list is returned by reference, so groups of the
 * same date can be merged into it.
 */
public class TaskChildCreatedModel {

    private String ctime;
    private List<ListBean> list;

    public String getCtime() {
        return ctime;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Above 0 while the task still runs.
         */
        private long countDown;
        private int id;
        private String name;

        public long getCountDown() {
            return countDown;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Since only values above 0 mean the task is still running, a value of 0 or below means
         * the task has ended.
         */
        public void setCountDown(long countDown) {
            this.countDown = countDown;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
