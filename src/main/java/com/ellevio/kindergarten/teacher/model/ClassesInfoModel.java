/*
 * Holds one class's details: id, name, a cover, a ctime string, an invitation code, a share link
 * string, a child count, the terIdStr and terStr strings, and a list of pictures built from the
 * nested PicListBean. Each member only stores or returns its value. The count and the list are
 * independent, so nothing keeps childNum consistent with any other data here.
 */
package com.ellevio.kindergarten.teacher.model;

import java.util.List;

public class ClassesInfoModel {

    /**
     * Set directly by setChildNum and never computed; it can differ from any list a caller holds.
     */
    private int childNum;
    private int class_id;
    private String class_name;
    private String cover;
    private String ctime;
    private String invitation_code;
    /**
     * Null until setPicList is called; the setter keeps the caller's list, so later changes to
     * that list show through getPicList.
     */
    private List<PicListBean> picList;
    private String shareUrl;
    /**
     * Stored alongside terStr, but no member here parses either string or checks that they agree.
     */
    private String terIdStr;
    private String terStr;

    public int getChildNum() {
        return childNum;
    }

    public int getClass_id() {
        return class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getCover() {
        return cover;
    }

    public String getCtime() {
        return ctime;
    }

    public String getInvitation_code() {
        return invitation_code;
    }

    public List<PicListBean> getPicList() {
        return picList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTerIdStr() {
        return terIdStr;
    }

    public String getTerStr() {
        return terStr;
    }

    public void setChildNum(int childNum) {
        this.childNum = childNum;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setInvitation_code(String invitation_code) {
        this.invitation_code = invitation_code;
    }

    public void setPicList(List<PicListBean> picList) {
        this.picList = picList;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTerIdStr(String terIdStr) {
        this.terIdStr = terIdStr;
    }

    public void setTerStr(String terStr) {
        this.terStr = terStr;
    }

    /**
     * One picture: a path, a pic_id and a select flag that defaults to false and changes only
     * through setSelect.
     */
    public static class PicListBean {

        private String path;
        private int pic_id;
        private boolean select;

        public String getPath() {
            return path;
        }

        public int getPic_id() {
            return pic_id;
        }

        public boolean isSelect() {
            return select;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setPic_id(int pic_id) {
            this.pic_id = pic_id;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
