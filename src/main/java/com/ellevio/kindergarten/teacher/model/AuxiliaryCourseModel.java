/*
 * Describes a course with its name, price, paths, target and plan text, a list of attached files
 * and a selection flag, and lets Android pass it between components as a Parcelable. writeToParcel
 * and the Parcel constructor (and readFromParcel) must handle the fields in the same sequence: an
 * int, eight strings, a typed list of DataBean, then one byte. The nested DataBean follows the
 * same pattern for its id and two strings, and the outer class reads it through DataBean.CREATOR.
 */
package com.ellevio.kindergarten.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AuxiliaryCourseModel implements Parcelable{

    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an empty array of the requested
     * size.
     */
    public static final Creator<AuxiliaryCourseModel> CREATOR = new Creator<AuxiliaryCourseModel>() {
        @Override
        public AuxiliaryCourseModel createFromParcel(Parcel in) {
            return new AuxiliaryCourseModel(in);
        }

        @Override
        public AuxiliaryCourseModel[] newArray(int size) {
            return new AuxiliaryCourseModel[size];
        }
    };

    private int co_id;
    private String co_name;
    private String cover_path;
    /**
     * Held as a String, so no numeric parsing or rounding happens in this class.
     */
    private String co_price;
    private String grade_name;
    private String field_name;
    private String video_path;
    private String course_target;
    private String teaching_plan;
    /**
     * Written with writeTypedList and read with createTypedArrayList, so a null list travels as
     * null and an empty list comes back as a new empty ArrayList.
     */
    private List<DataBean> files;
    /**
     * Travels through the Parcel as a single byte, as the last item, so it must stay last in both
     * writing and reading.
     */
    private boolean isSelect;

    /**
     * Leaves every field at its default, with files null, until setters are called.
     */
    public AuxiliaryCourseModel() {
    }

    public int getCo_id() {
        return co_id;
    }

    public String getCo_name() {
        return co_name;
    }

    public String getCo_price() {
        return co_price;
    }

    public String getCourse_target() {
        return course_target;
    }

    public String getCover_path() {
        return cover_path;
    }

    public String getField_name() {
        return field_name;
    }

    public List<DataBean> getFiles() {
        return files;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getTeaching_plan() {
        return teaching_plan;
    }

    public String getVideo_path() {
        return video_path;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCo_id(int co_id) {
        this.co_id = co_id;
    }

    public void setCo_name(String co_name) {
        this.co_name = co_name;
    }

    public void setCo_price(String co_price) {
        this.co_price = co_price;
    }

    public void setCourse_target(String course_target) {
        this.course_target = course_target;
    }

    public void setCover_path(String cover_path) {
        this.cover_path = cover_path;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public void setFiles(List<DataBean> files) {
        this.files = files;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTeaching_plan(String teaching_plan) {
        this.teaching_plan = teaching_plan;
    }

    public void setVideo_path(String video_path) {
        this.video_path = video_path;
    }

    @Override
    public int describeContents() {
        // Zero states that the parcel holds no file descriptors; every field written here is a
        // primitive, a string or a DataBean.
        return 0;
    }

    /**
     * The write order is the contract with the readers below: swapping, for example, co_name and
     * cover_path here without doing the same there would put each value in the other field after
     * unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.co_id);
        dest.writeString(this.co_name);
        dest.writeString(this.cover_path);
        dest.writeString(this.co_price);
        dest.writeString(this.grade_name);
        dest.writeString(this.field_name);
        dest.writeString(this.video_path);
        dest.writeString(this.course_target);
        dest.writeString(this.teaching_plan);
        // Each element is written with DataBean.writeToParcel, so DataBean's own field order also
        // has to match its reader.
        dest.writeTypedList(this.files);
        // A boolean is packed as 1 or 0; the reader turns any nonzero byte back into true, so true
        // becomes 1 and then true again.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }


    /**
     * Overwrites every field of an existing instance in the same sequence as writeToParcel; it
     * must be kept in step with the Parcel constructor, which repeats the same reads.
     */
    public void readFromParcel(Parcel source) {
        this.co_id = source.readInt();
        this.co_name = source.readString();
        this.cover_path = source.readString();
        this.co_price = source.readString();
        this.grade_name = source.readString();
        this.field_name = source.readString();
        this.video_path = source.readString();
        this.course_target = source.readString();
        this.teaching_plan = source.readString();
        // Uses DataBean.CREATOR to build each element, matching the writeTypedList call on the
        // writing side.
        this.files = source.createTypedArrayList(DataBean.CREATOR);
        this.isSelect = source.readByte() != 0;
    }

    /**
     * Called only through CREATOR; it reads the Parcel from where its position currently sits, so
     * it assumes the data was written by writeToParcel starting there.
     */
    protected AuxiliaryCourseModel(Parcel in) {
        this.co_id = in.readInt();
        this.co_name = in.readString();
        this.cover_path = in.readString();
        this.co_price = in.readString();
        this.grade_name = in.readString();
        this.field_name = in.readString();
        this.video_path = in.readString();
        this.course_target = in.readString();
        this.teaching_plan = in.readString();
        this.files = in.createTypedArrayList(DataBean.CREATOR);
        this.isSelect = in.readByte() != 0;
    }

    /**
     * An attached file with an id, a path and a name, parcelled as one int followed by two
     * strings.
     */
    public static class DataBean implements Parcelable{

        /**
         * Lets createTypedArrayList in the outer class rebuild each element through the protected
         * constructor below.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        private int id;
        private String file_path;
        private String file_name;

        public DataBean() {
        }

        public String getFile_name() {
            return file_name;
        }

        public String getFile_path() {
            return file_path;
        }

        public int getId() {
            return id;
        }

        public void setFile_name(String file_name) {
            this.file_name = file_name;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setId(int id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeString(this.file_path);
            dest.writeString(this.file_name);
        }

        public void readFromParcel(Parcel source) {
            this.id = source.readInt();
            this.file_path = source.readString();
            this.file_name = source.readString();
        }

        /**
         * Mirrors writeToParcel, and readFromParcel repeats the same reads, so any field added to
         * one of the three must be added to all of them in the same position.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.file_path = in.readString();
            this.file_name = in.readString();
        }
    }
}
