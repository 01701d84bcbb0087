/*
 * Carries one preview item, made of a path, a cover path and a video flag, across an Intent as a
 * Parcelable. writeToParcel and the Parcel constructor form a pair that must stay in step. CREATOR
 * is what the platform calls to rebuild single instances and arrays on the receiving side.
 */
package com.ellevio.kindergarten.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture or video handed to the preview screen in the "list" extra. It is built only on the
 * client, through the no-arg constructor and the setters.
 */
public class PreviewDataModel implements Parcelable {

    /**
     * Must be public, static and named CREATOR, or the platform cannot find it when unparcelling.
     */
    public static final Creator<PreviewDataModel> CREATOR = new Creator<PreviewDataModel>() {
        @Override
        public PreviewDataModel createFromParcel(Parcel in) {
            return new PreviewDataModel(in);
        }

        @Override
        public PreviewDataModel[] newArray(int size) {
            return new PreviewDataModel[size];
        }
    };

    private String cover_path;
    private String path;
    private boolean video;

    public PreviewDataModel() {
    }

    public String getCover_path() {
        return cover_path;
    }

    public String getPath() {
        return path;
    }

    public boolean isVideo() {
        return video;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format and must match the reads in
        // PreviewDataModel(Parcel).
        dest.writeString(this.path);
        dest.writeString(this.cover_path);
        // The flag is written as one byte: 1 for true, 0 for false.
        dest.writeByte(this.video ? (byte) 1 : (byte) 0);
    }

    protected PreviewDataModel(Parcel in) {
        this.path = in.readString();
        this.cover_path = in.readString();
        // Any nonzero byte reads back as true; a path or cover written as null reads back as null,
        // since writeString accepts null.
        this.video = in.readByte() != 0;
    }
}
