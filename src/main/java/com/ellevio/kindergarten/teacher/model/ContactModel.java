/*
 * Describes one selectable contact entry for a child, with an id, a name, a picture, a select
 * flag, a first_spell string and an index string. The only constructor takes the name and fills
 * index from NameIndexUtil.firstLetter, so every instance starts with an index derived from its
 * initial name. Later setters change fields independently; renaming does not recompute index.
 */
package com.ellevio.kindergarten.teacher.model;

import utils.NameIndexUtil;

public class ContactModel {

    private int child_id;
    private String child_name;
    /**
     * Set once in the constructor from the initial name; after that it changes only through
     * setIndex.
     */
    private String index;
    /**
     * Not filled by the constructor, so it stays null until setFirst_spell is called.
     */
    private String first_spell;
    private String picture;
    private boolean select;

    /**
     * The only constructor, so there is no way to build an instance without a name, and child_id
     * stays 0 until set.
     */
    public ContactModel(String name) {
        // index is computed from the name argument before child_name is stored; the result comes
        // straight from NameIndexUtil.
        index = NameIndexUtil.firstLetter(name);
        child_name = name;
    }

    public int getChild_id() {
        return child_id;
    }

    public String getChild_name() {
        return child_name;
    }

    public String getFirst_spell() {
        return first_spell;
    }

    public String getIndex() {
        return index;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isSelect() {
        return select;
    }

    public void setChild_id(int child_id) {
        this.child_id = child_id;
    }

    /**
     * Replaces the name only; index still reflects the name given to the constructor unless
     * setIndex is also called.
     */
    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public void setFirst_spell(String first_spell) {
        this.first_spell = first_spell;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
