/*
 * Stand-in for PictureSelector 2.x's LocalMedia (the library isn't served here): one picked image or video. The
 * stand-in copies each pick into the app's cache, so path and androidQToPath both name that file; it neither crops
 * nor compresses, so isCut and isCompressed are false.
 */
package com.luck.picture.lib.entity;

public class LocalMedia {
    private String path;
    private String androidQToPath;
    private String mimeType;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** Length of a video in milliseconds; 0 for an image. */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }

    public boolean isCompressed() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
