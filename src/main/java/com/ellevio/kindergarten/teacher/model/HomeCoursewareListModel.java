/*
 * Holds one date's worth of a class's courseware as the server sends it, with each file's title,
 * type and path.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

/**
 * The class's courseware of one date. list is returned by reference, so groups of the same date
 * can be merged into it.
 */
public class HomeCoursewareListModel {

    private String date;
    private List<ListBean> list;

    public String getDate() {
        return date;
    }

    /**
     * CoursewareAdapter reads this very list, so changes made through it show on the adapter's
     * next refresh.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * CoursewareAdapter shows extension as the row's status and title as its name; path is the
         * file's location string.
         */
        private String extension;
        private int id;
        private String path;
        private String title;

        public String getExtension() {
            return extension;
        }

        public int getId() {
            return id;
        }

        public String getPath() {
            return path;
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

        public void setPath(String path) {
            this.path = path;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
