package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Request body of the system-background setting: the card model, the number of days and the time
 * of the request.
 */
public class SystemBean {
    @SerializedName("Model")
    private String Model;
    @SerializedName("Days")
    private int Days;
    @SerializedName("CreateTime")
    private String CreateTime;

    public void setModel(String model) {
        Model = model;
    }

    public void setDays(int days) {
        Days = days;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
