/*
 * Holds one album in three nested layers: the album's name and introduction, a list of date groups
 * (PhotosBean), and in each group its items (ListBean). Every getter returns the stored field
 * itself, so a list read from it is the model's own list and edits to it change the model. Fields
 * that are never set stay null, 0 or false, so callers must check lists and strings before use.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

/**
 * One album: its name, introduction and one page of its photos grouped by date.
 */
public class PictureDetailModel {

    private String introduce;
    private String name;
    private List<PhotosBean> photos;

    public String getIntroduce() {
        return introduce;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns null until setPhotos has run, so a caller must check for null before iterating.
     */
    public List<PhotosBean> getPhotos() {
        return photos;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotos(List<PhotosBean> photos) {
        this.photos = photos;
    }

    /**
     * A date group: ctime labels the group and list holds its items in the order they were set.
     */
    public static class PhotosBean {

        private String ctime;
        private List<ListBean> list;
        /**
         * Set only on the client: the group's index in the shown list.
         */
        private int position;

        public String getCtime() {
            return ctime;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getPosition() {
            return position;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Nothing in this class updates position when groups are added or removed, so it keeps
         * whatever index was last set.
         */
        public void setPosition(int position) {
            this.position = position;
        }

        /**
         * One item of a date group, with its id, file path, cover path, thumbnail, type and
         * status.
         */
        public static class ListBean {

            private String cover_path;
            private int id;
            private String path;
            /**
             * Starts false and changes only through setSelect.
             */
            private boolean select;
            /**
             * 2 means the server has made a thumbnail, shown instead of path.
             */
            private int status;
            private String thumbnail;
            private String type;

            public String getCover_path() {
                return cover_path;
            }

            public int getId() {
                return id;
            }

            public String getPath() {
                return path;
            }

            public boolean isSelect() {
                return select;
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

            public void setCover_path(String cover_path) {
                this.cover_path = cover_path;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPath(String path) {
                this.path = path;
            }

            /**
             * The flag lives on the item object itself, so every list holding this same object
             * sees the same selection.
             */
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
}
