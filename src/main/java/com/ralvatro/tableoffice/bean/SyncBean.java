package com.ralvatro.tableoffice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Request body of a sync. Null location ids mean every area; Gson then leaves the key out.
 */
public class SyncBean {
    @SerializedName("LocationIds")
    private List<String> LocationIds;

    public void setLocationIds(List<String> locationIds) {
        LocationIds = locationIds;
    }
}
