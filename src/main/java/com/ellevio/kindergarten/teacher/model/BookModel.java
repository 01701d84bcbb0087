/*
 * Describes a book with branch, course and material ids, a cover path, grade and semester strings,
 * a name and a selection flag. All of these are plain stored values with matching getters and
 * setters, and nothing is checked or derived.
 */
package com.ellevio.kindergarten.teacher.model;

public class BookModel {

    private int branch_id;
    private int course_id;
    private String cover_path;
    private String grade;
    /**
     * Defaults to false; the getter is isSelect and the setter is setSelect, and neither touches
     * any other field.
     */
    private boolean isSelect;
    private int material_id;
    private String name;
    /**
     * Held as a free-form string, as grade is, so no set of allowed values is enforced here.
     */
    private String semester;

    public int getBranch_id() {
        return branch_id;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCover_path() {
        return cover_path;
    }

    public String getGrade() {
        return grade;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public String getName() {
        return name;
    }

    public String getSemester() {
        return semester;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public void setGrade(String grade) {
        this.grade = grade;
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

    public void setSemester(String semester) {
        this.semester = semester;
    }
}
