/*
 * Holds a task with its attached PicBean list and makes both Parcelable, so a TaskModel can be
 * written to an android Parcel and rebuilt from it. writeToParcel writes the scalar fields in a
 * fixed order and then the pic list. The Parcel constructor, reached through CREATOR, reads them
 * back in that same order, and PicBean does the same for its own fields. Any field added, removed
 * or reordered must change both sides together, or later reads pick up the wrong values.
 */
package com.ellevio.kindergarten.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务model
 */
public class TaskModel implements Parcelable{

    /**
     * Android finds this public static CREATOR by name when rebuilding a TaskModel from a Parcel.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an empty array of the given size.
     */
    public static final Creator<TaskModel> CREATOR = new Creator<TaskModel>() {
        @Override
        public TaskModel createFromParcel(Parcel in) {
            return new TaskModel(in);
        }

        @Override
        public TaskModel[] newArray(int size) {
            return new TaskModel[size];
        }
    };

    private int id;
    private int branch_id;
    private String name;
    private String introduce;
    private int day_num;
    private String ctime;
    private int is_del;

    /**
     * Null until setPic is called on an instance built with the no-arg constructor, but never null
     * on one rebuilt from a Parcel.
     */
    private List<PicBean> pic;

    public int getBranch_id() {
        return branch_id;
    }

    public String getCtime() {
        return ctime;
    }

    public int getDay_num() {
        return day_num;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getIs_del() {
        return is_del;
    }

    public String getName() {
        return name;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    public void setBranch_id(int branch_id) {
        this.branch_id = branch_id;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public void setDay_num(int day_num) {
        this.day_num = day_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(List<PicBean> pic) {
        this.pic = pic;
    }

    public static class PicBean implements Parcelable{

        public static final Creator<PicBean> CREATOR = new Creator<PicBean>() {
            @Override
            public PicBean createFromParcel(Parcel in) {
                return new PicBean(in);
            }

            @Override
            public PicBean[] newArray(int size) {
                return new PicBean[size];
            }
        };

        private int belongs;
        private String cover_path;
        private int ctime;
        private String file_path;
        private int id;
        private int status;
        private int task_id;
        private String thumbnail;
        private String type;

        public int getBelongs() {
            return belongs;
        }

        public String getCover_path() {
            return cover_path;
        }

        public int getCtime() {
            return ctime;
        }

        public String getFile_path() {
            return file_path;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public int getTask_id() {
            return task_id;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getType() {
            return type;
        }

        public void setBelongs(int belongs) {
            this.belongs = belongs;
        }

        public void setCover_path(String cover_path) {
            this.cover_path = cover_path;
        }

        public void setCtime(int ctime) {
            this.ctime = ctime;
        }

        public void setFile_path(String file_path) {
            this.file_path = file_path;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setType(String type) {
            this.type = type;
        }


        /**
         * Needed because declaring the Parcel constructor removes Java's implicit no-arg
         * constructor.
         */
        public PicBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, belongs, task_id, the four strings, then status and ctime, which is not the
         * field declaration order. The Parcel constructor below must read in exactly this
         * sequence, since a Parcel stores values without names.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.belongs);
            dest.writeInt(this.task_id);
            dest.writeString(this.file_path);
            dest.writeString(this.cover_path);
            dest.writeString(this.thumbnail);
            dest.writeString(this.type);
            dest.writeInt(this.status);
            dest.writeInt(this.ctime);
        }

        protected PicBean(Parcel in) {
            this.id = in.readInt();
            this.belongs = in.readInt();
            this.task_id = in.readInt();
            this.file_path = in.readString();
            this.cover_path = in.readString();
            this.thumbnail = in.readString();
            this.type = in.readString();
            this.status = in.readInt();
            this.ctime = in.readInt();
        }
    }

    /**
     * Kept public because otherwise the protected Parcel constructor would be the only way to
     * build a TaskModel.
     */
    public TaskModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored. pic is written last with writeList, which records the element count and
     * each element's class so that readList can rebuild them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.branch_id);
        dest.writeString(this.name);
        dest.writeString(this.introduce);
        dest.writeInt(this.day_num);
        dest.writeString(this.ctime);
        dest.writeInt(this.is_del);
        dest.writeList(this.pic);
    }

    protected TaskModel(Parcel in) {
        this.id = in.readInt();
        this.branch_id = in.readInt();
        this.name = in.readString();
        this.introduce = in.readString();
        this.day_num = in.readInt();
        this.ctime = in.readString();
        this.is_del = in.readInt();
        // A fresh ArrayList is assigned first because readList appends into an existing list
        // rather than returning one; this also means pic is never null after unparcelling.
        this.pic = new ArrayList<>();
        // The PicBean class loader is passed so that the elements, written with their class names,
        // can be resolved back to PicBean instances.
        in.readList(this.pic,PicBean.class.getClassLoader());
    }
}
