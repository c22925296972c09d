package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Dedicated background image slot from the server. Picture is the image URL; IsRefresh is true
 * while a sync of the slot to the cards is still running. OrderNo 99 marks an entry that is not
 * shown.
 */
public class CustomFileBean {
    @SerializedName("ID")
    private String ID;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Picture")
    private String Picture;
    @SerializedName("OrderNo")
    private int OrderNo;
    @SerializedName("IsRefresh")
    private boolean isRefresh;

    public String getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getPicture() {
        return Picture;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public boolean isRefresh() {
        return isRefresh;
    }
}
