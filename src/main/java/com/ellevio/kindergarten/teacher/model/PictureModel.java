/*
 * Holds one date group of albums: a date string and the albums of that date. Each album has a
 * cover, a name, an introduction, a photo count and a selection flag that is set on the client.
 * Getters return the stored fields themselves, and fields that are never set stay null, 0 or
 * false.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

/**
 * The albums of one date. list is returned by reference, so groups of the same date can be
 * merged into it.
 */
public class PictureModel {

    /**
     * A date such as 2020-09-01; the list shows its year and its month and day apart.
     */
    private String ctime;
    /**
     * Null until setList runs; getList returns this same object, so adding to it changes this
     * group.
     */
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

    /**
     * One album summary; photoNum is the count given with it and is not derived from any list
     * here.
     */
    public static class ListBean {

        private String cover_path;
        private int id;
        private String introduce;
        private String name;
        private int photoNum;
        /**
         * Starts false and changes only through setSelect.
         */
        private boolean select;

        public String getCover_path() {
            return cover_path;
        }

        public int getId() {
            return id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getName() {
            return name;
        }

        public int getPhotoNum() {
            return photoNum;
        }

        public boolean isSelect() {
            return select;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhotoNum(int photoNum) {
            this.photoNum = photoNum;
        }

        /**
         * Selection lives on the album object, so every list holding it sees the same flag.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
