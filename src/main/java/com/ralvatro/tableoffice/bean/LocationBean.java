package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Area record from the location list. It also sits in UserBean.Locations, so it is Parcelable.
 * isCheck is the selection state in the area tag lists and is never sent by the server.
 */
public class LocationBean implements Parcelable {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Name")
    private String Name;
    @SerializedName("AllNumber")
    private int AllNumber;
    @SerializedName("OnlineNumber")
    private int OnLineNumber;
    private boolean isCheck;

    public LocationBean() {
    }

    /**
     * Same order as writeToParcel: two strings, two ints, then the check byte.
     */
    protected LocationBean(Parcel in) {
        ID = in.readString();
        Name = in.readString();
        AllNumber = in.readInt();
        OnLineNumber = in.readInt();
        isCheck = in.readByte() != 0;
    }

    public static final Creator<LocationBean> CREATOR = new Creator<LocationBean>() {
        @Override
        public LocationBean createFromParcel(Parcel in) {
            return new LocationBean(in);
        }

        @Override
        public LocationBean[] newArray(int size) {
            return new LocationBean[size];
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
        dest.writeInt(AllNumber);
        dest.writeInt(OnLineNumber);
        dest.writeByte((byte) (isCheck ? 1 : 0));
    }

    /**
     * Two records are the same area when their IDs match. UserManageActivity relies on this to
     * find a user's areas, which come from another request, in the full area list.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LocationBean)) return false;
        LocationBean other = (LocationBean) o;
        return ID != null && ID.equals(other.ID);
    }

    @Override
    public int hashCode() {
        return ID == null ? 0 : ID.hashCode();
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public void setAllNumber(int allNumber) {
        AllNumber = allNumber;
    }

    public void setOnLineNumber(int onLineNumber) {
        OnLineNumber = onLineNumber;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
