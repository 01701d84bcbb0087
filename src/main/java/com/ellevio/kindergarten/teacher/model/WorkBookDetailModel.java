/*
 * Holds the detail of one workbook entry as sixteen plain fields, each with its own getter and
 * setter and no logic between them. It puts ids (homework_id, textbook_id, child_id, material_id),
 * name Strings (exercise_name, child_name, textbook_name) and several path Strings into one flat
 * object rather than nesting them.
 */
package com.ellevio.kindergarten.teacher.model;

public class WorkBookDetailModel {

    private int id;
    private int homework_id;
    private int textbook_id;
    /**
     * remark_type is an int kept next to remark_content, a String; no method here ties the two
     * together or checks that they agree.
     */
    private int remark_type;
    private String picture;
    private String remark_content;
    private int child_id;
    private String exercise_name;
    /**
     * status is 0 until setStatus runs, so 0 cannot be told apart from an unset value.
     */
    private int status;
    private String child_name;
    /**
     * file_type, file_path and cover_path are independent Strings; setting one never updates the
     * others, and each is null until set.
     */
    private String file_type;
    private String file_path;
    private String cover_path;
    /**
     * homework_filepath is a separate field from file_path, so the two paths can differ and must
     * each be set on their own.
     */
    private String homework_filepath;
    private int material_id;
    private String textbook_name;

    public int getChild_id() {
        return child_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getCover_path() {
        return cover_path;
    }

    public String getExercise_name() {
        return exercise_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getHomework_filepath() {
        return homework_filepath;
    }

    public int getHomework_id() {
        return homework_id;
    }

    public int getId() {
        return id;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public String getPicture() {
        return picture;
    }

    public String getRemark_content() {
        return remark_content;
    }

    public int getRemark_type() {
        return remark_type;
    }

    public int getStatus() {
        return status;
    }

    public int getTextbook_id() {
        return textbook_id;
    }

    public String getTextbook_name() {
        return textbook_name;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public void setExercise_name(String exercise_name) {
        this.exercise_name = exercise_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setHomework_filepath(String homework_filepath) {
        this.homework_filepath = homework_filepath;
    }

    public void setHomework_id(int homework_id) {
        this.homework_id = homework_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setRemark_content(String remark_content) {
        this.remark_content = remark_content;
    }

    public void setRemark_type(int remark_type) {
        this.remark_type = remark_type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTextbook_id(int textbook_id) {
        this.textbook_id = textbook_id;
    }

    public void setTextbook_name(String textbook_name) {
        this.textbook_name = textbook_name;
    }
}
