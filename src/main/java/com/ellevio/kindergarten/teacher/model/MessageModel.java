/*
 * Holds one message or prepared comment: its id, title, time text and content.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * One message or prepared comment. The same shape serves the message list and the comment lists.
 */
public class MessageModel {

    private int id;
    private String title;
    /**
     * ctime is the server's time text, kept unparsed.
     */
    private String ctime;
    private String content;

    public String getContent() {
        return content;
    }

    public String getCtime() {
        return ctime;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
