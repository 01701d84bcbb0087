/*
 * Holds one textbook record as five plain fields, each read and written by its own getter and
 * setter with no checks or conversion. Both path fields are Strings that stay null until set, and
 * both ids default to 0.
 */
package com.ellevio.kindergarten.teacher.model;

public class TextbookModel {

    private int id;
    private int material_id;
    private String name;
    private String cover_path;
    private String file_path;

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
}
