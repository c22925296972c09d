package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One image of an upload batch: the picture as Base64 text plus the slot it replaces.
 */
public class Base64Bean {
    @SerializedName("Base64Str")
    private String Base64Str;
    @SerializedName("Model")
    private String Model;
    @SerializedName("Name")
    private String Name;
    @SerializedName("Size")
    private String Size;
    @SerializedName("OrderNo")
    private int OrderNo;

    public void setBase64Str(String base64Str) {
        Base64Str = base64Str;
    }

    public void setModel(String model) {
        Model = model;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSize(String size) {
        Size = size;
    }

    public void setOrderNo(int orderNo) {
        OrderNo = orderNo;
    }
}
