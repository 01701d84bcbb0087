/*
 * Holds one entry of a course detail list: its text, its time span, and either an image or a video
 * to show.
 */
package com.ellevio.kindergarten.teacher.model;

public class CourseDetailDetailModel {

    private String content;
    private String cover;
    /**
     * start and end stay as the server's text; parse them before comparing them or doing
     * arithmetic.
     */
    private String end;
    /**
     * 1 means the entry shows an image (cover); any other value means a video at oss_path.
     */
    private int is_image;
    /**
     * 1 marks the entry the list scrolls to.
     */
    private int item;
    private String oss_path;
    private String start;
    private String title;

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getEnd() {
        return end;
    }

    /**
     * Compare with 1 rather than testing for 0, since every value other than 1 means video.
     */
    public int getIs_image() {
        return is_image;
    }

    /**
     * Any value other than 1 leaves the entry unmarked.
     */
    public int getItem() {
        return item;
    }

    public String getOss_path() {
        return oss_path;
    }

    public String getStart() {
        return start;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setIs_image(int is_image) {
        this.is_image = is_image;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public void setOss_path(String oss_path) {
        this.oss_path = oss_path;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
