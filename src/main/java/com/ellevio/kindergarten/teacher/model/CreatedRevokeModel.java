/*
 * Holds the names, descriptions and paths for a homework item and a textbook item together with a
 * single video_path and description. Every field is a String that the setters store unchanged and
 * the getters return unchanged, with no checks or links between fields.
 */
package com.ellevio.kindergarten.teacher.model;

public class CreatedRevokeModel {


    private String description;
    /**
     * The h_ prefixed paths sit beside homework_name and the t_ prefixed ones beside
     * textbook_name; the class keeps them as separate strings, so nothing makes a path agree with
     * its name.
     */
    private String h_cover_path;
    private String h_file_path;
    private String homework_name;
    private String t_cover_path;
    private String t_file_path;
    private String textbook_name;
    /**
     * A single path shared by the whole record rather than belonging to either group.
     */
    private String video_path;

    public String getDescription() {
        return description;
    }

    public String getH_cover_path() {
        return h_cover_path;
    }

    public String getH_file_path() {
        return h_file_path;
    }

    public String getHomework_name() {
        return homework_name;
    }

    public String getT_cover_path() {
        return t_cover_path;
    }

    public String getT_file_path() {
        return t_file_path;
    }

    public String getTextbook_name() {
        return textbook_name;
    }

    public String getVideo_path() {
        return video_path;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setH_cover_path(String h_cover_path) {
        this.h_cover_path = h_cover_path;
    }

    public void setH_file_path(String h_file_path) {
        this.h_file_path = h_file_path;
    }

    public void setHomework_name(String homework_name) {
        this.homework_name = homework_name;
    }

    public void setT_cover_path(String t_cover_path) {
        this.t_cover_path = t_cover_path;
    }

    public void setT_file_path(String t_file_path) {
        this.t_file_path = t_file_path;
    }

    public void setTextbook_name(String textbook_name) {
        this.textbook_name = textbook_name;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }
}
