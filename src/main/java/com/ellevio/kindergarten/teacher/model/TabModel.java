/*
 * Holds one tab's id, its name and its select number. select is an int, so it must be compared as
 * a number through getSelect rather than read as a flag.
 */
package com.ellevio.kindergarten.teacher.model;

public class TabModel {

    private int id;
    private String name;
    /**
     * 1 marks the tab shown first. It is a number, not a boolean.
     */
    private int select;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSelect() {
        return select;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(int select) {
        this.select = select;
    }
}
