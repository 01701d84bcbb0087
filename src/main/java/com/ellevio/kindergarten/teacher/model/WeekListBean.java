/*
 * Wraps a single String, adate, and makes it Parcelable: writeToParcel writes only that String,
 * and the protected constructor, reached through CREATOR, reads it back.
 */
package com.ellevio.kindergarten.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeekListBean implements Parcelable{
    String adate;

    public String getAdate() {
        return adate;
    }

    public void setAdate(String adate) {
        this.adate = adate;
    }

    /**
     * This is the only constructor, so code outside this package and its subclasses can get
     * instances only through CREATOR.
     */
    protected WeekListBean(Parcel in) {
        adate = in.readString();
    }

    public static final Creator<WeekListBean> CREATOR = new Creator<WeekListBean>() {
        @Override
        public WeekListBean createFromParcel(Parcel in) {
            return new WeekListBean(in);
        }

        @Override
        public WeekListBean[] newArray(int size) {
            return new WeekListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(adate);
    }
}
