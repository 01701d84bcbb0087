/*
 * Holds one meal of a recipe: a name, a list of dishes (MenuBean, which has only a name) and a
 * list of photos (FilesBean). Only FilesBean is Parcelable, so the photos can be passed to another
 * screen while the meal object itself cannot. Getters return the stored lists themselves, and a
 * list that is never set stays null.
 */
package com.ellevio.kindergarten.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One meal of a day's recipe: its name, its dishes and its photos. Gson fills files with an
 * ArrayList, which the recipe list relies on when it hands the photos on as a Parcelable list.
 */
public class RecipeModel {

    /**
     * Null when never set, so a reader must check it before handing it on.
     */
    private List<FilesBean> files;
    private List<MenuBean> menu;
    private String name;

    public List<FilesBean> getFiles() {
        return files;
    }

    public List<MenuBean> getMenu() {
        return menu;
    }

    public String getName() {
        return name;
    }

    public void setFiles(List<FilesBean> files) {
        this.files = files;
    }

    public void setMenu(List<MenuBean> menu) {
        this.menu = menu;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * One photo of the meal with its description. It is passed to the recipe detail screen in
     * the "list" extra.
     */
    public static class FilesBean implements Parcelable {

        /**
         * Rebuilds each photo through the protected Parcel constructor and creates arrays for
         * lists of photos.
         */
        public static final Creator<FilesBean> CREATOR = new Creator<FilesBean>() {
            @Override
            public FilesBean createFromParcel(Parcel in) {
                return new FilesBean(in);
            }

            @Override
            public FilesBean[] newArray(int size) {
                return new FilesBean[size];
            }
        };

        private String introduce;
        private String path;

        /**
         * Kept next to the Parcel constructor so a photo can still be created empty and then
         * filled through the setters.
         */
        public FilesBean() {
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getPath() {
            return path;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the parcel format and must match the reads in FilesBean(Parcel).
            dest.writeString(this.path);
            dest.writeString(this.introduce);
        }

        protected FilesBean(Parcel in) {
            this.path = in.readString();
            // Reads in the same order as writeToParcel, path first and then introduce; swapping
            // the order would silently swap the two texts.
            this.introduce = in.readString();
        }
    }

    /**
     * One dish of the meal; only its name is kept.
     */
    public static class MenuBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
