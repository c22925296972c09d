package com.ralvatro.tableoffice.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Background image: a gallery entry from the server, a dedicated image slot, or a local file.
 * ImageSrc holds a URL or a file path. isCheck and isRefresh are screen state only: isCheck marks
 * the picked image (or, in the dedicated-image list, whether add/query are enabled), isRefresh a
 * slot whose sync is still running. Passed between screens as a Parcelable.
 */
public class PhotoBean implements Parcelable {
    @SerializedName("ID")
    private String Id;
    @SerializedName("ImageSrc")
    private String ImageSrc;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Model")
    private String Model;
    @SerializedName("Size")
    private String Size;
    @SerializedName("OrderNo")
    private int OrderNo;
    private boolean isCheck;
    private boolean isRefresh;

    public PhotoBean() {
    }

    /**
     * Same order as writeToParcel: five strings, the order number, then the two flag bytes.
     */
    protected PhotoBean(Parcel in) {
        Id = in.readString();
        ImageSrc = in.readString();
        Name = in.readString();
        Model = in.readString();
        Size = in.readString();
        OrderNo = in.readInt();
        isCheck = in.readByte() != 0;
        isRefresh = in.readByte() != 0;
    }

    public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
        @Override
        public PhotoBean createFromParcel(Parcel in) {
            return new PhotoBean(in);
        }

        @Override
        public PhotoBean[] newArray(int size) {
            return new PhotoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Id);
        dest.writeString(ImageSrc);
        dest.writeString(Name);
        dest.writeString(Model);
        dest.writeString(Size);
        dest.writeInt(OrderNo);
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (isRefresh ? 1 : 0));
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getImageSrc() {
        return ImageSrc;
    }

    public void setImageSrc(String imageSrc) {
        ImageSrc = imageSrc;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int orderNo) {
        OrderNo = orderNo;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Same field as isCheck and setCheck; the two naming styles are interchangeable.
     */
    public boolean getCheck() {
        return isCheck;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
