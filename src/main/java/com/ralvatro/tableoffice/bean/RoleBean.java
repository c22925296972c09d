package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Employee role from the roles list. It travels inside a parcelled UserBean and is sent back
 * inside CreateUserBean.
 */
public class RoleBean implements Parcelable {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Name")
    private String Name;

    public RoleBean() {
    }

    /**
     * ID then Name, the order writeToParcel uses.
     */
    protected RoleBean(Parcel in) {
        ID = in.readString();
        Name = in.readString();
    }

    public static final Creator<RoleBean> CREATOR = new Creator<RoleBean>() {
        @Override
        public RoleBean createFromParcel(Parcel in) {
            return new RoleBean(in);
        }

        @Override
        public RoleBean[] newArray(int size) {
            return new RoleBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ID);
        dest.writeString(Name);
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
