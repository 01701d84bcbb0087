/*
 * Holds update information for two platforms side by side: the ios, ios_path and ios_content
 * fields mirror android, android_path and android_content, alongside ctime, android_num, version
 * and is_force. Every method only reads or writes one field, so nothing here compares versions or
 * decides whether an update is needed.
 */
package com.ellevio.kindergarten.teacher.model;

/**
 * 更新Model
 */
public class UpDateModel {

    private String ios;
    private String android_path;
    private String ios_path;
    private String android;
    private String ios_content;
    private String android_content;
    private String ctime;
    /**
     * android_num and is_force are the only int fields; both read 0 until set, so 0 cannot be told
     * apart from a missing value.
     */
    private int android_num;
    /**
     * version is a plain String; no method here parses or orders it.
     */
    private String version;

    private int is_force;

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public String getIos() {
        return ios;
    }

    public String getAndroid_path() {
        return android_path;
    }

    public String getIos_path() {
        return ios_path;
    }

    public String getAndroid() {
        return android;
    }

    public String getIos_content() {
        return ios_content;
    }

    public String getAndroid_content() {
        return android_content;
    }

    public String getCtime() {
        return ctime;
    }

    public int getAndroid_num() {
        return android_num;
    }

    public String getVersion() {
        return version;
    }

    public void setIos(String ios) {
        this.ios = ios;
    }

    public void setAndroid_path(String android_path) {
        this.android_path = android_path;
    }

    public void setIos_path(String ios_path) {
        this.ios_path = ios_path;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setIos_content(String ios_content) {
        this.ios_content = ios_content;
    }

    public void setAndroid_content(String android_content) {
        this.android_content = android_content;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setAndroid_num(int android_num) {
        this.android_num = android_num;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
