package com.ellevio.kindergarten.teacher.model;

import java.util.List;

/**
 * Pairs two separate lists, homework items and textbook items. Either may be null until set, and
 * their item types are distinct even though most fields match.
 */
public class SelectBookExpansionModel {

    private List<HomeWorkDataBean> homeWorkData;
    private List<TextBookDataBean> textBookData;

    public List<HomeWorkDataBean> getHomeWorkData() {
        return homeWorkData;
    }

    public List<TextBookDataBean> getTextBookData() {
        return textBookData;
    }

    public void setHomeWorkData(List<HomeWorkDataBean> homeWorkData) {
        this.homeWorkData = homeWorkData;
    }

    public void setTextBookData(List<TextBookDataBean> textBookData) {
        this.textBookData = textBookData;
    }

    /**
     * Differs from TextBookDataBean only by the extra textbook_id field.
     */
    public static class HomeWorkDataBean {


        private String cover_path;
        private String file_path;
        private int id;
        /**
         * Starts false and changes only through setSelect. The setter's parameter is named select
         * while the getter is isSelect.
         */
        private boolean isSelect;
        private int material_id;
        private String name;
        /**
         * Defaults to zero, so an unset value reads the same as an explicit zero.
         */
        private int textbook_id;

        public String getCover_path() {
            return cover_path;
        }

        public String getFile_path() {
            return file_path;
        }

        public int getId() {
            return id;
        }

        public int getMaterial_id() {
            return material_id;
        }

        public String getName() {
            return name;
        }

        public int getTextbook_id() {
            return textbook_id;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaterial_id(int material_id) {
            this.material_id = material_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setTextbook_id(int textbook_id) {
            this.textbook_id = textbook_id;
        }
    }

    /**
     * Same fields as HomeWorkDataBean without textbook_id. A change to one class is not reflected
     * in the other.
     */
    public static class TextBookDataBean {

        private String cover_path;
        private String file_path;
        private int id;
        private boolean isSelect;
        private int material_id;
        private String name;

        public String getCover_path() {
            return cover_path;
        }

        public String getFile_path() {
            return file_path;
        }

        public int getId() {
            return id;
        }

        public int getMaterial_id() {
            return material_id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMaterial_id(int material_id) {
            this.material_id = material_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

}
